/*
 * Holds eight numeric values (four floats, three ints and one long) behind plain getters and
 * setters, and lets them cross Android Parcel boundaries. writeToParcel writes the fields in one
 * fixed order, and the protected Parcel constructor reads them back in that same order. CREATOR
 * calls that constructor when the system rebuilds an instance, and builds arrays on request.
 */
package com.huawei.genexcloud.speedtest.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioVideoResultBean implements Parcelable {
    private float videoQuality;
    private float audioQuality;
    private long delay;
    private float lossPacket;
    private int bandwidth;
    private int jitter;
    private float cartonRate;
    private int networkType;

    /**
     * Leaves every field at zero; values arrive only through the setters or the Parcel
     * constructor.
     */
    public AudioVideoResultBean() {}

    public float getAudioQuality() {
        return audioQuality;
    }

    public int getBandwidth() {
        return bandwidth;
    }

    public float getCartonRate() {
        return cartonRate;
    }

    public long getDelay() {
        return delay;
    }

    public int getJitter() {
        return jitter;
    }

    public float getLossPacket() {
        return lossPacket;
    }

    public int getNetworkType() {
        return networkType;
    }

    public float getVideoQuality() {
        return videoQuality;
    }

    public void setAudioQuality(float audioQuality) {
        this.audioQuality = audioQuality;
    }

    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setCartonRate(float cartonRate) {
        this.cartonRate = cartonRate;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setJitter(int jitter) {
        this.jitter = jitter;
    }

    public void setLossPacket(float lossPacket) {
        this.lossPacket = lossPacket;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setVideoQuality(float videoQuality) {
        this.videoQuality = videoQuality;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor; swapping two lines
        // on one side only, for example delay and lossPacket, shifts the bytes and fills fields
        // with wrong values.
        dest.writeFloat(this.videoQuality);
        dest.writeFloat(this.audioQuality);
        dest.writeLong(this.delay);
        dest.writeFloat(this.lossPacket);
        dest.writeInt(this.bandwidth);
        dest.writeInt(this.jitter);
        dest.writeFloat(this.cartonRate);
        dest.writeInt(this.networkType);
    }

    /**
     * Reached through CREATOR. Each read must use the same type as its matching write, since
     * readLong for delay consumes eight bytes where readInt would take four.
     */
    protected AudioVideoResultBean(Parcel in) {
        this.videoQuality = in.readFloat();
        this.audioQuality = in.readFloat();
        this.delay = in.readLong();
        this.lossPacket = in.readFloat();
        this.bandwidth = in.readInt();
        this.jitter = in.readInt();
        this.cartonRate = in.readFloat();
        this.networkType = in.readInt();
    }

    public static final Creator<AudioVideoResultBean> CREATOR = new Creator<AudioVideoResultBean>() {
        @Override
        public AudioVideoResultBean createFromParcel(Parcel source) {
            return new AudioVideoResultBean(source);
        }

        @Override
        public AudioVideoResultBean[] newArray(int size) {
            // Returns an array of size empty slots for the framework to fill.
            return new AudioVideoResultBean[size];
        }
    };
}
