/*
 * Records a chosen defect as an int id and a text description. It parcels them int first, then
 * string, so CREATOR can restore the bean.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class IssueBagDefectBean implements Parcelable {

    /**
     * Stays 0 if never set, and 0 is parceled like any other id. A reader therefore cannot tell an
     * unset id from a real id of 0.
     */
    private  int           choosedefectid;
    private  String        choosedefectdesc;

    public IssueBagDefectBean()
    {

    }

    public int getChoosedefectid() {
        return choosedefectid;
    }

    public void setChoosedefectid(int choosedefectid) {
        this.choosedefectid = choosedefectid;
    }

    public String getChoosedefectdesc() {
        return choosedefectdesc;
    }

    public void setChoosedefectdesc(String choosedefectdesc) {
        this.choosedefectdesc = choosedefectdesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(choosedefectid);
        dest.writeString(choosedefectdesc);
    }

    /**
     * Must read in the same int-then-string order that writeToParcel uses. Reading the string
     * first would misinterpret the Parcel's bytes.
     */
    protected IssueBagDefectBean(Parcel in) {
        choosedefectid = in.readInt();
        choosedefectdesc = in.readString();
    }

    public static final Creator<IssueBagDefectBean> CREATOR = new Creator<IssueBagDefectBean>() {
        @Override
        public IssueBagDefectBean createFromParcel(Parcel in) {
            return new IssueBagDefectBean(in);
        }

        @Override
        public IssueBagDefectBean[] newArray(int size) {
            return new IssueBagDefectBean[size];
        }
    };
}
