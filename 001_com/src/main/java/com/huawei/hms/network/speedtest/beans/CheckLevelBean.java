/*
 * Carries three event fields: network type, event type and event content. It can be passed between
 * Android components as a Parcelable.
 */
package com.huawei.hms.network.speedtest.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckLevelBean implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances from a Parcel. It delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<CheckLevelBean> CREATOR = new Creator<CheckLevelBean>() {
        @Override
        public CheckLevelBean createFromParcel(Parcel source) {
            return new CheckLevelBean(source);
        }

        @Override
        public CheckLevelBean[] newArray(int size) {
            return new CheckLevelBean[size];
        }
    };
    private String networkType;
    private int eventType;
    private String eventContent;

    public CheckLevelBean() {
    }

    public String getEventContent() {
        return eventContent;
    }

    public int getEventType() {
        return eventType;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor. Reordering
        // either side shifts every later field and mixes up the string and int values.
        dest.writeString(this.networkType);
        dest.writeInt(this.eventType);
        dest.writeString(this.eventContent);
    }

    protected CheckLevelBean(Parcel in) {
        this.networkType = in.readString();
        this.eventType = in.readInt();
        this.eventContent = in.readString();
    }
}
