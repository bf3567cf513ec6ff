/*
 * Holds the service endpoints, app log ID, country, location and protocol version as public
 * fields, and builds a default instance from the constants.
 */
package com.sollelix.android.global;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * 全局服务地址配置
 */
public class GlobalDispatcherEntity implements BaseEntity {
    /**
     * CloudAC的全局地址
     */
    public static final String CLOUDACSVR_URL_ID = "https://cloudac.service.example";
    /**
     * H5服务器的全局地址
     */
    public static final String H5SVR_URL_ID = "https://h5.service.example";
    /**
     * App日志服务器的全局地址
     */
    public static final String APPLOGSVR_URL_ID = "https://applog.service.example";
    /**
     * App日志的AppID
     */
    public static final String APPLOG_APPID_ID = "YOUR_APPLOG_APP_ID";
    /**
     * 上传图片服务器的全局地址
     */
    public static final String IMAGEULSVR_ID = "https://upload.service.example";
    /**
     * 加载图片服务器的全局地址
     */
    public static final String IMAGEDLSVR_ID = "https://images.service.example";
    /**
     * 默认国家
     */
    public static final String COUNTRY_DEFAULT = "default";
    /**
     * 默认位置
     */
    public static final String LOCATION_ID = "default";
    /**
     * Public and mutable; nothing here checks them for null or format.
     */
    public String appId;
    public String applogsvr;
    public String cloudacsvr;
    public String country;
    public String h5svr;
    public String imagedlsvr;
    public String imageulsvr;
    public String location;
    public int protover;

    /**
     * Returns a new instance on each call, with protover 1 and the other fields filled from the
     * constants, so one caller's edits don't reach other callers.
     */
    public static GlobalDispatcherEntity getDefaultEntity() {
        GlobalDispatcherEntity globalDispatcherEntity = new GlobalDispatcherEntity();
        globalDispatcherEntity.protover = 1;
        globalDispatcherEntity.cloudacsvr = CLOUDACSVR_URL_ID;
        globalDispatcherEntity.h5svr = H5SVR_URL_ID;
        globalDispatcherEntity.applogsvr = APPLOGSVR_URL_ID;
        globalDispatcherEntity.appId = APPLOG_APPID_ID;
        globalDispatcherEntity.imageulsvr = IMAGEULSVR_ID;
        globalDispatcherEntity.imagedlsvr = IMAGEDLSVR_ID;
        // The literal matches COUNTRY_DEFAULT, and the one on the next line matches LOCATION_ID.
        globalDispatcherEntity.country = "default";
        globalDispatcherEntity.location = "default";
        return globalDispatcherEntity;
    }
}
