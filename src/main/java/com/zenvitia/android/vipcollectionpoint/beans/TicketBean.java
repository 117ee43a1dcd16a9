/*
 * Holds a ticket's customer, product, OTP, repair, warehouse and work header data as strings, plus
 * five string lists for images, all null until a setter or the Parcel constructor fills them. The
 * 36 fields that have getters are the ones written to a Parcel and read back, and only those. The
 * setter-only fields stay with this object alone, so a ticket rebuilt from a parcel has all of
 * them null.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A repair or replacement ticket as the list screens read it; it travels between screens
 * as the "ticketdetails" extra.
 */
public class TicketBean implements Parcelable {

    /**
     * Of these six, ticket_created_name, ticket_created_on and ticket_defect_name cross a parcel;
     * the created id, defect id and last-modified fields have setters only.
     */
    private String ticket_created_id, ticket_created_name, ticket_created_on, ticket_defect_id, ticket_defect_name, ticket_last_modified;
    /**
     * ticket_modified_id and ticket_modified_name are setter-only and stay out of the parcel; the
     * ticket number, recommended action and status pair travel with it.
     */
    private String ticket_modified_id, ticket_modified_name, ticket_no, ticket_recommended_action, ticket_status_id, ticket_status_name;
    /**
     * All six customer fields on this line have getters and are parcelled.
     */
    private String customer_address, customer_age, customer_city, customer_country, customer_email, customer_gender;
    /**
     * customer_id is the one field here kept out of the parcel; the other five travel with it.
     */
    private String customer_id, customer_name, customer_pincode, customer_state, customer_zone, product_barcode;
    /**
     * appointment_date is setter-only and not parcelled, while the five product fields are.
     */
    private String product_bill_image, product_dop, product_name, product_stockno, product_warranty, appointment_date;
    /**
     * Of these, is_carlton and is_defect_image_compulsory are parcelled; the bag, luggage OTP and
     * otp_number values have setters only.
     */
    private String is_bag_ok, is_carlton, is_defect_image_compulsory, luggage_collected_otp, luggage_collected_otp_status, otp_number;
    /**
     * paidUnpaid, pick_otp and self_repair are parcelled; pick_otp_status and both repair center
     * fields stay in this instance only.
     */
    private String paidUnpaid, pick_otp, pick_otp_status, repair_center_id, repair_center_name, self_repair;
    /**
     * self_replacement, technician_name and warehouse_id cross a parcel; the spare request, spare
     * part and technician id fields do not.
     */
    private String self_replacement, spairrequest, spare_part_used, technician_id, technician_name, warehouse_id;
    /**
     * warehouse_name and warehouse_ticket_id are parcelled; the four work header fields are not.
     */
    private String warehouse_name, warehouse_ticket_id, work_header_reason, work_header_reason_id, work_header_status, work_header_status_name;
    /**
     * Setter-only and not parcelled.
     */
    private String work_status_remark;
    /**
     * The three defect lists are written after all the strings, in customer, call center, cp
     * order, and a null list stays null across the parcel.
     */
    private ArrayList<String> defect_image_by_customer;
    private ArrayList<String> defect_image_by_call_center;
    private ArrayList<String> defect_image_by_cp;
    /**
     * Neither repair proof list is written to the parcel, so both are null in a ticket read from
     * one.
     */
    private ArrayList<String> repair_proof_image_by_technician;
    private ArrayList<String> repair_proof_image_by_repair_center;

    /**
     * Leaves every field null for callers that fill the ticket through setters; unparcelling uses
     * the Parcel constructor instead.
     */
    public TicketBean() {

    }

