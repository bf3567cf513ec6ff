/*
 * Shows one user's profile. The user id comes from the "user_id" intent extra. onCreate builds the
 * binding, a UserProfileDataLoader and a UserProfilePresenter, then calls loadProfile, which
 * starts the data loader, wires the page through setupContent and triggers a refresh. When data
 * arrives, the loader's callback fills the header with private photos, gifts and user info. The
 * RefreshHelper's state at that moment decides whether the dynamics list is replaced or appended
 * to. The voice intro is cached in a file named by a hash of its URL and downloaded when missing;
 * weakly held listeners report playback stop and download results back to the header views.
 */
package com.module.user.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollelix.android.arouter.provider.IChatService;
import com.sollelix.android.common.adapter.AbsRecyclerAdapter;
import com.sollelix.android.common.adapter.RecyclerItemViewHolder;
import com.sollelix.android.common.helper.StatusBarHelper;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.manager.DownloadManager;
import com.sollelix.android.common.manager.downloader.DownloadCallback;
import com.sollelix.android.common.manager.downloader.DownloadTask;
import com.sollelix.android.common.utils.NonoDecimalFormat;
import com.sollelix.android.common.utils.PathUtils;
import com.sollelix.android.common.utils.PhotoPreviewUtils;
import com.sollelix.android.common.utils.FileUtils;
import com.sollelix.android.common.utils.CollectionUtils;
import com.sollelix.android.common.utils.StatusBarUtils;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.common.utils.TextViewUtils;
import com.sollelix.android.common.view.BottomHideScrollListener;
import com.sollelix.android.common.view.RefreshHelper;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.loadingandretrymanager.LoadingAndRetryCallback;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.session.SessionManager;
import com.sollelix.android.global.FeatureConfigManager;
import com.sollelix.android.global.call.CallErrorHandler;
import com.sollelix.android.global.call.CallRequester;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.imageloader.SimpleLoadingListener;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.entity.PrivateImageEntity;
import com.sollelix.android.protocols.entity.UserDynamicList;
import com.sollelix.android.protocols.entity.UserProfileEntity;
import com.sollelix.android.protocols.gift.GiftReceivedEntity;
import com.sollelix.android.statistics.EventTracker;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.quamelio.media.player.AudioPlayer;
import com.quamelio.media.framework.util.HashUtil;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.module.user.UserResIds;
import com.module.user.databinding.ModuleUserProfileActivityBinding;
import com.module.user.databinding.ModuleUserProfileActivityHeadBinding;
import com.module.user.profile.view.AppBarLayoutOverScrollViewBehavior;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Route(path = "/activity_user/user_profile")
public class UserProfileActivity extends BaseActivity {

    /**
     * Sends the relation requests for the two bottom-bar actions, with type codes 6 and 5 and the
     * profile user's id.
     */
    private final CallRequester callRequester = new CallRequester();

    private UserProfilePresenter presenter;

    private UserProfileDataLoader dataLoader;

    /**
     * Root binding from setContentView; headBinding is the binding of the included header view
     * found by id.
     */
    ModuleUserProfileActivityBinding binding;
    ModuleUserProfileActivityHeadBinding headBinding;

    /**
     * Created lazily by bindLoadingState or bindScrollListener during setupContent. The loader
     * callbacks read its state to tell a refresh from a load-more, so setupContent must have run
     * before any data arrives.
     */
    RefreshHelper pageStateHelper;

    /**
     * One listener instance is reused for every playback. Its url field filters out stop events
     * from other audio, and its WeakReference lets the player hold it without keeping the activity
     * reachable.
     */
    private final AudioStopListener audioStopListener = new AudioStopListener(this);

    /**
     * Shared across downloads like audioStopListener; its url field makes callbacks for any other
     * download be ignored.
     */
    private final DownloadListener downloadListener = new DownloadListener(this);

