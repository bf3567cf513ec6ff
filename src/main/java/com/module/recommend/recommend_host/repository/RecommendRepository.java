/*
 * Passes each recommend request straight to a RecommendDataSource created with the repository,
 * keeping the view model apart from the request code. Arguments and callbacks pass through
 * unchanged, so error and null-callback behaviour is that of the data source.
 */
package com.module.recommend.recommend_host.repository;

import com.sollelix.android.mvvm.base.BaseModel;

/**
 * Repository for recommend data, delegating to RecommendDataSource.
 */

public final class RecommendRepository implements BaseModel {
    private RecommendDataSource dataSource;

    public RecommendRepository() {
        dataSource = new RecommendDataSource();
    }

    public void fetchAnchors(final int pageIndex, final RecommendDataSource.AnchorListCallback callback) {
        dataSource.fetchAnchors(pageIndex, callback);
    }

    public void fetchRecommendUsers(final RecommendDataSource.AnchorListCallback callback) {
        dataSource.fetchRecommendUsers(callback);
    }

    public void fetchBanners(final RecommendDataSource.BannerCallback callback) {
        dataSource.fetchBanners(callback);
    }
}
