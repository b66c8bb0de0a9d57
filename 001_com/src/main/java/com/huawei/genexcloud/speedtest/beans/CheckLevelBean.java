/*
 * Parcelable holder for a network type, an integer event type and event content text.
 * writeToParcel and the Parcel constructor must keep the same order: string, int, string.
 */
package com.huawei.genexcloud.speedtest.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckLevelBean implements Parcelable {
    private String networkType;

    private int eventType;

    private String eventContent;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    protected CheckLevelBean(Parcel in) {
        networkType = in.readString();
        eventType = in.readInt();
        eventContent = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<CheckLevelBean> CREATOR = new Creator<CheckLevelBean>() {
        @Override
        public CheckLevelBean createFromParcel(Parcel in) {
            return new CheckLevelBean(in);
        }

        @Override
        public CheckLevelBean[] newArray(int size) {
            return new CheckLevelBean[size];
        }
    };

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

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(networkType);
        dest.writeInt(eventType);
        dest.writeString(eventContent);
    }
}