    // reads the fields in the order that writeToParcel writes them
    protected TicketBean(Parcel in) {
        // A Parcel keeps no field names, so each read takes the next value; if writeToParcel
        // gained a string after ticket_no without a read here, ticket_recommended_action would get
        // that value and each later field would shift by one.
        ticket_created_name = in.readString();
        ticket_created_on = in.readString();
        ticket_defect_name = in.readString();
        ticket_no = in.readString();
        ticket_recommended_action = in.readString();
        ticket_status_id = in.readString();
        ticket_status_name = in.readString();
        customer_address = in.readString();
        customer_age = in.readString();
        customer_city = in.readString();
        customer_country = in.readString();
        customer_email = in.readString();
        customer_gender = in.readString();
        customer_name = in.readString();
        customer_pincode = in.readString();
        customer_state = in.readString();
        customer_zone = in.readString();
        product_barcode = in.readString();
        product_bill_image = in.readString();
        product_dop = in.readString();
        product_name = in.readString();
        product_stockno = in.readString();
        product_warranty = in.readString();
        is_carlton = in.readString();
        is_defect_image_compulsory = in.readString();
        paidUnpaid = in.readString();
        pick_otp = in.readString();
        self_repair = in.readString();
        self_replacement = in.readString();
        technician_name = in.readString();
        warehouse_id = in.readString();
        warehouse_name = in.readString();
        warehouse_ticket_id = in.readString();
        // createStringArrayList returns a new list, or null when writeStringList was given null,
        // so users of the defect list getters must allow for null.
        defect_image_by_customer = in.createStringArrayList();
        defect_image_by_call_center = in.createStringArrayList();
        defect_image_by_cp = in.createStringArrayList();
    }

