/*
 * Holds the dispatched server addresses in one process-wide instance, mirrors them into
 * PreferenceStore and keeps them fresh. loadFromStorage seeds the fields from stored values.
 * updateFromEntity replaces them from a server response, stamps the update time, marks the data
 * ready and writes it back. Each getter first checks age: once data from updateFromEntity is older
 * than 30 hours, it calls requestRefresh, which allows at most one fetch per minute and none while
 * another is in flight. A successful response flows back through updateFromEntity, and every
 * public instance method synchronizes on the instance.
 */
package com.sollelix.android.protocols.base;

import android.content.Context;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.prefs.PreferenceStore;
import com.sollelix.android.common.prefs.PreferenceStoreFactory;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.global.GlobalDispatcherEntity;
import com.sollelix.android.protocols.ServerListProtocol;

/**
 * 服务器地址管理类
 */
@SuppressWarnings("all")
public final class ServerAddressCache {
    private String cloudacUrl = ""; //消息中心
    private String h5Url = "";      //H5地址
    private String applogUrl = "";  //埋点地址
    private String appId = "";      //埋点appid
    /**
     * These four start as null rather than "" until they are loaded or updated; DispatcherUrls
     * treats null and empty alike.
     */
    private String imageUlUrl;      //上传
    private String imageDlUrl;      //下载
    private String country;         //国家
    private String location;        //地域,如IN/EU等等

    // 缓存过期时间: 30小时 (30 * 60 * 60 * 1000)
    private static final long CACHE_EXPIRE_TIME = 30 * 60 * 60 * 1000L;
    /**
     * Zero means no server update has happened in this process, which turns off the staleness
     * check; loadFromStorage does not set it.
     */
    private long lastUpdateTime = 0;

    /**
     * Throttle timestamp for requestRefresh, set when a fetch starts, not when it ends.
     */
    private long lastFetchTime = 0;
    /**
     * Set under the lock but cleared from the network callback, which may run on another thread;
     * volatile makes that clear visible to later callers.
     */
    private volatile boolean fetching = false;
    private boolean ready = false;

