/*
 * Holds fourteen text fields and lets the record travel between Android components as a Parcel.
 * The fields are old and new barcodes, air bill, courier and bill numbers, a dispatch date, a
 * reason id and collection point name, code and address details. Callers either fill an empty bean
 * through setters or receive one rebuilt by CREATOR through the Parcel constructor. writeToParcel
 * and that constructor walk the fields in one fixed order, so the two must change together.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class AcknowledgeWarehouseBean implements Parcelable {

    /**
     * Every field is null after the no-argument constructor. The Parcel carries them in
     * declaration order, with reason_id seventh, before the cp_ group.
     */
    private String   old_barcode,
            new_barcode,
            air_bill_no,
            courier_no,
            bill_no,
            dispatch_date,
            reason_id,

            cp_name,
            cp_sap_code,
            cp_pin,
            cp_city,
            cp_state,
            cp_country,
            cp_address;

    public AcknowledgeWarehouseBean()
    {

    }

    /**
     * Reads the fourteen strings in exactly the order writeToParcel wrote them. Parcel values are
     * positional, so swapping two reads would silently put, say, the courier number into bill_no
     * instead of failing.
     */
    protected AcknowledgeWarehouseBean(Parcel in) {
        old_barcode = in.readString();
        new_barcode = in.readString();
        air_bill_no = in.readString();
        courier_no = in.readString();
        bill_no = in.readString();
        dispatch_date = in.readString();
        reason_id = in.readString();
        cp_name = in.readString();
        cp_sap_code = in.readString();
        cp_pin = in.readString();
        cp_city = in.readString();
        cp_state = in.readString();
        cp_country = in.readString();
        cp_address = in.readString();
    }

    /**
     * Writes each field once, in declaration order, and flags is not used. A null field is written
     * as null and read back as null, so unset values survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(old_barcode);
        dest.writeString(new_barcode);
        dest.writeString(air_bill_no);
        dest.writeString(courier_no);
        dest.writeString(bill_no);
        dest.writeString(dispatch_date);
        dest.writeString(reason_id);
        dest.writeString(cp_name);
        dest.writeString(cp_sap_code);
        dest.writeString(cp_pin);
        dest.writeString(cp_city);
        dest.writeString(cp_state);
        dest.writeString(cp_country);
        dest.writeString(cp_address);

    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling. It delegates
     * to the protected Parcel constructor.
     */
    public static final Creator<AcknowledgeWarehouseBean> CREATOR = new Creator<AcknowledgeWarehouseBean>() {
        @Override
        public AcknowledgeWarehouseBean createFromParcel(Parcel in) {
            return new AcknowledgeWarehouseBean(in);
        }

        @Override
        public AcknowledgeWarehouseBean[] newArray(int size) {
            return new AcknowledgeWarehouseBean[size];
        }
    };

    /**
     * Returns 0 because the bean writes no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getOld_barcode() {
        return old_barcode;
    }

    public void setOld_barcode(String old_barcode) {
        this.old_barcode = old_barcode;
    }

    public String getNew_barcode() {
        return new_barcode;
    }

    public void setNew_barcode(String new_barcode) {
        this.new_barcode = new_barcode;
    }

    public String getAir_bill_no() {
        return air_bill_no;
    }

    public void setAir_bill_no(String air_bill_no) {
        this.air_bill_no = air_bill_no;
    }

    public String getCourier_no() {
        return courier_no;
    }

    public void setCourier_no(String courier_no) {
        this.courier_no = courier_no;
    }

    public String getBill_no() {
        return bill_no;
    }

    public void setBill_no(String bill_no) {
        this.bill_no = bill_no;
    }

    public String getDispatch_date() {
        return dispatch_date;
    }

    public void setDispatch_date(String dispatch_date) {
        this.dispatch_date = dispatch_date;
    }

    public String getCp_name() {
        return cp_name;
    }

    public void setCp_name(String cp_name) {
        this.cp_name = cp_name;
    }

    public String getCp_sap_code() {
        return cp_sap_code;
    }

    public void setCp_sap_code(String cp_sap_code) {
        this.cp_sap_code = cp_sap_code;
    }

    public String getCp_pin() {
        return cp_pin;
    }

    public void setCp_pin(String cp_pin) {
        this.cp_pin = cp_pin;
    }

    public String getCp_city() {
        return cp_city;
    }

    public void setCp_city(String cp_city) {
        this.cp_city = cp_city;
    }

    public String getCp_state() {
        return cp_state;
    }

    public void setCp_state(String cp_state) {
        this.cp_state = cp_state;
    }

    public String getCp_country() {
        return cp_country;
    }

    public void setCp_country(String cp_country) {
        this.cp_country = cp_country;
    }

    public String getCp_address() {
        return cp_address;
    }

    public void setCp_address(String cp_address) {
        this.cp_address = cp_address;
    }

    /**
     * reason_id is declared and parceled seventh, between dispatch_date and cp_name, even though
     * its accessors come last.
     */
    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }

}
