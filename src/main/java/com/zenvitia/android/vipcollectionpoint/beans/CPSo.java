/*
 * Holds a cpid and a cpname as strings. It parcels them cpid first, cpname second, and CREATOR
 * passes that Parcel back to the protected constructor.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CPSo implements Parcelable {

    private String cpid,cpname;

    public CPSo()
    {
        
    }
    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getCpname() {
        return cpname;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }
    /**
     * Reads cpid and then cpname, in the same order writeToParcel writes them. Reversing one side
     * swaps the values.
     */
    protected CPSo(Parcel in) {
        cpid = in.readString();
        cpname = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cpid);
        dest.writeString(cpname);
    }

    public static final Creator<CPSo> CREATOR = new Creator<CPSo>() {
        @Override
        public CPSo createFromParcel(Parcel in) {
            return new CPSo(in);
        }

        @Override
        public CPSo[] newArray(int size) {
            return new CPSo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
