package com.module.recommend.greeting.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * The anchor's two greeting pictures as the server keeps them: status ("unchecked", "checked", "failed",
 * "checking"), picture and picture id of each.
 */
public class GreetingDataEntity implements BaseEntity {
    public String first_status;
    public String first_image;
    public String first_image_id;
    public String second_status;
    public String second_image;
    public String second_image_id;

    public String firstStatus() {
        return first_status;
    }

    public String firstImage() {
        return first_image;
    }

    public String firstImageId() {
        return first_image_id;
    }

    public String secondStatus() {
        return second_status;
    }

    public String secondImage() {
        return second_image;
    }

    public String secondImageId() {
        return second_image_id;
    }
}
