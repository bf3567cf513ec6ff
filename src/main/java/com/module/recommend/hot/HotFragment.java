/*
 * Shows the hot recommendation list, a grid whose first row holds the banners and whose other rows
 * are recommended anchors, with pull-to-refresh and load-more. initView builds the grid and a
 * one-row adapter, wires the refresh helper to the view model, then starts a refresh.
 * observeViewModel routes results into showBanners, showAnchors and showLoadError. These handlers
 * read the refresh helper's state to tell a refresh from a page load, and share the two empty
 * flags to choose between the empty view and the content. Taps on anchor rows open a profile page,
 * and taps on banners open a browser.
 */
package com.module.recommend.hot;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollelix.android.common.utils.CollectionUtils;
import com.sollelix.android.common.utils.DimensionUtil;
import com.sollelix.android.common.utils.LiveDataUtil;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.view.RefreshHelper;
import com.sollelix.android.common.view.WrapContentGridLayoutManager;
import com.sollelix.android.common.webview.BrowserActivity;
import com.sollelix.android.delegate.loadingandretrymanager.LoadingAndRetryCallback;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.report.ReportManager;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.imageloader.ImageLoaderRecyclerScrollListener;
import com.sollelix.android.mvvm.base.BaseFragment;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.entity.BannerListEntity;
import com.sollelix.android.protocols.entity.HotListItem;
import com.sollelix.android.protocols.entity.RecommendAnchorEntity;
import com.sollelix.android.protocols.entity.RecommendAnchorList;
import com.sollelix.android.statistics.CountStatistics;
import com.sollelix.android.statistics.EventTracker;
import com.sollelix.android.statistics.PageLoadStatistics;
import com.module.recommend.BR;
import com.module.recommend.R;
import com.module.recommend.databinding.ModuleRecommendHotFragmentBinding;
import com.module.recommend.recommend_host.fragment.RecommendItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HotFragment extends BaseFragment<ModuleRecommendHotFragmentBinding, HotViewModel> {
    RefreshHelper refreshHelper;
    HotListAdapter adapter = null;
    /**
     * The fragment's own copy of the last banner list, replaced whole on each banner result, so
     * openBanner can map a tapped banner index back to its entity.
     */
    ArrayList<BannerListEntity.BannerEntity> banners = new ArrayList<>();
    private RecommendItemDecoration itemDecoration;
    /**
     * Both flags start false, so the empty view can show only after banners and anchors have each
     * reported an empty result; whichever of the two parallel responses arrives second decides.
     */
    private boolean bannerListEmpty; // 负责判断当前banner是否是空的数组list
    private boolean anchorListEmpty; // 负责判断当前list是否是空的数组list

    @Override
    public final int getLayoutId() {
        return R.layout.module_recommend_hot_fragment;
    }

    @Override
    public final int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public final void observeViewModel() {
        super.observeViewModel();
        // Banners and anchors arrive on separate streams in either order, so their handlers
        // coordinate only through the two empty flags.
        LiveDataUtil.observe(this, viewModel.bannersLiveData, this::showBanners);
        LiveDataUtil.observe(this, viewModel.anchorsLiveData, (param -> showAnchors(param)));
        LiveDataUtil.observeEvent(this, viewModel.errorLiveData, this::showLoadError);
    }

    @Override
    public final void initView() {
        super.initView();
        // view
        itemDecoration = new RecommendItemDecoration(DimensionUtil.dp2px(getActivity(), 5F), DimensionUtil.dp2px(getActivity(), 5F),
                DimensionUtil.dp2px(getActivity(), 5F), DimensionUtil.dp2px(getActivity(), 5F));
        // Each item gets 5dp on all four sides; showBanners pulls the whole list up by the same
        // 5dp when there are no banners.
        mViewBinding.recyclerView.addItemDecoration(itemDecoration);
        mViewBinding.recyclerView.setHasFixedSize(true);
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(getActivity());
        mViewBinding.recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with one placeholder row at index 0 ahead of any anchors; showAnchors
        // carries this row over on refresh, and showLoadError treats a size of one as having no
        // anchors.
        List<HotListItem> listItems = new ArrayList<>();
        listItems.add(HotListItem.createEmptyItem());
        // openBanner is the adapter's banner tap handler and receives the index of the tapped
        // banner.
        adapter = new HotListAdapter(this, listItems, this::openBanner);
        mViewBinding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> HotFragment.this.onItemClick(adapter, view, position));
        adapter.setContentScrollListener(new HotListAdapter.ContentScrollListener() {
            @Override
            public void onExpose(List<HotListItem> data, int first, int last) {
            }
        });
        // pull to refresh and load more
        refreshHelper = new RefreshHelper();
        refreshHelper.init(getContext(), mViewBinding.refreshLayout);
        ImageLoaderRecyclerScrollListener listener = new ImageLoaderRecyclerScrollListener(getActivity());
        refreshHelper.attachRecyclerView(mViewBinding.recyclerView, listener);
        refreshHelper.setOnRefreshListener(viewModel::refresh);
        refreshHelper.setOnLoadMoreListener(viewModel::loadNextPage);
        // Load-more stays off until showAnchors receives a non-empty page.
        refreshHelper.setNoMoreData(true);

        // The empty and retry buttons and event 0x4001 reload through this same call.
        refreshHelper.autoRefresh();
        // empty and retry views
        bindLoadingManager(mViewBinding.recyclerView, new LoadingAndRetryCallback() {

            @Override
            public void onEmptyViewCreated(View emptyView) {
                // Both view callbacks return early on a null view and leave the button unwired if
                // the layout lacks it.
                if (emptyView == null) return;
                TextView emptyBtn = emptyView.findViewById(R.id.empty_button);
                if (emptyBtn != null) {
                    emptyBtn.setText(getResources().getString(R.string.empty_button_text));
                    emptyBtn.setOnClickListener(this::onEmptyRetryClick);
                }
            }

            private void onEmptyRetryClick(View view) {
                refreshHelper.autoRefresh();
            }

            @Override
            public void onRetryViewCreated(View retryView) {
                if (retryView == null) return;
                View errorBtn = retryView.findViewById(R.id.retry_button);
                if (errorBtn != null) {
                    errorBtn.setOnClickListener(this::onRetryClick);
                }
            }

            private void onRetryClick(View view) {
                refreshHelper.autoRefresh();
            }
        });
        // Content shows first; the empty or retry view replaces it only once results or errors
        // arrive.
        showContent();
        // statistics
        PageLoadStatistics.onLoadStart();
    }


    @Override
    protected final void handleEvent(EventWrapper eventWrapper) {
        super.handleEvent(eventWrapper);
        // Only event code 0x4001 is acted on here; every event still goes to the base class first.
        if (eventWrapper.getEventCode() == 0x4001) {
            refreshHelper.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.onEvent(getActivity(), "recommd", "tab");

    }

    /**
     * The adapter parameter is not used; rows are read through the fragment's own adapter field.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        EventTracker.onEvent(getActivity(), "recommd", "list");
        // The counter rises only for a logged-in user without VIP; with no logged-in user it is
        // skipped.
        if (UserManager.getLoginUser() != null && !UserManager.getLoginUser().hasBuyVip()) {
            CountStatistics.INSTANCE.increase("novip_click_count_recommend_item");
        }
        // Only anchor rows open a profile: the banner row has no anchor.
        if (this.adapter.getItem(position) == null || this.adapter.getItem(position).recommendAnchorEntity == null) {
            return;
        }
        ReportManager.getInstance().report("click_anchor_list");
        HotListItem content = this.adapter.getItem(position);
        // Collects user ids from the first anchor whose id matches the tapped one through to the
        // end, skipping rows without an anchor; for example anchors with ids 7, 9, 4 and a tap on
        // 9 give [9, 4].
        ArrayList<Integer> idList = new ArrayList<>();
        boolean startToColl = false;
        for (HotListItem listItem : this.adapter.getData()) {
            if (listItem.recommendAnchorEntity == null) continue;
            if (listItem.recommendAnchorEntity.user_id == content.recommendAnchorEntity.user_id) {
                startToColl = true;
            }
            if (startToColl) {
                idList.add(listItem.recommendAnchorEntity.user_id);
            }
        }
        // The profile route gets the tapped id, the tapped and following ids as a list, and the
        // tapped avatar.
        ARouter.getInstance().build("/activity_user/user_profile")
                .withInt("user_id", content.recommendAnchorEntity.user_id)
                .withIntegerArrayList("user_id_list", idList)
                .withString("user_post", content.recommendAnchorEntity.avatar)
                .navigation(getActivity());
    }

    private void showLoadError(ErrorEntity errorEntity) {
        // The refresh helper's state tells which request failed: refreshing means the refresh, and
        // any other state is handled as a load-more failure.
        if (refreshHelper.getState() == RefreshHelper.STATE_REFRESHING) {
            refreshHelper.finishRefresh();
            showError(errorEntity, "Refresh failed");
        } else {
            refreshHelper.finishLoadMore();
            showError(errorEntity, "Load more failed");
        }
        // The retry view appears only when the adapter holds no anchors (row 0 is the banner row).
        // Otherwise the current list stays and only the error message shows.
        if (adapter.getData().size() <= 1) {
            // display retry view
            showRetry();
        }
    }

    private void showBanners(List<BannerListEntity.BannerEntity> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
        bannerListEmpty = CollectionUtils.isEmpty(banners);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewBinding.recyclerView.getLayoutParams();
        // With no banners the list moves up 5dp, the decoration's top offset; with banners the
        // margin goes back to 0.
        layoutParams.topMargin = bannerListEmpty ? -DimensionUtil.dp2px(getActivity(), 5F) : 0;
        mViewBinding.recyclerView.setLayoutParams(layoutParams);
        // display empty view
        if (bannerListEmpty && anchorListEmpty) {
            showEmpty();
        } else {
            showContent();
            // send by banner list
            adapter.setBannerItem(HotListItem.createFromBannerList(banners));
        }
    }

    private void showAnchors(RecommendAnchorList anchorList) {
        List<RecommendAnchorEntity> list = anchorList.anchors;
        int state = refreshHelper.getState();
        // An empty page turns load-more off, and any non-empty page turns it back on.
        refreshHelper.setNoMoreData(CollectionUtils.isEmpty(list));
        if (state == RefreshHelper.STATE_REFRESHING) {
            refreshHelper.finishRefresh();
            // A refresh scrolls back to the top before the rows are replaced.
            mViewBinding.recyclerView.scrollToPosition(0);
            anchorListEmpty = CollectionUtils.isEmpty(list);
            if (anchorListEmpty && bannerListEmpty) {
                showEmpty();
            } else if (!anchorListEmpty) {
                showContent();
                // Row 0 is carried over so the banner row survives the replacement, and a fresh
                // placeholder is used if the adapter has no rows; for example 1 + 32 rows with a
                // new page of 16 anchors become 1 + 16 rows.
                HotListItem placeholder = adapter.getData().size() > 0 ?
                        adapter.getData().get(0) : HotListItem.createEmptyItem();
                List<HotListItem> listItems = new ArrayList<>();
                listItems.add(placeholder);
                listItems.addAll(HotListItem.createFromRecommendAnchorEntity(list));
                adapter.setNewData(listItems);
            }
        } else {
            // Any non-refreshing state counts as load-more, and the new page is appended after the
            // existing rows.
            refreshHelper.finishLoadMore();
            adapter.addData(HotListItem.createFromRecommendAnchorEntity(list));
        }
    }

    private void openBanner(int position) {
        // Out-of-range positions are ignored, and a banner with an empty target opens nothing.
        if (position >= 0 && position < banners.size()) {
            BannerListEntity.BannerEntity bannerEntity = banners.get(position);
            if (StringUtils.isNotEmpty(bannerEntity.target)) {
                startActivity(BrowserActivity.createIntent(getActivity(), bannerEntity.target));
            }
        }
    }

}
