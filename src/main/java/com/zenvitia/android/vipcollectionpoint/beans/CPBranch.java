/*
 * Pairs a branch id with a branch name, both strings. It parcels them id first, name second, so
 * CREATOR can rebuild the pair in another component.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CPBranch implements Parcelable {

    private String branchid,branchname;

    public CPBranch()
    {
        
    }

    /**
     * Reads branchid and then branchname, mirroring writeToParcel. Reversing either side would
     * swap id and name after a round trip.
     */
    protected CPBranch(Parcel in) {
        branchid = in.readString();
        branchname = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(branchid);
        dest.writeString(branchname);
    }

    public static final Creator<CPBranch> CREATOR = new Creator<CPBranch>() {
        @Override
        public CPBranch createFromParcel(Parcel in) {
            return new CPBranch(in);
        }

        @Override
        public CPBranch[] newArray(int size) {
            return new CPBranch[size];
        }
    };

    public String getBranchid() {
        return branchid;
    }

    public void setBranchid(String branchid) {
        this.branchid = branchid;
    }

    public String getBranchname() {
        return branchname;
    }

    public void setBranchname(String branchname) {
        this.branchname = branchname;
    }

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
