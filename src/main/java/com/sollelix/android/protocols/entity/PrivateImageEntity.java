package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * A private photo of a user. read_type 1: locked for viewers without VIP; on the app's side also -1 (the "add"
 * cell) and 2 (a picked file not uploaded yet, image_url is its path).
 */
public class PrivateImageEntity implements BaseEntity {
    private String image_url;
    private String _id;
    private int read_type;

    public PrivateImageEntity(String image_url, String _id, int read_type) {
        this.image_url = image_url;
        this._id = _id;
        this.read_type = read_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public String get_id() {
        return _id;
    }

    public int getRead_type() {
        return read_type;
    }
}
