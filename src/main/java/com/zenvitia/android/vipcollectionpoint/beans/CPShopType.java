/*
 * Pairs a shop type id with a shop type name as strings. It parcels them id first, then name, and
 * CREATOR turns such a Parcel back into a bean through the protected constructor.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CPShopType implements Parcelable {


    private String shopTypeId,shopTypeName;


    public String getShopTypeId() {
        return shopTypeId;
    }

    public void setShopTypeId(String shopTypeId) {
        this.shopTypeId = shopTypeId;
    }

    public String getShopTypeName() {
        return shopTypeName;
    }

    public void setShopTypeName(String shopTypeName) {
        this.shopTypeName = shopTypeName;
    }

    /**
     * Reads shopTypeId and then shopTypeName, matching writeToParcel. A mismatch would swap id and
     * name without any error.
     */
    protected CPShopType(Parcel in) {
        shopTypeId = in.readString();
        shopTypeName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopTypeId);
        dest.writeString(shopTypeName);
    }

    public static final Creator<CPShopType> CREATOR = new Creator<CPShopType>() {
        @Override
        public CPShopType createFromParcel(Parcel in) {
            return new CPShopType(in);
        }

        @Override
        public CPShopType[] newArray(int size) {
            return new CPShopType[size];
        }
    };

    /**
     * Lets callers build an empty record, with both fields null, and fill it through the setters.
     */
    public CPShopType()
    {

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
