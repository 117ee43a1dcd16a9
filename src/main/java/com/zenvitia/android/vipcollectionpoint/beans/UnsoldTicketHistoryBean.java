/*
 * Holds one comment entry with its creator, creation time, modifier and modification time, all
 * plain strings with a getter and a setter each and no parsing or checks.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

public class UnsoldTicketHistoryBean {

    private String comments, created_by, created_on, modified_by, modified_on;

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    /**
     * Returned exactly as stored, so any formatting or ordering of times is up to the caller.
     */
    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getModified_by() {
        return modified_by;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    public String getModified_on() {
        return modified_on;
    }

    public void setModified_on(String modified_on) {
        this.modified_on = modified_on;
    }
}
