/*
 * Chains two AccountApi requests per refresh. The profile answer is parsed, its private photos and
 * gifts are kept in fields, and only then is page 1 of dynamics fetched, so the callback gets
 * everything in one onDataLoaded call. loadMore reuses the stored photos and gifts, passes a null
 * profile, and page advances only after a page parses. Every request failure and every unparsable
 * body ends in onDataError through the shared Answer base. setCallback must run before any load,
 * since the handlers call callback without a null check.
 */
package com.module.user.profile;

import com.sollelix.android.protocols.AccountApi;
import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.entity.PrivateImageEntity;
import com.sollelix.android.protocols.entity.UserDynamicList;
import com.sollelix.android.protocols.entity.UserProfileEntity;
import com.sollelix.android.protocols.gift.GiftReceivedEntity;

import java.util.List;

/**
 * Loads a user's profile page: refresh() the profile with its private photos and received gifts, then the first
 * page of dynamics; loadMore() the next page of dynamics (with the photos and gifts already loaded, and no profile).
 */
public class UserProfileDataLoader {
    private static final int PAGE_SIZE = 10;
    private final AccountApi api = new AccountApi();
    private int userId;
    /**
     * The last page of dynamics that parsed; it is 0 until the first page arrives, so a loadMore
     * before any refresh asks for page 1.
     */
    private int page;
    private DataCallback callback;
    private List<PrivateImageEntity> privateImages;
    private List<GiftReceivedEntity> gifts;

    public UserProfileDataLoader(int userId) {
        this.userId = userId;
    }

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    /** The user whose page the next loads are of. */
    public void load(int userId) {
        // Only the id changes: page and the stored photos and gifts stay until the next refresh
        // replaces them.
        this.userId = userId;
    }

    public void refresh() {
        api.getProfile(userId, new Answer() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                ProfileAnswer profile = BaseProtocol.parseBody(resultEntity.getBody(), ProfileAnswer.class);
                // An unparsable body, or one without user_info, is reported with an empty message,
                // and no dynamics are asked for.
                if (profile == null || profile.user_info == null) {
                    callback.onDataError("");
                    return;
                }
                privateImages = profile.private_images;
                gifts = profile.gifts;
                // The profile is carried into the dynamics request so both arrive together in one
                // callback.
                loadDynamics(1, profile);
            }
        });
    }

    public void loadMore() {
        // For example, after pages 1 and 2 have loaded, page is 2 and this asks for page 3; the
        // profile is null, so the receiver keeps the one it already shows.
        loadDynamics(page + 1, null);
    }

    private void loadDynamics(final int nextPage, final UserProfileEntity profile) {
        api.getDynamics(userId, nextPage, PAGE_SIZE, new Answer() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                UserDynamicList dynamics = BaseProtocol.parseBody(resultEntity.getBody(), UserDynamicList.class);
                if (dynamics == null) {
                    callback.onDataError("");
                    return;
                }
                // Set only after a body parses, so a page that failed is asked for again by the
                // next loadMore.
                page = nextPage;
                callback.onDataLoaded(profile, privateImages, dynamics, gifts, dynamics.has_more);
            }
        });
    }

    /**
     * Shared failure handling for both requests: the server's message goes straight to
     * onDataError, and each subclass supplies only onSuccess.
     */
    private abstract class Answer implements ResponseCallback {
        @Override
        public void onFailure(ErrorEntity failEntity) {
            callback.onDataError(failEntity.message);
        }
    }

    /**
     * The profile answer carries the photos and gifts next to the user fields, so one parse reads
     * all three.
     */
    private static class ProfileAnswer extends UserProfileEntity {
        List<PrivateImageEntity> private_images;
        List<GiftReceivedEntity> gifts;
    }

    public interface DataCallback {
        void onDataLoaded(UserProfileEntity userProfileEntity, List<PrivateImageEntity> privateImageEntities,
                UserDynamicList dynamicList, List<GiftReceivedEntity> giftEntities, boolean isMoreDynamic);

        void onDataError(String message);
    }
}