    /**
     * Passes no id list, so getUserIdList returns null and the next-user button is hidden.
     */
    public static void launch(Context context, int userId) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    /**
     * Also passes the id list, which bindActions uses to show the next-user button and
     * onNextUserClick uses to step through the ids.
     */
    private static void launchWithIds(Context context, int userId, ArrayList<Integer> userIdList) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("user_id", userId);
        intent.putIntegerArrayListExtra("user_id_list", userIdList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and above, dark status bar icons are set only when isStatusBarLight reports
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!StatusBarUtils.isStatusBarLight(this)) {
                StatusBarHelper.setStatusBarDarkFont(this);
            }
        }
        binding = DataBindingUtil.setContentView(this, UserResIds.LayoutRes.moduleUserProfileActivity);
        View headView = findViewById(UserResIds.IdRes.profileHead);
        headBinding = DataBindingUtil.findBinding(headView);
        // The loader gets the id here, and loadProfile passes the id again through load, so a new
        // intent can point it at another user.
        dataLoader = new UserProfileDataLoader(getProfileUserId());
        dataLoader.setCallback(new UserProfileDataLoader.DataCallback() {
            @Override
            public void onDataLoaded(UserProfileEntity userProfileEntity, List<PrivateImageEntity> privateImageEntities,
                UserDynamicList dynamicList, List<GiftReceivedEntity> giftEntities, final boolean isMoreDynamic) {
                // When isCreated() reports false the result is dropped and no view is touched.
                if (!isCreated()) {
                    return;
                }

                // The loader's isMoreDynamic flag is inverted into the helper's no-more-data flag,
                // which controls further load-more calls.
                pageStateHelper.setNoMoreData(!isMoreDynamic);

                // Bind private images
                AbsRecyclerAdapter photoAdapter = inflatePhotoAdapter(privateImageEntities);
                // The null-to-empty swap keeps size() and setDataList below from receiving null.
                if (privateImageEntities == null) {
                    privateImageEntities = new ArrayList<>();
                }

                // With the feature off, the whole section is hidden and the adapter is never
                // filled.
                boolean privatePicEnabled = FeatureConfigManager.getInstance().isProfilePrivatePicEnabled();
                if (!privatePicEnabled) {
                    headBinding.privatePhotoSection.setVisibility(View.GONE);
                } else {
                    headBinding.privatePhotoMore.setOnClickListener(view -> openPrivatePhotos(view));
                    headBinding.privatePhotoSection.setVisibility(
                            CollectionUtils.isEmpty(privateImageEntities) ? View.GONE : View.VISIBLE);
                    // The count is the list size, so three images show "3"; the section is gone
                    // when the list is empty.
                    headBinding.privatePhotoCount.setText(String.valueOf(privateImageEntities.size()));
                    photoAdapter.setDataList(privateImageEntities);
                    AppBarLayoutOverScrollViewBehavior.notifyContentChanged(binding.appBar);
                }

                // Bind gifts
                AbsRecyclerAdapter giftAdapter = inflateGiftAdapter();
                headBinding.giftList.setVisibility(CollectionUtils.isEmpty(giftEntities)
                        ? View.GONE : View.VISIBLE);
                headBinding.giftTitle.setVisibility(CollectionUtils.isEmpty(giftEntities)
                        ? View.GONE : View.VISIBLE);
                giftAdapter.setDataList(giftEntities);
                // The header content changed size, so the app bar behavior is told to re-measure.
                // The same call follows the photo binding and ends bindUserInfo.
                AppBarLayoutOverScrollViewBehavior.notifyContentChanged(binding.appBar);

                // Bind user info
                boolean isUserInfoAvailable = userProfileEntity != null;
                // Header fields and the presenter are updated only when a profile entity arrived;
                // dynamics below are handled either way.
                if (isUserInfoAvailable) {
                    showContent();
                    bindUserInfo(userProfileEntity, CollectionUtils.isNotEmpty(privateImageEntities),
                            CollectionUtils.isNotEmpty(giftEntities));
                    presenter.bindUser(userProfileEntity);
                }

                // Only the refreshing branch finishes a refresh and may switch to the empty view.
                // Any other state is treated as the end of a load-more.
                if (pageStateHelper.getState() == RefreshHelper.STATE_REFRESHING) {
                    // An empty view is shown only when a refresh returns no profile. A load-more
                    // without a profile still appends its dynamics.
                    if (userProfileEntity == null) {
                        showEmpty();
                    }
                    pageStateHelper.finishRefresh();
                    // After a refresh the list is replaced; otherwise the new page is appended.
                    presenter.setDynamics(dynamicList);
                } else {
                    pageStateHelper.finishLoadMore();
                    presenter.appendDynamics(dynamicList);
                }
            }

            @Override
            public void onDataError(String message) {
                if (!isCreated()) {
                    return;
                }

                // A non-empty message is toasted and the refresh or load-more indicator finished;
                // the page view is left as it is in that case.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(UserProfileActivity.this, message, Toast.LENGTH_LONG);
                    if (pageStateHelper.getState() == RefreshHelper.STATE_REFRESHING) {
                        pageStateHelper.finishRefresh();
                    } else {
                        pageStateHelper.finishLoadMore();
                    }
                } else if (pageStateHelper.getState() == RefreshHelper.STATE_REFRESHING) {
                    pageStateHelper.finishRefresh();
                    showContent();
                } else if (pageStateHelper.getState() == RefreshHelper.STATE_LOADING_MORE) {
                    pageStateHelper.finishLoadMore();
                } else {
                    showError();
                }
            }
        });
        // The presenter is created after the callback is registered, and is read only when data
        // arrives, which happens after this line.
        presenter = new UserProfilePresenter(this, dataLoader);
        presenter.bindBinding(binding);
        binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset changes are forwarded so the presenter can adjust the toolbar. The null
                // check on presenter guards calls made before it exists.
                if (appBarLayout == null) {
                    return;
                }

                if (presenter != null) {
                    presenter.onOffsetChanged(verticalOffset);
                }
            }
        });
        // Touch pulls on the refresh layout are disabled. The spinner is driven only by the app
        // bar over-scroll behavior through onRefreshProgress.
        binding.refreshLayout.setEnabled(false);
        AppBarLayoutOverScrollViewBehavior.setRefreshProgressListener(binding.appBar, this :: onRefreshProgress);
        // The error view gets its localized message when created, and the retry button restarts
        // loading through pageStateHelper.autoRefresh.
        bindLoadingManager(binding.loadingContainer, new LoadingAndRetryCallback() {
            @Override
            public void onErrorViewCreated(View errorView) {
                if (errorView != null) {
                    TextView message = errorView.findViewById(UserResIds.IdRes.errorMessage);
                    if (message != null) {
                        message.setText(getResources().getString(UserResIds.StringRes.loadError));
                    }
                }
            }

            @Override
            public void onRetryViewCreated(View retryView) {
                if (retryView != null) {
                    View button = retryView.findViewById(UserResIds.IdRes.retry);
                    if(button != null) {
                        button.setOnClickListener(view -> onRetryClick(view));
                    }
                }
            }

            private void onRetryClick(View view) {
                pageStateHelper.autoRefresh();
            }
        });

        // The content view is shown first so the refresh indicator is visible. The session request
        // is sent once per onCreate, not on onNewIntent.
        showContent();
        loadProfile();
        SessionManager.getInstance().sendRequest("enter_anchor_profile");
    }

    /**
     * An id of 0 means the extra was missing, and the activity closes. Otherwise setupContent must
     * run before autoRefresh, because it creates pageStateHelper and attaches the refresh and
     * load-more listeners that autoRefresh relies on.
     */
    private void loadProfile() {
        if (getProfileUserId() == 0) {
            finish();
            return;
        }

        dataLoader.load(getProfileUserId());
        setupContent(dataLoader);
        pageStateHelper.autoRefresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getProfileUserId would keep reading the old intent and reload the previous
        // user.
        setIntent(intent);
        loadProfile();
    }

    /**
     * Resets the header scroll state for the possibly new user and sets the cover from the
     * optional "user_post" extra. bindUserInfo later replaces the cover with the avatar once the
     * profile loads.
     */
    private void setupContent(final UserProfileDataLoader dataLoader) {
        presenter.onOffsetChanged(0);
        AppBarLayoutOverScrollViewBehavior.resetState(binding.appBar);
        binding.back.setOnClickListener(view -> onBackClick(view));

        String userPost = getIntent().getStringExtra("user_post");
        AppContextHolder.getImageLoader().loadSizedImage(this, DispatcherUrls.resolveDownloadUrl(userPost),
                binding.cover, 800, 800, UserResIds.DrawableRes.placeholder);

        bindActions();
        bindLoadingState(dataLoader);
        bindScrollListener(dataLoader);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * While dragging (start false) the spinner follows the progress rate. On release (start true)
     * it is finished only if no refresh is running, so an active refresh keeps its spinner.
     */
    private void onRefreshProgress(float progress, boolean start) {
        if (!start) {
            binding.refreshLayout.moveSpinnerByRate(progress);
            return;
        }
        if (!binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishSpinnerByRate(progress);
        }
    }

    /**
     * Visibility depends on isSelf and UserManager.isVip. Distance and online status show only to
     * non-VIP viewers of another user. The publish button shows on one's own profile and the
     * bottom bar on others'. Next-user shows only when an id list was passed.
     */
    private void bindActions() {
        boolean isSelf = isSelf();
        headBinding.distance.setVisibility(!isSelf && !UserManager.isVip ? View.VISIBLE : View.GONE);
        headBinding.onlineStatus.setVisibility(!isSelf && !UserManager.isVip
                ? View.VISIBLE : View.INVISIBLE);
        binding.publishDynamic.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        binding.publishDynamic.setOnClickListener(view -> openPublishDynamic(view));
        binding.bottomBar.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        binding.chat.setOnClickListener(view -> openChat(view));
        binding.typeSixAction.setOnClickListener(view -> onRelationTypeSixClick(view));
        binding.typeFiveAction.setOnClickListener(view -> onRelationTypeFiveClick(view));
        binding.nextUser.setVisibility(CollectionUtils.isNotEmpty(getUserIdList()) ? View.VISIBLE : View.GONE);
        binding.nextUser.setOnClickListener(view -> onNextUserClick(view));
    }

    private void openPublishDynamic(View view) {
        Intent intent = new Intent(this, PublishDynamicActivity.class);
        startActivity(intent);
    }

    private void openChat(View view) {
        // The chat service is looked up through ARouter by the "/msg/provider" path and cast to
        // IChatService before opening a chat with the profile user.
        IChatService provider = (IChatService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/msg/provider").navigation();
        provider.openChat(getProfileUserId());
    }

    private void onRelationTypeSixClick(View view) {
        callRequester.refreshChatUser(6, getProfileUserId(), new CallErrorHandler(this));
    }

    private void onRelationTypeFiveClick(View view) {
        callRequester.refreshChatUser(5, getProfileUserId(), new CallErrorHandler(this));
    }

    /**
     * Steps to the id after the current one and wraps to the first. Example: list [7, 9, 4] on
     * user 4 gives index 2, then 3, which is not below size 3, so user 7 opens. An id not in the
     * list gives -1, then 0, the first entry.
     */
    private void onNextUserClick(View view) {
        int position = getUserIdList().indexOf(getProfileUserId());
        if (++position < getUserIdList().size()) {
            launchWithIds(this, getUserIdList().get(position), getUserIdList());
        } else {
            launchWithIds(this, getUserIdList().get(0), getUserIdList());
        }
    }

    @Override
    protected final void onEvent(final EventWrapper wrapper) {
        super.onEvent(wrapper);
        // Event code 12297 triggers a full refresh of the profile.
        if (12297 == wrapper.getEventCode()) {
            pageStateHelper.autoRefresh();
        }
    }

    /**
     * init runs on every call, rebinding the helper to the refresh layout each time loadProfile
     * runs. A refresh calls dataLoader.refresh.
     */
    private void bindLoadingState(final UserProfileDataLoader dataLoader) {
        if (pageStateHelper == null) {
            pageStateHelper = new RefreshHelper();
        }
        pageStateHelper.init(context, binding.refreshLayout);
        pageStateHelper.setOnRefreshListener(dataLoader :: refresh);
    }

    /**
     * Builds one preview item per image. An item is locked when read_type is 1 and the viewer has
     * neither a valid VIP login nor the isVip flag. Closing the gallery refreshes the page, which
     * reloads the photos' state.
     */
    private void showPrivatePhotos(List<PrivateImageEntity> entities, RecyclerView.ViewHolder holder, View view, int position) {
        EventTracker.logEvent(AppContextHolder.getContext(), "profile", "prvt-pic");
        if (CollectionUtils.isEmpty(entities)) {
            entities = new ArrayList<>();
        }
        // An empty list yields a zero-length array, which is still passed to the gallery.
        PhotoPreviewUtils.PhotoItem[] items = new PhotoPreviewUtils.PhotoItem[entities.size()];
        for (int i = 0; i < entities.size(); i++) {
            PrivateImageEntity entity = entities.get(i);
            items[i] = new PhotoPreviewUtils.PhotoItem(
                    DispatcherUrls.resolveDownloadUrl(entity.getImage_url()), entity.getRead_type() == 1
                    && !UserManager.getLoginUser().isVipValid() && !UserManager.isVip);
        }
        PhotoPreviewUtils.showPhotoGallery(this, view.findViewById(UserResIds.IdRes.image),
                15, position, () -> onGalleryDismissed(), items);
    }

    private void openPrivatePhotos(View view) {
        startActivity(PrivatePhotoAty.Launcher.createIntent(this, getProfileUserId()));
    }

    private void onGalleryDismissed() {
        pageStateHelper.autoRefresh();
    }

    private void onAvatarClick(UserProfileEntity entity, View view) {
        PhotoPreviewUtils.previewImage(this, (ImageView) view,
                DispatcherUrls.resolveDownloadUrl(entity.user_info.avatar));
    }

    /**
     * The page refreshes only when the editor returns RESULT_OK; a cancel leaves it unchanged.
     */
    private void onEditClick(UserProfileEntity entity, View view) {
        EditProfileActivity.start(this, entity.user_info, new BaseActivity.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode != RESULT_OK) {
                    return;
                }
                pageStateHelper.autoRefresh();
            }
        });
    }

    private void onVoiceClick(UserProfileEntity entity, View view) {
        playVoiceIntro(DispatcherUrls.resolveDownloadUrl(entity.user_info.voice_intro));
    }

    /**
     * The cache file is named by a hash of the URL plus ".dd" in the cache dir. If the file
     * exists, a click on a playing clip stops it and a click otherwise starts it. If it is
     * missing, it is downloaded, and DownloadListener calls this method again on success, which
     * then takes the play branch.
     */
    private void playVoiceIntro(String url) {
        String path = PathUtils.getCacheDir() + File.separator + HashUtil.hash(url) + ".dd";
        if(FileUtils.isFileExists(path)) {
            if (AudioPlayer.isPlaying(path)) {
                stopVoice();
            } else {
                headBinding.voiceAnim.startAnimation();
                headBinding.voiceLoading.setVisibility(View.GONE);
                // The player is given the local path, so the stop listener compares against the
                // path, not the URL.
                audioStopListener.url = path;
                AudioPlayer.play(this, path, audioStopListener);
            }
        } else {
            headBinding.voiceLoading.setVisibility(View.VISIBLE);
            // The download listener matches the task's URL, so it stores the remote URL here.
            downloadListener.url = url;
            DownloadManager.getInstance().download(url, path, downloadListener);
        }
    }

    /**
     * Stops the audio player and the voice animation.
     */
    final void stopVoice() {
        AudioPlayer.stop();
        headBinding.voiceAnim.stopAnimation();
    }

    /**
     * Playback and its animation stop whenever the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopVoice();
    }

    /**
     * The hide and show callbacks move the bottom anchor by its height plus getTranslationOffset.
     * Load-more calls dataLoader.loadMore. The no-more flag is cleared so a reloaded profile can
     * page again.
     */
    private void bindScrollListener(final UserProfileDataLoader dataLoader) {
        if (pageStateHelper == null) {
            pageStateHelper = new RefreshHelper();
        }
        // The same choice as in bindActions: the publish button for one's own profile, the
        // bottom bar for others.
        final View anchor = isSelf() ? binding.publishDynamic : binding.bottomBar;
        pageStateHelper.attachRecyclerView(binding.dynamicList, new BottomHideScrollListener() {
            @Override
            protected void onHide() {
                animateTranslation(anchor, anchor.getHeight() + getTranslationOffset(anchor), false);
            }

            @Override
            protected void onShow() {
                animateTranslation(anchor, anchor.getHeight() + getTranslationOffset(anchor), true);
            }
        });
        pageStateHelper.setOnLoadMoreListener(dataLoader :: loadMore);
        pageStateHelper.setNoMoreData(false);
    }

    // === Helpers ===
    final boolean isSelf() {
        // Compares the intent's user id with the logged-in id; a missing extra gives 0.
        return getProfileUserId() == UserManager.getUserId();
    }

    final int getProfileUserId() {
        // Returns 0 when the extra is absent, which loadProfile treats as no user.
        return getIntent().getIntExtra("user_id", 0);
    }

    private ArrayList<Integer> getUserIdList() {
        // Returns null when the activity was started through launch, which passes no list.
        return getIntent().getIntegerArrayListExtra("user_id_list");
    }

    @Override
    public final boolean isStatusBarTintEnabled() {
        return false;
    }

    /**
     * The adapter and its horizontal layout are created once and reused on later loads. The click
     * listener is replaced on every call so it captures the latest list.
     */
    private AbsRecyclerAdapter inflatePhotoAdapter(final List<PrivateImageEntity> entities) {
        RecyclerView.Adapter adapter = headBinding.privatePhotoList.getAdapter();
        if (adapter == null) {
            adapter = new AbsRecyclerAdapter(UserProfileActivity.this) {
                @Override
                public void onBindItem(RecyclerItemViewHolder holder, Object data, int position) {
                    PrivateImageEntity entity = (PrivateImageEntity) data;
                    String url = DispatcherUrls.resolveDownloadUrl(entity.getImage_url());
                    if (entity.getRead_type() == 1) {
                        AppContextHolder.getImageLoader().loadLockedImage(
                                UserProfileActivity.this, url,
                                (ImageView) holder.getView(UserResIds.IdRes.image), UserResIds.DrawableRes.placeholder);
                        // The lock icon appears only on read_type 1 images when neither VIP check
                        // passes, matching the lock flag in showPrivatePhotos.
                        holder.setVisible(UserResIds.IdRes.lock, !UserManager.isVip
                                && !UserManager.getLoginUser().isVipValid());
                    } else {
                        AppContextHolder.getImageLoader().loadImage(
                                UserProfileActivity.this, url,
                                (ImageView) holder.getView(UserResIds.IdRes.image), UserResIds.DrawableRes.placeholder);
                        holder.setVisible(UserResIds.IdRes.lock, false);
                    }
                }

                @Override
                public int getItemLayoutId(Object item) {
                    return UserResIds.LayoutRes.privatePhotoItem;
                }
            };
            headBinding.privatePhotoList.setLayoutManager(new LinearLayoutManager(
                    UserProfileActivity.this, RecyclerView.HORIZONTAL, false));
            headBinding.privatePhotoList.setAdapter(adapter);
        }
        AbsRecyclerAdapter photoAdapter = (AbsRecyclerAdapter) adapter;
        photoAdapter.setOnItemClickListener((holder, view, position) -> {
            showPrivatePhotos(entities, holder, view, position);
        });
        return photoAdapter;
    }

    /**
     * Created once and reused like the photo adapter, but it has no click handling, so the caller
     * only sets data.
     */
    private AbsRecyclerAdapter inflateGiftAdapter() {
        RecyclerView.Adapter adapter = headBinding.giftList.getAdapter();
        if (adapter == null) {
            adapter = new AbsRecyclerAdapter(UserProfileActivity.this) {
                @Override
                public void onBindItem(RecyclerItemViewHolder holder, Object data, int position) {
                    GiftReceivedEntity entity = (GiftReceivedEntity) data;
                    String url = DispatcherUrls.resolveDownloadUrl(entity.icon);
                    // The icon loads asynchronously, and the bitmap is set on the holder when
                    // loading completes.
                    AppContextHolder.getImageLoader().loadBitmap(UserProfileActivity.this, url,
                            new SimpleLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.setImageBitmap(UserResIds.IdRes.image, loadedImage);
                        }
                    });
                    // Locale.US keeps the digits ASCII; a quantity of 3 shows "x3".
                    holder.setText(UserResIds.IdRes.quantity, String.format(Locale.US, "x%d", entity.quantity));
                }

                @Override
                public int getItemLayoutId(Object item) {
                    return UserResIds.LayoutRes.giftItem;
                }
            };
            headBinding.giftList.setLayoutManager(new LinearLayoutManager(UserProfileActivity.this, RecyclerView.HORIZONTAL, false));
            headBinding.giftList.setAdapter(adapter);
        }
        return (AbsRecyclerAdapter) adapter;
    }

    /**
     * Fills the header from the profile. The two flags say whether photos or gifts exist, and they
     * keep the detail section visible even without intro or tags.
     */
    private void bindUserInfo(final UserProfileEntity entity, boolean isPrivatePhotos, boolean isGifts) {
        if (entity != null) {
            // The avatar replaces any cover loaded from the "user_post" extra in setupContent.
            AppContextHolder.getImageLoader().loadSizedImage(UserProfileActivity.this,
                    DispatcherUrls.resolveDownloadUrl(entity.user_info.avatar), binding.cover, 800, 800,
                    UserResIds.DrawableRes.placeholder);
            binding.cover.setOnClickListener(view -> onAvatarClick(entity, view));
            headBinding.nickName.setText(entity.user_info.nick_name);
            headBinding.age.setBackgroundResource(entity.user_info.isWoman()
                    ? UserResIds.DrawableRes.womanAgeBackground : UserResIds.DrawableRes.manAgeBackground);
            TextViewUtils.setDrawable(headBinding.age, entity.user_info.isWoman()
                    ? UserResIds.DrawableRes.womanIcon : UserResIds.DrawableRes.manIcon, 12, 12);
            headBinding.age.setText(String.valueOf(entity.user_info.age));
            // An empty distance leaves the previous text in place.
            if (StringUtils.isNotEmpty(entity.user_info.distance) ) {
                headBinding.distance.setText(entity.user_info.distance);
            }
            headBinding.visitorTip.setVisibility(!isSelf() && !UserManager.isVip ? View.VISIBLE : View.INVISIBLE);
            headBinding.onlineStatus.setText(entity.user_info.isOnline()
                    ? UserResIds.StringRes.online : UserResIds.StringRes.offline);
            binding.editProfile.setVisibility(isSelf() ? View.VISIBLE : View.GONE);
            binding.editProfile.setOnClickListener(view -> onEditClick(entity, view));
            headBinding.intro.setText(entity.user_info.intro);
            // reply_rate is scaled by the star count, so 0.8 with 5 stars gives a rating of 4.0.
            headBinding.replyRateBar.setRating(entity.user_info.reply_rate * headBinding.replyRateBar.getNumStars());
            headBinding.replyRate.setText(NonoDecimalFormat.getInstance("#%").format(entity.user_info.reply_rate));
            RecyclerView.Adapter adapter = headBinding.tagList.getAdapter();
            if (adapter == null) {
                adapter = new AbsRecyclerAdapter(UserProfileActivity.this) {
                    @Override
                    public void onBindItem(RecyclerItemViewHolder holder, Object data, int position) {
                        String tag = (String) data;
                        holder.setText(UserResIds.IdRes.tag, tag);
                    }

                    @Override
                    public int getItemLayoutId(Object item) {
                        return UserResIds.LayoutRes.tagItem;
                    }
                };
                // Tags wrap in rows. Vertical scrolling is turned off so the list lays out at full
                // height inside the header instead of scrolling on its own.
                headBinding.tagList.setLayoutManager(new FlexboxLayoutManager(UserProfileActivity.this,
                        FlexDirection.ROW, FlexWrap.WRAP) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                headBinding.tagList.setAdapter(adapter);
            }
            ((AbsRecyclerAdapter) adapter).setDataList(entity.user_info.tags);
            // The intro section needs an intro or tags. The detail section also shows when photos
            // or gifts exist.
            boolean visible = StringUtils.isNotEmpty(entity.user_info.intro) || CollectionUtils.isNotEmpty(entity.user_info.tags);
            headBinding.introSection.setVisibility(visible ? View.VISIBLE : View.GONE);
            headBinding.detailSection.setVisibility(visible || isPrivatePhotos || isGifts ? View.VISIBLE : View.GONE);
            headBinding.introDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
            // The role section shows for a VIP on their own profile or a non-VIP on someone
            // else's, and stays unchanged when no login user is set.
            if (UserManager.loginUser != null) {
                headBinding.roleSection.setVisibility(UserManager.isVip && getProfileUserId() == UserManager.loginUser.user_id
                        || (!UserManager.isVip && getProfileUserId() != UserManager.loginUser.user_id)
                        ? View.VISIBLE : View.GONE);
            }
            headBinding.voiceLoading.setVisibility(View.GONE);
            // Any clip playing from the previous binding is stopped before the voice controls are
            // reset for this profile.
            stopVoice();
            if (StringUtils.isEmpty(entity.user_info.voice_intro)) {
                headBinding.voiceIntro.setVisibility(View.GONE);
            } else {
                headBinding.voiceIntro.setVisibility(View.VISIBLE);
                headBinding.voiceAnim.stopAnimation();
                headBinding.voiceIntro.setOnClickListener(view -> onVoiceClick(entity, view));
            }
            AppBarLayoutOverScrollViewBehavior.notifyContentChanged(binding.appBar);
        }
    }

    /**
     * Stops the voice animation when playback of the stored path ends. Case-insensitive matching
     * ignores other clips, and a collected activity is skipped.
     */
    private static final class AudioStopListener implements AudioPlayer.Listener {

        private final WeakReference<UserProfileActivity> activityRef;
        private String url;

        private AudioStopListener(UserProfileActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAudioStop(String url, boolean normalExit) {
            UserProfileActivity activity = activityRef.get();
            if (!url.equalsIgnoreCase(this.url) || activity == null) {
                return;
            }
            activity.headBinding.voiceAnim.stopAnimation();
        }
    }

    /**
     * Handles the voice download for the stored URL. Success hides the loader and replays through
     * playVoiceIntro; failure hides it and shows a toast.
     */
    private static final class DownloadListener extends DownloadCallback {

        private final WeakReference<UserProfileActivity> activityRef;
        private String url;

        private DownloadListener(UserProfileActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(DownloadTask task) {
            UserProfileActivity activity = activityRef.get();
            if (!task.getUrl().equalsIgnoreCase(url) || activity == null) {
                return;
            }
            activity.headBinding.voiceLoading.setVisibility(View.GONE);
            // The file now exists, so this call takes the play branch rather than downloading
            // again.
            activity.playVoiceIntro(url);
        }

        @Override
        public void onError(DownloadTask task, Throwable error) {
            UserProfileActivity activity = activityRef.get();
            if (!task.getUrl().equalsIgnoreCase(url) || activity == null) {
                return;
            }
            activity.headBinding.voiceLoading.setVisibility(View.GONE);
            ToastUtils.show(activity, "Download failed, please retry again.", Toast.LENGTH_SHORT);
        }
    }
}
