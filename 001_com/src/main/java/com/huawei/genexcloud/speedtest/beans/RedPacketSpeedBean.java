/*
 * Parcelable result of a red-packet speed test: delay, loss rate and jitter for the grab and
 * unpack steps, plus electricity, memory and network-type ints. Seven fields are ints and the two
 * loss rates are floats. The Parcel constructor reads them in the same nine-step order that
 * writeToParcel writes them, so both sides must change together.
 */
package com.huawei.genexcloud.speedtest.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Red Packet Speed
 */
public class RedPacketSpeedBean implements Parcelable {
    /**
     * Grab Red Packet Delay
     */
    private int grabDelay;

    /**
     * Grab Red Packet Packet Loss Rate
     */
    private float grabLoss;

    /**
     * Grab Red Packet Jitter
     */
    private int grabJitter;

    /**
     * Delay of Open Red Packet
     */
    private int unpackDelay;

    /**
     *  Open Red Packet Packet Loss Rate
     */
    private float unpackLoss;

    /**
     * Open Red Packet Jitter
     */
    private int unpackJitter;

    /**
     * The electricity
     */
    private int electricity;

    /**
     * Memory
     */
    private int memory;

    /**
     * Network Type
     */
    private int networkType;

    /**
     * Read order is grabDelay, grabLoss, grabJitter, unpackDelay, unpackLoss, unpackJitter,
     * electricity, memory, networkType. An int and a float both take four bytes, so a type
     * mismatch here gives wrong values rather than an exception.
     */
    protected RedPacketSpeedBean(Parcel in) {
        grabDelay = in.readInt();
        grabLoss = in.readFloat();
        grabJitter = in.readInt();
        unpackDelay = in.readInt();
        unpackLoss = in.readFloat();
        unpackJitter = in.readInt();
        electricity = in.readInt();
        memory = in.readInt();
        networkType = in.readInt();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel; the accessor below returns the
     * same static object.
     */
    public static final Creator<RedPacketSpeedBean> CREATOR = new Creator<RedPacketSpeedBean>() {
        @Override
        public RedPacketSpeedBean createFromParcel(Parcel in) {
            return new RedPacketSpeedBean(in);
        }

        @Override
        public RedPacketSpeedBean[] newArray(int size) {
            return new RedPacketSpeedBean[size];
        }
    };

    public RedPacketSpeedBean() {
    }

    /**
     * Returns the static CREATOR field. Android finds the creator through that field, not through
     * this method.
     */
    public static Creator<RedPacketSpeedBean> getCREATOR() {
        return CREATOR;
    }

    public int getElectricity() {
        return electricity;
    }

    public int getGrabDelay() {
        return grabDelay;
    }

    public int getGrabJitter() {
        return grabJitter;
    }

    public float getGrabLoss() {
        return grabLoss;
    }

    public int getMemory() {
        return memory;
    }

    public int getNetworkType() {
        return networkType;
    }

    public int getUnpackDelay() {
        return unpackDelay;
    }

    public int getUnpackJitter() {
        return unpackJitter;
    }

    public float getUnpackLoss() {
        return unpackLoss;
    }

    public void setElectricity(int electricity) {
        this.electricity = electricity;
    }

    public void setGrabDelay(int grabDelay) {
        this.grabDelay = grabDelay;
    }

    public void setGrabJitter(int grabJitter) {
        this.grabJitter = grabJitter;
    }

    public void setGrabLoss(float grabLoss) {
        this.grabLoss = grabLoss;
    }

    public void setMemory(int memory) {
        this.memory = memory;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setUnpackDelay(int unpackDelay) {
        this.unpackDelay = unpackDelay;
    }

    public void setUnpackJitter(int unpackJitter) {
        this.unpackJitter = unpackJitter;
    }

    public void setUnpackLoss(float unpackLoss) {
        this.unpackLoss = unpackLoss;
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
        dest.writeInt(grabDelay);
        dest.writeFloat(grabLoss);
        dest.writeInt(grabJitter);
        dest.writeInt(unpackDelay);
        dest.writeFloat(unpackLoss);
        dest.writeInt(unpackJitter);
        dest.writeInt(electricity);
        dest.writeInt(memory);
        dest.writeInt(networkType);
    }
}
