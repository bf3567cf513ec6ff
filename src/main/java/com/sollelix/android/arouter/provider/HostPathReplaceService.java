package com.sollelix.android.arouter.provider;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;

/**
 * Anchors use the same app as users: their paths (/activity_host_app/..., /hostapp/...) lead to the user ones.
 */
@Route(path = "/userapp/path_replace")
public class HostPathReplaceService implements PathReplaceService {
    @Override
    public void init(Context context) {
    }

    @Override
    public String forString(String path) {
        return path.replace("/activity_host_app/", "/activity_user_app/").replace("/hostapp/", "/userapp/");
    }

    @Override
    public Uri forUri(Uri uri) {
        return uri;
    }
}
