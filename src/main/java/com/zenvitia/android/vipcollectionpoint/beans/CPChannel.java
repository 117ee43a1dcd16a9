/*
 * Pairs a channel id with a channel name, both strings. It parcels them id first, name second, so
 * CREATOR can rebuild the pair elsewhere.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CPChannel implements Parcelable {

    private String channelid,channelname;

    public CPChannel()
    {

    }

    /**
     * Reads channelid and then channelname, in the order writeToParcel uses. Parcel reads are
     * positional, so the two methods must stay aligned.
     */
    protected CPChannel(Parcel in) {
        channelid = in.readString();
        channelname = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelid);
        dest.writeString(channelname);
    }

    public static final Creator<CPChannel> CREATOR = new Creator<CPChannel>() {
        @Override
        public CPChannel createFromParcel(Parcel in) {
            return new CPChannel(in);
        }

        @Override
        public CPChannel[] newArray(int size) {
            return new CPChannel[size];
        }
    };

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    /**
     * Returns 0 because nothing written is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
