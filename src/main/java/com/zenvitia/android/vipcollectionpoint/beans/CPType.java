/*
 * Pairs a type id with a type name, both strings. It parcels them id first, so CREATOR can restore
 * the pair after the bean crosses components.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CPType implements Parcelable {

    private String typeid,typename;

    public CPType()
    {
        
    }

    /**
     * Reads typeid and then typename, matching writeToParcel. The Parcel has no field names, only
     * positions.
     */
    protected CPType(Parcel in) {
        typeid = in.readString();
        typename = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeid);
        dest.writeString(typename);
    }

    public static final Creator<CPType> CREATOR = new Creator<CPType>() {
        @Override
        public CPType createFromParcel(Parcel in) {
            return new CPType(in);
        }

        @Override
        public CPType[] newArray(int size) {
            return new CPType[size];
        }
    };

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    /**
     * Returns 0 since no file descriptors are included.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
