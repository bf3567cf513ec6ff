/*
 * One shared Gson instance that the protocols use to read and write JSON.
 */
package com.sollelix.android.protocols.base;

import com.google.gson.Gson;

public final class GsonHolder {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
