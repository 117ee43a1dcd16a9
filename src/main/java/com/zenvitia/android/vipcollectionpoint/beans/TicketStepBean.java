/*
 * Holds a step's number, name and status as three strings. Unlike the other beans it is not
 * Parcelable, so it cannot be written to a Parcel as it stands.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

public class TicketStepBean {
    private String step_number,step_name,step_status;

    public String getStep_number() {
        return step_number;
    }

    public void setStep_number(String step_number) {
        this.step_number = step_number;
    }

    public String getStep_name() {
        return step_name;
    }

    public void setStep_name(String step_name) {
        this.step_name = step_name;
    }

    public String getStep_status() {
        return step_status;
    }

    public void setStep_status(String step_status) {
        this.step_status = step_status;
    }
}