    /**
     * Holder-class idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        static final ServerAddressCache INSTANCE = new ServerAddressCache();
    }

    private ServerAddressCache() {
    }

    public static ServerAddressCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // 从SharedPreferences加载数据
    public final synchronized void loadFromStorage(Context mContext) 
    {
        try
        {
            PreferenceStore prefs = PreferenceStoreFactory.getStore();
            // Each key passes "" as its default, so missing entries load as empty strings.
            cloudacUrl = (String) prefs.get(mContext, "SERVER_ADDRESS_CLOUDAC_SERVER_URL", "");
            h5Url = (String) prefs.get(mContext, "SERVER_ADDRESS_H5_SERVER_URL", "");
            applogUrl = (String) prefs.get(mContext, "SERVER_ADDRESS_APPLOG_SERVER_URL", "");
            appId = (String) prefs.get(mContext, "SERVER_ADDRESS_APPLOG_APP_ID", "");
            imageUlUrl = (String) prefs.get(mContext, "SERVER_ADDRESS_IMAGEUL_SERVER_URL", "");
            imageDlUrl = (String) prefs.get(mContext, "SERVER_ADDRESS_IMAGEDL_SERVER_URL", "");
            country = (String) prefs.get(mContext, "SERVER_ADDRESS_COUNTRY_V2", "");
            location = (String) prefs.get(mContext, "SERVER_ADDRESS_LOCATION", "");
            // 清除旧版本的国家缓存
            prefs.put(AppContextHolder.getContext(), "SERVER_ADDRESS_COUNTRY", "");

        } catch (Exception | NoSuchMethodError e1)
        {
            // On an exception or NoSuchMethodError, the fields already read keep their new values
            // and the rest keep their previous ones.
            e1.printStackTrace();
        }
    }

    // 清除所有缓存
    public final synchronized void clear() 
    {
        cloudacUrl = "";
        h5Url = "";
        applogUrl = "";
        appId = "";
        imageUlUrl = "";
        imageDlUrl = "";
        country = "";
        location = "";
        ready = false;
        // The emptied values are also written to storage, so a later loadFromStorage reads them
        // back as empty.
        saveToStorage();
    }

    // 获取服务器地址
    public final synchronized String getCloudacUrl() {
        expireIfStale();
        return cloudacUrl;
    }

    public final synchronized String getH5Url() 
    {
        expireIfStale();
        return h5Url;
    }

    public final synchronized String getApplogUrl() 
    {
        expireIfStale();
        return applogUrl;
    }

    public final synchronized String getAppId() 
    {
        expireIfStale();
        return appId;
    }

    public final synchronized String getImageUlUrl() 
    {
        expireIfStale();
        return imageUlUrl;
    }

    public final synchronized String getImageDlUrl() 
    {
        expireIfStale();
        return imageDlUrl;
    }

    public final synchronized String getCountry() 
    {
        expireIfStale();
        return country;
    }

    public final synchronized String getLocation() 
    {
        expireIfStale();
        return location;
    }

    // 从Entity更新缓存
    public final synchronized void updateFromEntity(GlobalDispatcherEntity entity) 
    {
        if (entity != null)
        {
            cloudacUrl = entity.cloudacsvr;
            h5Url = entity.h5svr;
            applogUrl = entity.applogsvr;
            appId = entity.appId;
            imageUlUrl = entity.imageulsvr;
            imageDlUrl = entity.imagedlsvr;
            // A response without a country keeps the previously known one, while every other field
            // is overwritten even with null or empty values.
            if (StringUtils.isNotEmpty(entity.country))
            {
                country = entity.country;
            }
            location = entity.location;
            // Starts the 30-hour window that expireIfStale checks.
            lastUpdateTime = System.currentTimeMillis();
            ready = true;

            saveToStorage();
        }
    }

    // 检查缓存是否过期
    private void expireIfStale()
    {
        // Example: data updated at time T stays fresh until T plus 108,000,000 ms; the first
        // getter call after that asks for a refresh, and callers still receive the old values.
        long now = System.currentTimeMillis();
        // 已经更新过,并且已经过期
        if (lastUpdateTime > 0 && (now - lastUpdateTime) > CACHE_EXPIRE_TIME)
        {
            // 缓存过期,触发刷新
            requestRefresh();
        }
    }

    // 保存数据到SharedPreferences
    private void saveToStorage()
    {
        PreferenceStore prefs = PreferenceStoreFactory.getStore();
        // nullToEmpty keeps null out of storage, so every stored value is a string.
        prefs.put(AppContextHolder.getContext(), "SERVER_ADDRESS_CLOUDAC_SERVER_URL", nullToEmpty(cloudacUrl));
        prefs.put(AppContextHolder.getContext(), "SERVER_ADDRESS_H5_SERVER_URL", nullToEmpty(h5Url));
        prefs.put(AppContextHolder.getContext(), "SERVER_ADDRESS_APPLOG_SERVER_URL", nullToEmpty(applogUrl));
        prefs.put(AppContextHolder.getContext(), "SERVER_ADDRESS_APPLOG_APP_ID", nullToEmpty(appId));
        prefs.put(AppContextHolder.getContext(), "SERVER_ADDRESS_IMAGEUL_SERVER_URL", nullToEmpty(imageUlUrl));
        prefs.put(AppContextHolder.getContext(), "SERVER_ADDRESS_IMAGEDL_SERVER_URL", nullToEmpty(imageDlUrl));
        prefs.put(AppContextHolder.getContext(), "SERVER_ADDRESS_COUNTRY_V2", nullToEmpty(country));
        prefs.put(AppContextHolder.getContext(), "SERVER_ADDRESS_LOCATION", nullToEmpty(location));
    }

    // 请求刷新缓存(带节流)
    public final synchronized void requestRefresh() 
    {
        long now = System.currentTimeMillis();
        // Example: a call 30 s after the last fetch began returns immediately, while a call 61 s
        // after proceeds to fetchFromServer.
        if (now - lastFetchTime < 60 * 1000)
        {
            return;
        }
        // 直接调用异步方法
        fetchFromServer();
    }

    private synchronized void fetchFromServer() 
    {
        // 如果正在请求,跳过
        if (fetching)
        {
            return;
        }
        // The flag and timestamp are set before the request, so getter calls made while it runs do
        // not start another fetch.
        fetching = true;
        lastFetchTime = System.currentTimeMillis();
        new ServerListProtocol().requestServerList(new ServerListProtocol.ServerListCallback()
        {
            @Override
            public final void onSuccess(GlobalDispatcherEntity entity)
            {
                // HTTP请求成功才更新数据
                fetching = false;
                // updateFromEntity takes the instance lock and does nothing for a null entity, in
                // which case only the fetching flag changes.
                updateFromEntity(entity);
            }

            // The old values stay, and another attempt is allowed once a getter sees stale data at
            // least a minute after this fetch began.
            @Override
            public final void onFailure(ErrorEntity error) 
            {
                // HTTP请求失败,不更新数据
                fetching = false;
            }
        });
    }

    // 检查数据是否准备好
    public final synchronized boolean isReady() {
        // True only after a successful updateFromEntity since the last clear; loading from storage
        // alone does not set it.
        return ready;
    }

    // 辅助方法: null转空字符串
    private static String nullToEmpty(String value) {
        return value != null ? value : "";
    }
}
