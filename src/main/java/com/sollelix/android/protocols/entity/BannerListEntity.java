package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

import java.util.List;

/** The banners: each a picture and the page a tap opens. */
public class BannerListEntity implements BaseEntity {
    public List<BannerEntity> banners;

    public static class BannerEntity implements BaseEntity {
        public String pic;
        public String target;

        /** A banner without a picture is not shown. */
        public boolean isValidEntity() {
            return pic != null && !pic.isEmpty();
        }
    }
}
