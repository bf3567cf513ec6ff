/*
 * Builds requests on the dispatcher's cloudac base URL for anchor pages, recommended users and
 * banners, and parses each response body into an entity for the caller's callback. Each method
 * first checks that the base URL is non-empty and otherwise reports an error at once without
 * sending anything. A null callback is allowed in every method and simply receives nothing.
 */
package com.module.recommend.recommend_host.repository;

import android.text.TextUtils;

import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.base.SortedMap;
import com.sollelix.android.protocols.entity.BannerListEntity;
import com.sollelix.android.protocols.entity.RecommendAnchorList;

/**
 * data source of recommend data related api.
 */
public final class RecommendDataSource extends BaseProtocol {
    /**
     * Get a page of recommended anchors.
     *
     */
    public void fetchAnchors(final int pageIndex, final AnchorListCallback callback) {
        // With no base URL, onError is called synchronously with code -1 and an empty message
        // before any request is made.
        String cloudacUrl = DispatcherUrls.getCloudacUrl();
        if (TextUtils.isEmpty(cloudacUrl)) {
            if (callback != null) {
                callback.onError(new ErrorEntity(-1, ""));
            }
            return;
        }
        String url = cloudacUrl + "/mohang/gappserv/recommendAnchorsV2";
        SortedMap params = new SortedMap();
        params.put("page", String.valueOf(pageIndex));
        // Each page holds 16 anchors; page is the one-based index passed in by the view model.
        params.put("size", "16");
        request(url, params, new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity errorEntity) {
                // The server's error is replaced by a generic -1 error, here and in
                // fetchRecommendUsers, unlike fetchBanners, which forwards the original error.
                if (callback != null) {
                    callback.onError(new ErrorEntity(-1, ""));
                }
            }

            @Override
            public void onSuccess(ResultEntity result) {
                // The parsed entity goes to the callback exactly as parseBody returns it, with no
                // further checks.
                RecommendAnchorList anchorList = parseBody(result.getBody(), RecommendAnchorList.class);
                if (callback != null) {
                    callback.onSuccess(anchorList);
                }
            }
        });
    }

    /**
     * Get recommended users.
     *
     */
    public void fetchRecommendUsers(final AnchorListCallback callback) {
        String cloudacUrl = DispatcherUrls.getCloudacUrl();
        if (TextUtils.isEmpty(cloudacUrl)) {
            if (callback != null) {
                callback.onError(new ErrorEntity(-1, ""));
            }
            return;
        }
        // Sends an empty parameter map; the response is parsed into the same anchor list type and
        // goes to the same callback type as anchor pages.
        String url = cloudacUrl + "/mohang/gappserv/recommendUsers";
        SortedMap params = new SortedMap();
        request(url, params, new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity errorEntity) {
                if (callback != null) {
                    callback.onError(new ErrorEntity(-1, ""));
                }
            }

            @Override
            public void onSuccess(ResultEntity result) {
                RecommendAnchorList anchorList = parseBody(result.getBody(), RecommendAnchorList.class);
                if (callback != null) {
                    callback.onSuccess(anchorList);
                }
            }
        });
    }

    /**
     * Get list of banner.
     */
    public void fetchBanners(final BannerCallback callback) {
        String cloudacUrl = DispatcherUrls.getCloudacUrl();
        if (TextUtils.isEmpty(cloudacUrl)) {
            if (callback != null) {
                callback.onError(new ErrorEntity(-1, ""));
            }
            return;
        }
        String url = cloudacUrl + "/mohang/gappserv/banner/get";
        SortedMap params = new SortedMap();
        request(url, params, new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity errorEntity) {
                if (callback != null) {
                    // The original error entity is passed through, so its code and message reach
                    // the view model's handleError.
                    callback.onError(errorEntity);
                }
            }

            @Override
            public void onSuccess(ResultEntity result) {
                BannerListEntity bannerList = parseBody(result.getBody(), BannerListEntity.class);
                if (callback != null) {
                    callback.onSuccess(bannerList);
                }
            }
        });
    }

    /**
     * Shared by the anchor page and recommended user requests.
     */
    public interface AnchorListCallback {
        void onSuccess(RecommendAnchorList anchorList);

        void onError(ErrorEntity errorEntity);
    }

    public interface BannerCallback {
        void onSuccess(BannerListEntity bannerList);

        void onError(ErrorEntity errorEntity);
    }
}
