/*
 * Wraps hot-list data as typed rows for a multi-type list adapter, which reads getItemType to
 * choose a row's layout. Each anchor becomes its own row, and banners are grouped into one banner
 * row. The constructor is private, so rows come only from the static factories, and each row's
 * type matches the field it fills.
 */
package com.sollelix.android.protocols.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the hot list: an anchor (1001), the banner row (1002) or a title (1003).
 */
public class HotListItem implements MultiItemEntity {
    public static final int TYPE_ANCHOR = 1001;
    public static final int TYPE_BANNER = 1002;

    private final int itemType;
    public RecommendAnchorEntity recommendAnchorEntity;
    /**
     * Starts as an empty list, so a banner row from createEmptyItem holds zero banners rather than
     * null.
     */
    public List<BannerListEntity.BannerEntity> bannerList = new ArrayList<>();

    private HotListItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /** A banner row with no banners (it takes no height). */
    public static HotListItem createEmptyItem() {
        return new HotListItem(TYPE_BANNER);
    }

    public static HotListItem createFromBannerList(List<BannerListEntity.BannerEntity> banners) {
        HotListItem item = new HotListItem(TYPE_BANNER);
        // Copies the given list, so later changes to the caller's list don't alter this row; a
        // null list throws here.
        item.bannerList = new ArrayList<>(banners);
        return item;
    }

    public static List<HotListItem> createFromRecommendAnchorEntity(List<RecommendAnchorEntity> anchors) {
        List<HotListItem> items = new ArrayList<>();
        // A null list gives an empty result instead of failing; for example, three anchors give
        // three anchor rows in the same order.
        if (anchors != null) {
            for (RecommendAnchorEntity anchor : anchors) {
                HotListItem item = new HotListItem(TYPE_ANCHOR);
                item.recommendAnchorEntity = anchor;
                items.add(item);
            }
        }
        return items;
    }
}
