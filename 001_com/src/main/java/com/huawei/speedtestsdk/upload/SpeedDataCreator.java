/*
 * Serves as the Parcelable creator for SpeedData: SpeedData's Parcel constructor does the reading,
 * and newArray returns an array of nulls of the given size.
 */
package com.huawei.speedtestsdk.upload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a SpeedData from a Parcel.
 */
class SpeedDataCreator implements Parcelable.Creator<SpeedData> {
    @Override
    public SpeedData createFromParcel(Parcel source) {
        return new SpeedData(source);
    }

    @Override
    public SpeedData[] newArray(int size) {
        return new SpeedData[size];
    }
}
