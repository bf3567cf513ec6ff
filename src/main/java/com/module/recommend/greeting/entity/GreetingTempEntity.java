package com.module.recommend.greeting.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One greeting picture slot: its review status (GreetingTempVM's codes), the picture (an address on the image
 * server, or a local file picked to replace it) and the server's id of the picture.
 */
public class GreetingTempEntity implements Parcelable {
    public int status;
    public String image;
    public String image_id;

    public GreetingTempEntity(int status, String image, String imageId) {
        this.status = status;
        this.image = image;
        this.image_id = imageId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(status);
        out.writeString(image);
        out.writeString(image_id);
    }

    public static final Creator<GreetingTempEntity> CREATOR = new Creator<GreetingTempEntity>() {
        @Override
        public GreetingTempEntity createFromParcel(Parcel in) {
            return new GreetingTempEntity(in.readInt(), in.readString(), in.readString());
        }

        @Override
        public GreetingTempEntity[] newArray(int size) {
            return new GreetingTempEntity[size];
        }
    };
}
