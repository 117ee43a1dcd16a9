/*
 * Holds one ticket record as string fields, a list of image strings and an int amount, with a
 * getter and setter per field, and lets Android pass it between components as a Parcelable. The
 * Parcel constructor and writeToParcel share one fixed field order, so the record is rebuilt field
 * for field. CREATOR is the entry point Android uses to turn a Parcel back into an instance
 * through that constructor.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UnsoldTicketBean implements Parcelable {

    /**
     * Every one of these may be null, because writeString and readString carry a null string
     * through the Parcel unchanged.
     */
    private String ticket_no, ticket_status_id, ticket_status_name, ticket_defect_id, ticket_defect_name,
            product_barcode, ticket_invoice_number, ticket_invoice_date, product_name;
    /**
     * This list goes through writeStringList and comes back through createStringArrayList, so the
     * receiving side gets a new ArrayList, and a null list comes back as null.
     */
    private ArrayList<String> defect_image_by_cp;
    private String technician_id, technician_name, ticket_created_on, ticket_last_modified, ticket_created_id,
            ticket_created_name;
    /**
     * As a primitive this is never null and reads 0 until set, both on a fresh bean and in what
     * gets written to the Parcel.
     */
    private int cn_amount;

    /**
     * Leaves every reference null and cn_amount at 0, so callers fill the bean through the
     * setters.
     */
    public UnsoldTicketBean(){

    }


    /**
     * Reads must follow the exact order of writeToParcel, because a Parcel has no field names. If
     * a field is added or moved on one side only, every later read picks up the wrong value.
     */
    protected UnsoldTicketBean(Parcel in) {
        ticket_no = in.readString();
        ticket_status_id = in.readString();
        ticket_status_name = in.readString();
        ticket_defect_id = in.readString();
        ticket_defect_name = in.readString();
        product_barcode = in.readString();
        ticket_invoice_number = in.readString();
        ticket_invoice_date = in.readString();
        product_name = in.readString();
        defect_image_by_cp = in.createStringArrayList();
        technician_id = in.readString();
        technician_name = in.readString();
        ticket_created_on = in.readString();
        ticket_last_modified = in.readString();
        ticket_created_id = in.readString();
        ticket_created_name = in.readString();
        cn_amount = in.readInt();
    }

    /**
     * Android finds this field by its name through reflection, so it must stay public, static,
     * final and called CREATOR.
     */
    public static final Creator<UnsoldTicketBean> CREATOR = new Creator<UnsoldTicketBean>() {
        @Override
        public UnsoldTicketBean createFromParcel(Parcel in) {
            return new UnsoldTicketBean(in);
        }

        @Override
        public UnsoldTicketBean[] newArray(int size) {
            return new UnsoldTicketBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 tells the platform that the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ticket_no);
        parcel.writeString(ticket_status_id);
        parcel.writeString(ticket_status_name);
        parcel.writeString(ticket_defect_id);
        parcel.writeString(ticket_defect_name);
        parcel.writeString(product_barcode);
        parcel.writeString(ticket_invoice_number);
        parcel.writeString(ticket_invoice_date);
        parcel.writeString(product_name);
        parcel.writeStringList(defect_image_by_cp);
        parcel.writeString(technician_id);
        parcel.writeString(technician_name);
        parcel.writeString(ticket_created_on);
        parcel.writeString(ticket_last_modified);
        parcel.writeString(ticket_created_id);
        parcel.writeString(ticket_created_name);
        parcel.writeInt(cn_amount);
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }

    public String getTicket_status_id() {
        return ticket_status_id;
    }

    public void setTicket_status_id(String ticket_status_id) {
        this.ticket_status_id = ticket_status_id;
    }

    public String getTicket_status_name() {
        return ticket_status_name;
    }

    public void setTicket_status_name(String ticket_status_name) {
        this.ticket_status_name = ticket_status_name;
    }

    public String getTicket_defect_id() {
        return ticket_defect_id;
    }

    public void setTicket_defect_id(String ticket_defect_id) {
        this.ticket_defect_id = ticket_defect_id;
    }

    public String getTicket_defect_name() {
        return ticket_defect_name;
    }

    public void setTicket_defect_name(String ticket_defect_name) {
        this.ticket_defect_name = ticket_defect_name;
    }

    public String getProduct_barcode() {
        return product_barcode;
    }

    public void setProduct_barcode(String product_barcode) {
        this.product_barcode = product_barcode;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    /**
     * Returns the stored list itself, so a caller who changes it also changes this bean.
     */
    public ArrayList<String> getDefect_image_by_cp() {
        return defect_image_by_cp;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes to that list show up here too.
     */
    public void setDefect_image_by_cp(ArrayList<String> defect_image_by_cp) {
        this.defect_image_by_cp = defect_image_by_cp;
    }

    public String getTechnician_id() {
        return technician_id;
    }

    public void setTechnician_id(String technician_id) {
        this.technician_id = technician_id;
    }

    public String getTechnician_name() {
        return technician_name;
    }

    public void setTechnician_name(String technician_name) {
        this.technician_name = technician_name;
    }

    public String getTicket_created_on() {
        return ticket_created_on;
    }

    public void setTicket_created_on(String ticket_created_on) {
        this.ticket_created_on = ticket_created_on;
    }

    public String getTicket_last_modified() {
        return ticket_last_modified;
    }

    public void setTicket_last_modified(String ticket_last_modified) {
        this.ticket_last_modified = ticket_last_modified;
    }

    public String getTicket_created_id() {
        return ticket_created_id;
    }

    public void setTicket_created_id(String ticket_created_id) {
        this.ticket_created_id = ticket_created_id;
    }

    public String getTicket_created_name() {
        return ticket_created_name;
    }

    public void setTicket_created_name(String ticket_created_name) {
        this.ticket_created_name = ticket_created_name;
    }

    public int getCn_amount() {
        return cn_amount;
    }

    public void setCn_amount(int cn_amount) {
        this.cn_amount = cn_amount;
    }

    public String getTicket_invoice_number() {
        return ticket_invoice_number;
    }

    public void setTicket_invoice_number(String ticket_invoice_number) {
        this.ticket_invoice_number = ticket_invoice_number;
    }

    public String getTicket_invoice_date() {
        return ticket_invoice_date;
    }

    public void setTicket_invoice_date(String ticket_invoice_date) {
        this.ticket_invoice_date = ticket_invoice_date;
    }
}
