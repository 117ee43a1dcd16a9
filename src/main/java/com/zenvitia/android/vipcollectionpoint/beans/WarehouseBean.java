/*
 * Holds a warehouse's id, name, contact person, contact number, email and pincode, with a getter
 * and setter each. Only the id and name are written to and read from a Parcel. An instance rebuilt
 * through CREATOR therefore has the other four fields null, even if they were set before it was
 * sent.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class WarehouseBean implements Parcelable {
    /**
     * All six are strings, but only the first two go through the Parcel methods below.
     */
    private String warehouse_id, warehouse_name, warehouse_contact_person, warehouse_contact_number, warehouse_email,
            warehouse_pincode;

    public WarehouseBean(){

    }


    /**
     * Reads the id and then the name, the same order writeToParcel uses. The contact person,
     * number, email and pincode stay null here.
     */
    protected WarehouseBean(Parcel in) {
        warehouse_id = in.readString();
        warehouse_name = in.readString();
    }

    public static final Creator<WarehouseBean> CREATOR = new Creator<WarehouseBean>() {
        @Override
        public WarehouseBean createFromParcel(Parcel in) {
            return new WarehouseBean(in);
        }

        @Override
        public WarehouseBean[] newArray(int size) {
            return new WarehouseBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(warehouse_id);
        parcel.writeString(warehouse_name);
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getWarehouse_contact_person() {
        return warehouse_contact_person;
    }

    public void setWarehouse_contact_person(String warehouse_contact_person) {
        this.warehouse_contact_person = warehouse_contact_person;
    }

    public String getWarehouse_contact_number() {
        return warehouse_contact_number;
    }

    public void setWarehouse_contact_number(String warehouse_contact_number) {
        this.warehouse_contact_number = warehouse_contact_number;
    }

    public String getWarehouse_email() {
        return warehouse_email;
    }

    public void setWarehouse_email(String warehouse_email) {
        this.warehouse_email = warehouse_email;
    }

    public String getWarehouse_pincode() {
        return warehouse_pincode;
    }

    public void setWarehouse_pincode(String warehouse_pincode) {
        this.warehouse_pincode = warehouse_pincode;
    }
}
