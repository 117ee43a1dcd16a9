/*
 * Holds one history entry of a ticket as strings: a remark, who created and who last modified it
 * and when, and the status. Remark, modified date and modifier name can be read back, while
 * created date, creator name and status have setters only.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

public class TicketHistoryBean {

    private String remark, created_date, creator_name, modified_date, modifier_name, ticket_status;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Dates stay as the strings given, with no parsing.
     */
    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    public String getModified_date() {
        return modified_date;
    }

    public void setModified_date(String modified_date) {
        this.modified_date = modified_date;
    }

    public String getModifier_name() {
        return modifier_name;
    }

    public void setModifier_name(String modifier_name) {
        this.modifier_name = modifier_name;
    }

    public void setTicket_status(String ticket_status) {
        this.ticket_status = ticket_status;
    }
}
