/*
 * Reports an app event for the device's advertising ID to the cloudac host and stores a preference
 * flag once a campaign comes back. checkAcquisition reads that flag and, while it is unset, calls
 * fetchCampaign with the event "first_open". fetchCampaign resolves the advertising ID
 * asynchronously and gathers the package version and OS release. It then posts them and reads the
 * first element of the returned JSON array. Request and parse failures are only logged, and
 * AdIdCallback is invoked only after a campaign id has been parsed.
 */
package com.sollelix.android.protocols;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.AdvertisingIdHelper;
import com.sollelix.android.common.prefs.PreferenceStoreFactory;
import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.base.SortedMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GoogleAdsProtocol extends BaseProtocol {

    /**
     * 检查获客信息
     */
    public final void checkAcquisition(Context context, AdIdCallback callback) {
        // The flag defaults to false, so a device with no stored value goes on to fetch.
        boolean acquisition = (Boolean) PreferenceStoreFactory.getStore().get(context, "SP_GOOGLE_ADS_API_ACQUISITION", Boolean.FALSE);
        Logger.log("GoogleApiProtocol",
                   "GoogleApiProtocol->acquisition:" + acquisition);
        if (acquisition) return;

        fetchCampaign(context, "first_open", callback);
    }


    /**
     * 获取广告campaign
     */
    public final void fetchCampaign(Context context, final String eventType, final AdIdCallback callback) {
        // Switches to the application context, so the asynchronous callback below holds that
        // context rather than the caller's (for example an Activity).
        context = context.getApplicationContext();
        final Context appContext = context;
        AdvertisingIdHelper.getAdvertisingId(context, new AdvertisingIdHelper.AdvertisingIdCallback() {
            @Override
            public void onSuccess(final String advertisingId) {
                String packageName = appContext.getPackageName();
                String osVersion = "Android " + Build.VERSION.RELEASE;
                String versionName = "";
                try {
                    PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
                    // If the package lookup throws NameNotFoundException, versionName stays empty
                    // and the request still goes out.
                    versionName = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.logError("GoogleApiProtocol", e);
                }

                final String url_host = DispatcherUrls.getCloudacUrl();
                // Without a cloudac host the method returns silently and the callback is never
                // invoked.
                if (TextUtils.isEmpty(url_host)) return;

                SortedMap map = new SortedMap();
                //设备id
                map.put("rdid", advertisingId);
                //app版本
                map.put("app_version", versionName);
                //该设备版本
                map.put("os_version", osVersion);
                //启动事件
                map.put("app_event_type", eventType);
                //sdk版本
                map.put("sdk_version", versionName);
                // app_version and sdk_version both carry the package versionName.
                request(url_host + "/mohang/gappserv/advertising/id/get", map, new ResponseCallback() {

                    @Override
                    public void onFailure(ErrorEntity failEntity) {
                        Logger.log("GoogleApiProtocol", "getCampaignInfo onFailure");
                    }

                    @Override
                    public void onSuccess(ResultEntity resultEntity) {
                        String body = resultEntity.getBody();

                        try {
                            JSONArray jsonArray = new JSONArray(body);
                            int length = jsonArray.length();
                            // Only the first array element is used; an empty array leaves the flag
                            // unset, so the next checkAcquisition tries again.
                            if (length > 0) {
                                JSONObject dataJson = jsonArray.getJSONObject(0);
                                // getLong and getString throw when a key is missing, which skips
                                // both the flag and the callback through the catch below; the name
                                // and type are read but only the id is reported.
                                long campaignId = dataJson.getLong("campaign_id");
                                String campaignName = dataJson.getString("campaign_name");
                                String campaignType = dataJson.getString("campaign_type");
                                // The flag is set before the callback runs, so later
                                // checkAcquisition calls return early even if the callback throws.
                                PreferenceStoreFactory.getStore().put(AppContextHolder.getContext(), "SP_GOOGLE_ADS_API_ACQUISITION", Boolean.TRUE);
                                if (callback != null) {
                                    callback.onSuccess(String.valueOf(campaignId));
                                }
                            }
                        } catch (Exception e) {
                            Logger.logError("GoogleApiProtocol", e);
                        }
                    }
                });
            }
        });
    }

    public interface AdIdCallback {
        void onSuccess(String campaignId);
    }
}
