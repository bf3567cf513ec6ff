/*
 * Resolves the server endpoints the app talks to. Each getter asks the ServerAddressCache
 * singleton for a dispatched value and falls back to the matching field of the default
 * GlobalDispatcherEntity when that value is null or empty. URL results then have trailing slashes
 * removed, so callers can append paths that start with "/". Two preferences live here as well: a
 * server-environment string, and a test switch that picks which base URL getDispatcherUrl returns.
 * resolveDownloadUrl and getDrawPercentageStatementUrl build full URLs on top of these getters.
 */
package com.sollelix.android.protocols.base;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.prefs.PreferenceStore;
import com.sollelix.android.common.prefs.PreferenceStoreFactory;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.global.GlobalDispatcherEntity;
import com.sollelix.android.global.user.UserManager;

public class DispatcherUrls
{
    private static final String TAG = DispatcherUrls.class.getSimpleName();

    /**
     * Returns the test base when the USE_TEST_URL_CHECK preference is true and the production base
     * otherwise; the flag is read on every call, so changing it takes effect at once.
     */
    public static String getDispatcherUrl()
    {
        // 测试开启,使用备用
        if (isTestUrlEnabled())
        {
            Logger.log(TAG, "GLOBAL_DISPATCHER_STRING_52");
            return "http://cloudac.test-server.example";
        }

        Logger.log(TAG, "GLOBAL_DISPATCHER_STRING");
        return "https://disp.app-server.example";
    }

    /**
     * Fallback values for every getter below, taken once when the class is initialized and used
     * whenever the cache returns null or an empty string.
     */
    private static final GlobalDispatcherEntity DEFAULT_ENTITY = GlobalDispatcherEntity.getDefaultEntity();

    public static String getServerEnv()
    {
        PreferenceStore prefs = PreferenceStoreFactory.getStore();
        // Passes "" as the default, so an environment that was never set reads back as an empty
        // string.
        return (String) prefs.get(AppContextHolder.getContext(), "GLOBAL_DISPATCHER_SERVER_ENV", "");
    }

    public static void setServerEnv(String serverEnv)
    {
        // Null is stored as "", so getServerEnv has a single empty form.
        if (serverEnv == null)
        {
            serverEnv = "";
        }
        PreferenceStore prefs = PreferenceStoreFactory.getStore();
        prefs.put(AppContextHolder.getContext(), "GLOBAL_DISPATCHER_SERVER_ENV", serverEnv);
    }

    public static boolean isTestUrlEnabled()
    {
        PreferenceStore prefs = PreferenceStoreFactory.getStore();
        // Passes false as the default, so an unset flag means production URLs; the Boolean result
        // is unboxed.
        return (Boolean) prefs.get(AppContextHolder.getContext(), "USE_TEST_URL_CHECK", false);
    }

    public static void setTestUrlEnabled(boolean enabled)
    {
        PreferenceStore prefs = PreferenceStoreFactory.getStore();
        prefs.put(AppContextHolder.getContext(), "USE_TEST_URL_CHECK", enabled);
    }

    private static String ensureNoTrailingSlash(String url)
    {
        String tmp = url;
        while (StringUtils.isNotEmpty(tmp))
        {
            if (!tmp.endsWith("/"))
            {
                break;
            }
            tmp = tmp.substring(0, tmp.length() - 1);
        }

        // Also maps a null input to "", because the loop never runs for it.
        return StringUtils.isNotEmpty(tmp) == false ? "" : tmp;
    }

    /**
     * 获取内部消息中心地址
     */
    public static String getCloudacUrl()
    {
        // The cache may start a background refresh here when its data is stale, but the value
        // returned is the one currently held.
        String url = ServerAddressCache.getInstance().getCloudacUrl();
        if (TextUtils.isEmpty(url))
        {
            url = DEFAULT_ENTITY.cloudacsvr;
        }
        return ensureNoTrailingSlash(url);
    }

