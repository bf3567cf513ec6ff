package com.sollelix.android.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/**
 * Paths of Uris: a file Uri's path; other Uris (content) have none, their data is read through the resolver.
 */
public final class UriUtils {
    public static String getPath(Context context, Uri uri) {
        return uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : null;
    }
}
