/*
 * Holds nine string fields for a registered product, from id and barcode to status, and moves them
 * between Android components as a Parcel. Callers either fill a bean through setters after the
 * no-argument constructor or receive one rebuilt by CREATOR. writeToParcel and the Parcel
 * constructor share one fixed field order, so any new field must go at the same position in both.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisteredProducsBean implements Parcelable {

    /**
     * prod_dop and prod_date are stored as unparsed strings, so nothing here checks their format.
     * All nine fields start as null.
     */
    private String prod_id,prod_barcode,prod_validation_code,prod_sapcode,prod_name,prod_dop,prod_invoice,prod_date,prod_status;

    public RegisteredProducsBean()
    {

    }

    /**
     * Reads prod_id through prod_status in declaration order. Swapping two reads, such as
     * prod_invoice and prod_date, would exchange their values after a round trip without raising
     * any error.
     */
    protected RegisteredProducsBean(Parcel in) {
        prod_id = in.readString();
        prod_barcode = in.readString();
        prod_validation_code = in.readString();
        prod_sapcode = in.readString();
        prod_name = in.readString();
        prod_dop = in.readString();
        prod_invoice = in.readString();
        prod_date = in.readString();
        prod_status = in.readString();
    }

    public String getProd_id() {
        return prod_id;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public String getProd_barcode() {
        return prod_barcode;
    }

    public void setProd_barcode(String prod_barcode) {
        this.prod_barcode = prod_barcode;
    }

    public String getProd_validation_code() {
        return prod_validation_code;
    }

    public void setProd_validation_code(String prod_validation_code) {
        this.prod_validation_code = prod_validation_code;
    }

    public String getProd_sapcode() {
        return prod_sapcode;
    }

    public void setProd_sapcode(String prod_sapcode) {
        this.prod_sapcode = prod_sapcode;
    }

    public String getProd_name() {
        return prod_name;
    }

    public void setProd_name(String prod_name) {
        this.prod_name = prod_name;
    }

    public String getProd_dop() {
        return prod_dop;
    }

    public void setProd_dop(String prod_dop) {
        this.prod_dop = prod_dop;
    }

    public String getProd_invoice() {
        return prod_invoice;
    }

    public void setProd_invoice(String prod_invoice) {
        this.prod_invoice = prod_invoice;
    }

    public String getProd_date() {
        return prod_date;
    }

    public void setProd_date(String prod_date) {
        this.prod_date = prod_date;
    }

    public String getProd_status() {
        return prod_status;
    }

    public void setProd_status(String prod_status) {
        this.prod_status = prod_status;
    }

    /**
     * Writes the nine fields in declaration order, matching the Parcel constructor. Null fields
     * are written as null and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(prod_id);
        dest.writeString(prod_barcode);
        dest.writeString(prod_validation_code);
        dest.writeString(prod_sapcode);
        dest.writeString(prod_name);
        dest.writeString(prod_dop);
        dest.writeString(prod_invoice);
        dest.writeString(prod_date);
        dest.writeString(prod_status);
    }

    /**
     * Android finds this field by the name CREATOR. newArray lets Android size typed arrays of the
     * bean.
     */
    public static final Creator<RegisteredProducsBean> CREATOR = new Creator<RegisteredProducsBean>() {
        @Override
        public RegisteredProducsBean createFromParcel(Parcel in) {
            return new RegisteredProducsBean(in);
        }

        @Override
        public RegisteredProducsBean[] newArray(int size) {
            return new RegisteredProducsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
