package com.sollelix.android.arouter.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The restart: the launcher activity in a fresh task, so no screen of the old session stays below it.
 */
@Route(path = "/userapp/restart_app")
public class RestartAppService implements IRestartAppService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void restart(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
