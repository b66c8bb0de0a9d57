/*
 * Carries one ping result as three ints, pingMs, diubao and doudong, and can cross an Android
 * Parcel. A default instance has every field at 0. SpeedSdkManager sends such an instance to
 * listeners when a ping fails without data.
 */
package com.huawei.speedtestsdk.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ping 参数实体
 *
 */
public class PingData implements Parcelable {
    private int pingMs;
    //丢包
    private int diubao;
    //抖动
    private int doudong;

    public int getDiubao() {
        return diubao;
    }

    public int getDoudong() {
        return doudong;
    }

    public int getPingMs() {
        return pingMs;
    }

    public void setDiubao(int diubao) {
        this.diubao = diubao;
    }

    public void setDoudong(int doudong) {
        this.doudong = doudong;
    }

    public void setPingMs(int pingMs) {
        this.pingMs = pingMs;
    }

    @Override
    public String toString() {
        // Joins fields without separators. For example, pingMs 20, doudong 3 and diubao 0 print as
        // pingMs:20doudong:3diubao:0.
        return "pingMs:" + pingMs + "doudong:" + doudong + "diubao:" + diubao;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order pingMs, doudong, diubao. The Parcel constructor must read in this
        // same order, or values land in the wrong fields.
        dest.writeInt(this.pingMs);
        dest.writeInt(this.doudong);
        dest.writeInt(this.diubao);

    }

    public PingData() {
    }

    protected PingData(Parcel in) {
        this.pingMs = in.readInt();
        this.doudong = in.readInt();
        this.diubao = in.readInt();
    }

    /**
     * Parcelable requires this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<PingData> CREATOR = new Creator<PingData>() {
        @Override
        public PingData createFromParcel(Parcel source) {
            return new PingData(source);
        }

        @Override
        public PingData[] newArray(int size) {
            return new PingData[size];
        }
    };
}
