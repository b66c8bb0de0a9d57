package com.huawei.hms.network.speedtest;

import android.os.Parcelable;

/**
 * A speed test node as the engine hands it to callers. Type 0 is a normal node, type 1 a CDN node.
 */
public abstract class SpeedTestServer implements Parcelable {
    public abstract String getCity();

    public abstract String getCountryCode();

    public abstract double getDistance();

    public abstract String getId();

    public abstract String getName();

    public abstract String getOperator();

    public abstract int getType();
}
