package com.sollelix.android.mvvm.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollelix.android.R;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.app.AppInitManager;
import com.sollelix.android.database.DatabaseManager;
import com.sollelix.android.delegate.loadingandretrymanager.LoadingAndRetryManager;
import com.sollelix.android.global.SystemConfigManager;
import com.sollelix.android.global.user.UserManager;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The app: at start it keeps its context, loads the stored login and the system settings, sets up routing and runs
 * the start-up work (AppInitManager) that the splash waits for.
 */
public class BaseApplication extends Application {
    /** The store channel this build is made for ("" when none). */
    public static String channel = "";

    /** Route tables of ARouter itself and of this app (arouter-compiler, module "app"). */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        DatabaseManager.init(this);
        UserManager.init(this);
        SystemConfigManager.getInstance().loadConfig();
        initRouter();
        // the empty and retry views of the app's lists
        LoadingAndRetryManager.emptyResId = R.layout.loading_empty;
        LoadingAndRetryManager.errorResId = R.layout.loading_retry;
        AppInitManager.getInstance().init(this);
    }

    /**
     * ARouter finds route tables by scanning the APK's dex files, unless its cache names them for this version:
     * the tables are written to that cache first.
     */
    private void initRouter() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(ROUTE_TABLES)))
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
    }
}
