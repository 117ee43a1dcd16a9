/*
 * Pairs a technician id with a technician name, both strings. It parcels them id first, name
 * second, so CREATOR can rebuild the bean on the receiving side.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class TechnicianBean implements Parcelable {

    private String technicianid,technicianname;

    public TechnicianBean()
    {

    }

    /**
     * Reads technicianid and then technicianname, mirroring writeToParcel. Changing the order on
     * one side only would swap the id and the name.
     */
    protected TechnicianBean(Parcel in) {
        technicianid = in.readString();
        technicianname = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(technicianid);
        dest.writeString(technicianname);
    }

    public static final Creator<TechnicianBean> CREATOR = new Creator<TechnicianBean>() {
        @Override
        public TechnicianBean createFromParcel(Parcel in) {
            return new TechnicianBean(in);
        }

        @Override
        public TechnicianBean[] newArray(int size) {
            return new TechnicianBean[size];
        }
    };

    public String getTechnicianid() {
        return technicianid;
    }

    public void setTechnicianid(String technicianid) {
        this.technicianid = technicianid;
    }

    public String getTechnicianname() {
        return technicianname;
    }

    public void setTechnicianname(String technicianname) {
        this.technicianname = technicianname;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
