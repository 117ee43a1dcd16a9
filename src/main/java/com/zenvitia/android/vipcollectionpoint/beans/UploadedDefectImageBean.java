/*
 * Pairs an image path with an optional Bitmap and lets the pair travel as a Parcelable. The Parcel
 * constructor reads the path and then the bitmap, in the same order writeToParcel writes them.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class UploadedDefectImageBean implements Parcelable {

    private String image_path;
    private Bitmap image_bitmap;

    public UploadedDefectImageBean(){

    }

    protected UploadedDefectImageBean(Parcel in) {
        image_path = in.readString();
        // Bitmap is itself Parcelable, so the whole pixel data is read back here, and a null
        // written on the other side comes back as null.
        image_bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Creator<UploadedDefectImageBean> CREATOR = new Creator<UploadedDefectImageBean>() {
        @Override
        public UploadedDefectImageBean createFromParcel(Parcel in) {
            return new UploadedDefectImageBean(in);
        }

        @Override
        public UploadedDefectImageBean[] newArray(int size) {
            return new UploadedDefectImageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(image_path);
        // The flags are handed on to the Bitmap's own writeToParcel, and the bitmap's pixels go
        // into the Parcel along with the path.
        parcel.writeParcelable(image_bitmap, i);
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public Bitmap getImage_bitmap() {
        return image_bitmap;
    }

    public void setImage_bitmap(Bitmap image_bitmap) {
        this.image_bitmap = image_bitmap;
    }
}