    /**
     * 获取外部H5主机地址
     */
    public static String getH5Url()
    {
        String url = ServerAddressCache.getInstance().getH5Url();

        if (TextUtils.isEmpty(url))
        {
            url = DEFAULT_ENTITY.h5svr;
        }

        return ensureNoTrailingSlash(url);
    }

    /**
     * 获取埋点服务器地址
     */
    public static String getApplogUrl()
    {
        String url = ServerAddressCache.getInstance().getApplogUrl();

        if (TextUtils.isEmpty(url))
        {
            url = DEFAULT_ENTITY.applogsvr;
        }

        return ensureNoTrailingSlash(url);
    }

    /**
     * 获取埋点服务器地址appId
     */
    public static String getAppId()
    {
        // Unlike the URL getters, the appId is returned without trimming slashes.
        String appId = ServerAddressCache.getInstance().getAppId();
        if (TextUtils.isEmpty(appId))
        {
            appId = DEFAULT_ENTITY.appId;
        }
        return appId;
    }

    /**
     * 获取图片上传服务器地址
     */
    public static String getImageUlUrl()
    {
        String imageUlSvr = ServerAddressCache.getInstance().getImageUlUrl();
        if (TextUtils.isEmpty(imageUlSvr))
        {
            imageUlSvr = DEFAULT_ENTITY.imageulsvr;
        }

        return ensureNoTrailingSlash(imageUlSvr);
    }

    /**
     * 获取图片下载服务器地址
     */
    public static String getImageDlUrl()
    {
        String imageDlSvr = ServerAddressCache.getInstance().getImageDlUrl();
        if (TextUtils.isEmpty(imageDlSvr))
        {
            imageDlSvr = DEFAULT_ENTITY.imagedlsvr;
        }

        return ensureNoTrailingSlash(imageDlSvr);
    }

    /**
     * 获取国家埋点信息
     */
    public static String getCountry()
    {
        // For a logged-in user, UserManager's country is returned as is, even when it is empty,
        // and the dispatched country is not consulted.
        if (UserManager.isLoggedIn())
        {
            return UserManager.getCountry();
        }
        else
        {
            String country = ServerAddressCache.getInstance().getCountry();
            if (!TextUtils.isEmpty(country))
            {
                return country;
            }
            else
            {
                return DEFAULT_ENTITY.country;
            }
        }
    }

    /**
     * 获取地域信息
     */
    public static String getLocation()
    {
        String location = ServerAddressCache.getInstance().getLocation();
        if (!TextUtils.isEmpty(location))
        {
            return location;
        }
        else
        {
            return DEFAULT_ENTITY.location;
        }
    }

    /**
     * 获取抽成比例说明页面地址
     **/
    public static String getDrawPercentageStatementUrl()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(getH5Url());
        sb.append("/views/draw_percentage_statement.html");
        return sb.toString();
    }

    /**
     * @param originUrl 下载地址
     */
    public static String resolveDownloadUrl(String originUrl)
    {
        // Null, empty and absolute http or https URLs are returned unchanged; only other strings
        // are expanded against the image download server.
        String url = originUrl;
        boolean isHttpsOrHttp = false;// 是否是https和http开头的

        if (!StringUtils.isEmpty(originUrl))
        {
            isHttpsOrHttp = URLUtil.isNetworkUrl(originUrl);
        }

        if (!StringUtils.isEmpty(originUrl) && !isHttpsOrHttp)
        { // 网络图片路径没拼完需要拼接后半部分
            StringBuilder sb = new StringBuilder();

            sb.append(DispatcherUrls.getImageDlUrl());
            if (originUrl.contains("/video"))
            {
                sb.append("/download/media");
            }
            else
            {
                sb.append("/download/file");
            }

            // A separator is added only when the path lacks one, so "/video/x.mp4" becomes
            // ".../download/media/video/x.mp4" without a double slash.
            if (!originUrl.startsWith("/"))
            {
                sb.append("/");
            }
            sb.append(originUrl);
            url = sb.toString();
        }

        return url;
    }

}
