/*
 * Describes a speed test node through abstract getters that subclasses implement and parcel;
 * toString turns those getters into a one-line summary.
 */
package com.huawei.hms.petalspeed.speedtest;

import android.os.Parcelable;

/**
 * A speed test node, as the service and the server manager hand it out.
 */
public abstract class SpeedTestServer implements Parcelable {
    public abstract String getId();

    public abstract int getType();

    public abstract String getName();

    public abstract String getOperator();

    public abstract String getCity();

    public abstract String getCountryCode();

    public abstract double getDistance();

    @Override
    public String toString() {
        // Calls each getter, so a subclass's values appear here; string fields are quoted, while
        // type and distance are not.
        return "SpeedTestServer{id='" + getId() + "', type=" + getType() + ", name='" + getName() + "', operator='"
            + getOperator() + "', city='" + getCity() + "', countryCode='" + getCountryCode() + "', distance="
            + getDistance() + '}';
    }
}
