/*
 * Carries one device entry (brand, IP and MAC text, a device type, a known flag and a test id)
 * that can travel between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the six fields in the same order, with strings and ints interleaved as
 * written; otherwise values are read into the wrong fields.
 */
package com.huawei.genexcloud.speedtest.tools.wifisquatter;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiItem implements Parcelable {
    private String brandName;

    private String ipView;

    private String macView;

    private int deviceType;

    private int isKnown;

    private String testId;

    public String getBrandName() {
        return brandName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getIpView() {
        return ipView;
    }

    public int getIsKnown() {
        return isKnown;
    }

    public String getMacView() {
        return macView;
    }

    public String getTestId() {
        return testId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setIpView(String ipView) {
        this.ipView = ipView;
    }

    public void setIsKnown(int isKnown) {
        this.isKnown = isKnown;
    }

    public void setMacView(String macView) {
        this.macView = macView;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout: brandName, ipView, macView, deviceType, isKnown, testId. A
     * new field must be added at the same position in WifiItem(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brandName);
        dest.writeString(ipView);
        dest.writeString(macView);
        dest.writeInt(deviceType);
        dest.writeInt(isKnown);
        dest.writeString(testId);
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single items and arrays from a Parcel.
     */
    public static final Parcelable.Creator<WifiItem> CREATOR = new Parcelable.Creator<WifiItem>() {
        @Override
        public WifiItem createFromParcel(Parcel source) {
            return new WifiItem(source);
        }

        @Override
        public WifiItem[] newArray(int size) {
            return new WifiItem[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them; null strings written there come
     * back as null.
     */
    protected WifiItem(Parcel in) {
        brandName = in.readString();
        ipView = in.readString();
        macView = in.readString();
        deviceType = in.readInt();
        isKnown = in.readInt();
        testId = in.readString();
    }

    /**
     * Leaves the strings null and the ints 0 until the setters run.
     */
    public WifiItem() {}
};
