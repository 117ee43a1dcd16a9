/*
 * Holds an engineer's id, name and visit date, all as strings. It parcels the three in that order,
 * and CREATOR rebuilds the bean from a Parcel through the protected constructor.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PlannerBean implements Parcelable {

    /**
     * The visit date is kept as plain text, so no format is checked or parsed here.
     */
    private String engineer_id,engineer_name,engineer_visit_date;

    public PlannerBean()
    {

    }

    /**
     * Reads id, name and visit date in the order writeToParcel writes them. A new field must be
     * added at the same position in both methods.
     */
    protected PlannerBean(Parcel in) {
        engineer_id = in.readString();
        engineer_name = in.readString();
        engineer_visit_date = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(engineer_id);
        dest.writeString(engineer_name);
        dest.writeString(engineer_visit_date);
    }

    public static final Creator<PlannerBean> CREATOR = new Creator<PlannerBean>() {
        @Override
        public PlannerBean createFromParcel(Parcel in) {
            return new PlannerBean(in);
        }

        @Override
        public PlannerBean[] newArray(int size) {
            return new PlannerBean[size];
        }
    };

    public String getEngineer_id() {
        return engineer_id;
    }

    public void setEngineer_id(String engineer_id) {
        this.engineer_id = engineer_id;
    }

    public String getEngineer_name() {
        return engineer_name;
    }

    public void setEngineer_name(String engineer_name) {
        this.engineer_name = engineer_name;
    }

    public String getEngineer_visit_date() {
        return engineer_visit_date;
    }

    public void setEngineer_visit_date(String engineer_visit_date) {
        this.engineer_visit_date = engineer_visit_date;
    }

    /**
     * Returns 0 because nothing here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
