/*
 * Carries a defect's numeric id and its description. It parcels them as an int followed by a
 * String, and CREATOR rebuilds the bean through the Parcel constructor.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class BagDefectsBean implements Parcelable {

    /**
     * Stays 0 until setDefectid is called.
     */
    private int           defectid;
    private String        defectdesc;

    public BagDefectsBean()
    {

    }
    public int getDefectid() {
        return defectid;
    }

    public void setDefectid(int defectid) {
        this.defectid = defectid;
    }

    public String getDefectdesc() {
        return defectdesc;
    }

    public void setDefectdesc(String defectdesc) {
        this.defectdesc = defectdesc;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The int must be written before the string, because the Parcel constructor reads them back in
     * that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(defectid);
        dest.writeString(defectdesc);
    }

    /**
     * Reads the id first and then the description, so that each value lands in the field it came
     * from.
     */
    protected BagDefectsBean(Parcel in) {
        defectid = in.readInt();
        defectdesc = in.readString();
    }

    public static final Creator<BagDefectsBean> CREATOR = new Creator<BagDefectsBean>() {
        @Override
        public BagDefectsBean createFromParcel(Parcel in) {
            return new BagDefectsBean(in);
        }

        @Override
        public BagDefectsBean[] newArray(int size) {
            return new BagDefectsBean[size];
        }
    };
}