    /**
     * Android looks up this public static field by the name CREATOR when it rebuilds a TicketBean
     * from a Parcel; renaming or removing it breaks unparcelling.
     */
    public static final Creator<TicketBean> CREATOR = new Creator<TicketBean>() {
        @Override
        public TicketBean createFromParcel(Parcel in) {
            return new TicketBean(in);
        }

        @Override
        public TicketBean[] newArray(int size) {
            return new TicketBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and string lists, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here needs its read at the same position in the Parcel constructor; a null
        // string is written as a marker that readString turns back into null.
        dest.writeString(ticket_created_name);
        dest.writeString(ticket_created_on);
        dest.writeString(ticket_defect_name);
        dest.writeString(ticket_no);
        dest.writeString(ticket_recommended_action);
        dest.writeString(ticket_status_id);
        dest.writeString(ticket_status_name);
        dest.writeString(customer_address);
        dest.writeString(customer_age);
        dest.writeString(customer_city);
        dest.writeString(customer_country);
        dest.writeString(customer_email);
        dest.writeString(customer_gender);
        dest.writeString(customer_name);
        dest.writeString(customer_pincode);
        dest.writeString(customer_state);
        dest.writeString(customer_zone);
        dest.writeString(product_barcode);
        dest.writeString(product_bill_image);
        dest.writeString(product_dop);
        dest.writeString(product_name);
        dest.writeString(product_stockno);
        dest.writeString(product_warranty);
        dest.writeString(is_carlton);
        dest.writeString(is_defect_image_compulsory);
        dest.writeString(paidUnpaid);
        dest.writeString(pick_otp);
        dest.writeString(self_repair);
        dest.writeString(self_replacement);
        dest.writeString(technician_name);
        dest.writeString(warehouse_id);
        dest.writeString(warehouse_name);
        dest.writeString(warehouse_ticket_id);
        // writeStringList writes the size and then each string, or a size of -1 for a null list.
        dest.writeStringList(defect_image_by_customer);
        dest.writeStringList(defect_image_by_call_center);
        dest.writeStringList(defect_image_by_cp);
    }

    /**
     * Stored only in this instance; writeToParcel leaves it out, so a copy made from a parcel has
     * it null.
     */
    public void setTicket_created_id(String ticket_created_id) {
        this.ticket_created_id = ticket_created_id;
    }

    public String getTicket_created_name() {
        return ticket_created_name;
    }

    public void setTicket_created_name(String ticket_created_name) {
        this.ticket_created_name = ticket_created_name;
    }

    public String getTicket_created_on() {
        return ticket_created_on;
    }

    public void setTicket_created_on(String ticket_created_on) {
        this.ticket_created_on = ticket_created_on;
    }

    /**
     * The defect id has no getter and is not parcelled; only the defect name reaches another
     * screen through the parcel.
     */
    public void setTicket_defect_id(String ticket_defect_id) {
        this.ticket_defect_id = ticket_defect_id;
    }

    public String getTicket_defect_name() {
        return ticket_defect_name;
    }

    public void setTicket_defect_name(String ticket_defect_name) {
        this.ticket_defect_name = ticket_defect_name;
    }

    /**
     * Last-modified, modified id and modified name all stay on this object and are absent from any
     * parcelled copy.
     */
    public void setTicket_last_modified(String ticket_last_modified) {
        this.ticket_last_modified = ticket_last_modified;
    }

    public void setTicket_modified_id(String ticket_modified_id) {
        this.ticket_modified_id = ticket_modified_id;
    }

    public void setTicket_modified_name(String ticket_modified_name) {
        this.ticket_modified_name = ticket_modified_name;
    }

    /**
     * Returns the number exactly as passed to setTicket_no, possibly null, with no formatting.
     */
    public String getTicket_no() {
        return ticket_no;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }

    public String getTicket_recommended_action() {
        return ticket_recommended_action;
    }

    public void setTicket_recommended_action(String ticket_recommended_action) {
        this.ticket_recommended_action = ticket_recommended_action;
    }

    /**
     * Status id and name are set separately, and nothing here keeps the two consistent with each
     * other.
     */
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

    public String getCustomer_address() {
        return customer_address;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    /**
     * Age is held as a string; no parsing or range check happens here.
     */
    public String getCustomer_age() {
        return customer_age;
    }

    public void setCustomer_age(String customer_age) {
        this.customer_age = customer_age;
    }

    public String getCustomer_city() {
        return customer_city;
    }

    public void setCustomer_city(String customer_city) {
        this.customer_city = customer_city;
    }

    public String getCustomer_country() {
        return customer_country;
    }

    public void setCustomer_country(String customer_country) {
        this.customer_country = customer_country;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public String getCustomer_gender() {
        return customer_gender;
    }

    public void setCustomer_gender(String customer_gender) {
        this.customer_gender = customer_gender;
    }

    /**
     * customer_id has no getter and is not parcelled.
     */
    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    /**
     * The pincode stays a string, so any leading zeros are kept.
     */
    public String getCustomer_pincode() {
        return customer_pincode;
    }

    public void setCustomer_pincode(String customer_pincode) {
        this.customer_pincode = customer_pincode;
    }

    public String getCustomer_state() {
        return customer_state;
    }

    public void setCustomer_state(String customer_state) {
        this.customer_state = customer_state;
    }

    public String getCustomer_zone() {
        return customer_zone;
    }

    public void setCustomer_zone(String customer_zone) {
        this.customer_zone = customer_zone;
    }

    public String getProduct_barcode() {
        return product_barcode;
    }

    public void setProduct_barcode(String product_barcode) {
        this.product_barcode = product_barcode;
    }

    /**
     * One string, parcelled with the other product fields, unlike the defect images, which are
     * lists.
     */
    public String getProduct_bill_image() {
        return product_bill_image;
    }

    public void setProduct_bill_image(String product_bill_image) {
        this.product_bill_image = product_bill_image;
    }

    /**
     * Returned as stored; no date parsing or format check happens here.
     */
    public String getProduct_dop() {
        return product_dop;
    }

    public void setProduct_dop(String product_dop) {
        this.product_dop = product_dop;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_stockno() {
        return product_stockno;
    }

    public void setProduct_stockno(String product_stockno) {
        this.product_stockno = product_stockno;
    }

    public String getProduct_warranty() {
        return product_warranty;
    }

    public void setProduct_warranty(String product_warranty) {
        this.product_warranty = product_warranty;
    }

    /**
     * appointment_date has no getter and is left out of the parcel.
     */
    public void setAppointment_date(String appointment_date) {
        this.appointment_date = appointment_date;
    }

    /**
     * Like the other flags, kept as a string rather than a boolean; this one has no getter and is
     * not parcelled.
     */
    public void setIs_bag_ok(String is_bag_ok) {
        this.is_bag_ok = is_bag_ok;
    }

    /**
     * Flags such as this one are strings, so callers compare text values, not booleans.
     */
    public String getIs_carlton() {
        return is_carlton;
    }

    public void setIs_carlton(String is_carlton) {
        this.is_carlton = is_carlton;
    }

    public String getIs_defect_image_compulsory() {
        return is_defect_image_compulsory;
    }

    public void setIs_defect_image_compulsory(String is_defect_image_compulsory) {
        this.is_defect_image_compulsory = is_defect_image_compulsory;
    }

    /**
     * Neither luggage OTP field nor otp_number is parcelled, so screens reached through the parcel
     * see them null.
     */
    public void setLuggage_collected_otp(String luggage_collected_otp) {
        this.luggage_collected_otp = luggage_collected_otp;
    }

    public void setLuggage_collected_otp_status(String luggage_collected_otp_status) {
        this.luggage_collected_otp_status = luggage_collected_otp_status;
    }

    public void setOtp_number(String otp_number) {
        this.otp_number = otp_number;
    }

    /**
     * Paid state is a free string, carried through the parcel unchanged.
     */
    public String getPaidUnpaid() {
        return paidUnpaid;
    }

    public void setPaidUnpaid(String paidUnpaid) {
        this.paidUnpaid = paidUnpaid;
    }

    public String getPick_otp() {
        return pick_otp;
    }

    public void setPick_otp(String pick_otp) {
        this.pick_otp = pick_otp;
    }

    /**
     * pick_otp_status has no getter and is not parcelled, while pick_otp is, so a parcelled copy
     * has the OTP but no status.
     */
    public void setPick_otp_status(String pick_otp_status) {
        this.pick_otp_status = pick_otp_status;
    }

    /**
     * Both repair center fields are setter-only and not parcelled.
     */
    public void setRepair_center_id(String repair_center_id) {
        this.repair_center_id = repair_center_id;
    }

    public void setRepair_center_name(String repair_center_name) {
        this.repair_center_name = repair_center_name;
    }

    public String getSelf_repair() {
        return self_repair;
    }

    public void setSelf_repair(String self_repair) {
        this.self_repair = self_repair;
    }

    public String getSelf_replacement() {
        return self_replacement;
    }

    public void setSelf_replacement(String self_replacement) {
        this.self_replacement = self_replacement;
    }

    /**
     * The spare request and spare part values stay in this instance only.
     */
    public void setSpairrequest(String spairrequest) {
        this.spairrequest = spairrequest;
    }

    public void setSpare_part_used(String spare_part_used) {
        this.spare_part_used = spare_part_used;
    }

    /**
     * Only the technician name is parcelled; the id set here is not.
     */
    public void setTechnician_id(String technician_id) {
        this.technician_id = technician_id;
    }

    public String getTechnician_name() {
        return technician_name;
    }

    public void setTechnician_name(String technician_name) {
        this.technician_name = technician_name;
    }

    /**
     * Warehouse id, name and ticket id are all parcelled and come back as the same strings.
     */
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

    public String getWarehouse_ticket_id() {
        return warehouse_ticket_id;
    }

    public void setWarehouse_ticket_id(String warehouse_ticket_id) {
        this.warehouse_ticket_id = warehouse_ticket_id;
    }

    /**
     * The four work header setters store values that no getter returns and the parcel leaves out.
     */
    public void setWork_header_reason(String work_header_reason) {
        this.work_header_reason = work_header_reason;
    }

    public void setWork_header_reason_id(String work_header_reason_id) {
        this.work_header_reason_id = work_header_reason_id;
    }

    public void setWork_header_status(String work_header_status) {
        this.work_header_status = work_header_status;
    }

    public void setWork_header_status_name(String work_header_status_name) {
        this.work_header_status_name = work_header_status_name;
    }

    /**
     * Kept in this instance only, not parcelled.
     */
    public void setWork_status_remark(String work_status_remark) {
        this.work_status_remark = work_status_remark;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds to it changes this ticket;
     * a ticket rebuilt from a parcel has its own new lists.
     */
    public ArrayList<String> getDefect_image_by_customer() {
        return defect_image_by_customer;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through this
     * ticket too.
     */
    public void setDefect_image_by_customer(ArrayList<String> defect_image_by_customer) {
        this.defect_image_by_customer = defect_image_by_customer;
    }

    public ArrayList<String> getDefect_image_by_call_center() {
        return defect_image_by_call_center;
    }

    public void setDefect_image_by_call_center(ArrayList<String> defect_image_by_call_center) {
        this.defect_image_by_call_center = defect_image_by_call_center;
    }

    public ArrayList<String> getDefect_image_by_cp() {
        return defect_image_by_cp;
    }

    public void setDefect_image_by_cp(ArrayList<String> defect_image_by_cp) {
        this.defect_image_by_cp = defect_image_by_cp;
    }

    /**
     * Both repair proof lists are setter-only and excluded from the parcel.
     */
    public void setRepair_proof_image_by_technician(ArrayList<String> repair_proof_image_by_technician) {
        this.repair_proof_image_by_technician = repair_proof_image_by_technician;
    }

    public void setRepair_proof_image_by_repair_center(ArrayList<String> repair_proof_image_by_repair_center) {
        this.repair_proof_image_by_repair_center = repair_proof_image_by_repair_center;
    }
}
