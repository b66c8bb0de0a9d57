/*
 * Holds the figures of one speed measurement: start and end times, delay, total bytes, average
 * speed and a state text. It offers plain getters and setters and implements Parcelable, so
 * instances can be passed between Android components.
 */
package com.huawei.speedtestsdk.upload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 速度结果类，用于存放测试的测试时间、数据量等信息
 */
public class SpeedData implements Parcelable {

    /**
     * Parcelable requires this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<SpeedData> CREATOR = new SpeedDataCreator();
    private long startTime;

    private long endTime;

    private long delay;

    private long allByte;

    private long avgSpeed;

    private String state;

    public SpeedData() {
    }

    public long getAllByte() {
        return allByte;
    }

    public long getAvgSpeed() {
        return avgSpeed;
    }

    public long getDelay() {
        return delay;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getState() {
        return state;
    }

    public void setAllByte(long allByte) {
        this.allByte = allByte;
    }

    public void setAvgSpeed(long avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in SpeedData(Parcel), because Parcel values carry
        // no names; a new field must be added at the same position in both.
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(delay);
        dest.writeLong(allByte);
        dest.writeLong(avgSpeed);
        dest.writeString(state);
    }

    protected SpeedData(Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
        delay = in.readLong();
        allByte = in.readLong();
        avgSpeed = in.readLong();
        // readString returns null when writeToParcel wrote a null state.
        state = in.readString();
    }
}
