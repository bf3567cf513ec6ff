/*
 * Holds the anchor paging state for the hot list and publishes banner and anchor results to the
 * fragment through LiveData. refresh resets to page 1 and starts the banner and first-page anchor
 * requests together, while loadNextPage moves one page on; failures go to the inherited
 * handleError.
 */
package com.module.recommend.hot;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.sollelix.android.mvvm.base.BaseViewModel;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.entity.BannerListEntity;
import com.sollelix.android.protocols.entity.RecommendAnchorList;
import com.sollelix.android.statistics.PageLoadStatistics;
import com.module.recommend.recommend_host.repository.RecommendDataSource;
import com.module.recommend.recommend_host.repository.RecommendRepository;

import java.util.ArrayList;
import java.util.List;

public class HotViewModel extends BaseViewModel<RecommendRepository> {
    /**
     * 推荐主播列表
     */
    public MutableLiveData<RecommendAnchorList> anchorsLiveData = new MutableLiveData<>();
    /**
     * Banner 列表
     */
    public MutableLiveData<List<BannerListEntity.BannerEntity>> bannersLiveData = new MutableLiveData<>();
    /**
     * One-based page of the latest anchor request, set to 1 by refresh and increased by
     * loadNextPage.
     */
    private int pageIndex;

    public HotViewModel(Application application) {
        super(application);
    }

    public void refresh() {
        pageIndex = 1;
        repository.fetchBanners(new RecommendDataSource.BannerCallback() {
            @Override
            public void onSuccess(BannerListEntity data) {
                // Only entries passing isValidEntity are kept, each with its pic rewritten in
                // place to the resolved download address; a null response or banner list gives an
                // empty list, which is still published.
                List<BannerListEntity.BannerEntity> newBanner = new ArrayList<>();
                if (data != null && data.banners != null) {
                    for (int i = 0; i < data.banners.size(); i++) {
                        if (data.banners.get(i).isValidEntity()) {
                            String originPic = data.banners.get(i).pic;
                            data.banners.get(i).pic = DispatcherUrls.resolveDownloadUrl(originPic);
                            newBanner.add(data.banners.get(i));
                        }
                    }
                }
                // LiveData's setValue must run on the main thread, so the data source callbacks
                // are expected to arrive there.
                bannersLiveData.setValue(newBanner);
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                handleError(errorEntity);
            }
        });
        // The anchor request does not wait for the banner request, so their results can reach the
        // fragment in either order.
        loadAnchors(pageIndex);
    }

    public void loadNextPage() {
        pageIndex += 1;
        loadAnchors(pageIndex);
    }

    private void loadAnchors(final int page) {
        repository.fetchAnchors(page, new RecommendDataSource.AnchorListCallback() {
            @Override
            public void onSuccess(RecommendAnchorList data) {
                anchorsLiveData.setValue(data);
                // Load timing is reported only for page 1: 1 on success, 0 on failure.
                if (page == 1) {
                    PageLoadStatistics.onLoadFinish(1);
                }
            }

            @Override
            public void onError(ErrorEntity error) {
                handleError(error);
                if (page == 1) {
                    PageLoadStatistics.onLoadFinish(0);
                }
            }
        });
    }
}
