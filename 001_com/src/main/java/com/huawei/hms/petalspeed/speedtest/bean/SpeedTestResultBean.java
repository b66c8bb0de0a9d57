/*
 * Flattens a finished speed test result into an Android Parcel and rebuilds it from one. A bean is
 * filled either from a SpeedTestInfo, which supplies its result, server name, network name, start
 * time, address, forecast id, rank and sample lists, or from a Parcel via CREATOR. writeToParcel
 * and the Parcel constructor must handle the same thirteen fields in the same order. The Parcel
 * stores no field names, so any mismatch shifts every later read.
 */
package com.huawei.hms.petalspeed.speedtest.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;

import java.util.List;

public class SpeedTestResultBean implements Parcelable {
    /**
     * Android looks up this static field by the name CREATOR when unparcelling; createFromParcel
     * simply hands the Parcel to the reading constructor.
     */
    public static final Parcelable.Creator<SpeedTestResultBean> CREATOR = new Parcelable.Creator<SpeedTestResultBean>() {

        @Override // android.os.Parcelable.Creator
        public SpeedTestResultBean createFromParcel(Parcel in) {
            return new SpeedTestResultBean(in);
        }

        @Override // android.os.Parcelable.Creator
        public SpeedTestResultBean[] newArray(int size) {
            return new SpeedTestResultBean[size];
        }
    };

    private String address;

    private String forecastId;

    private int id;

    private List<Double> listDown;

    private List<Double> listUpload;

    private String netWork;

    private int rank;

    /**
     * Not set by the SpeedTestInfo constructor; in the Parcel it travels as one byte, 1 for true
     * and 0 for false.
     */
    private boolean select;

    private String serverId;

    private String serverName;

    private SpeedResult speedResult;

    private String testTime;

    private String traceId;

    /**
     * Calls Object.toString, so the text is the class name and hash code, not any field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    public String getAddress() {
        return this.address;
    }

    public String getForecastId() {
        return this.forecastId;
    }

    public int getId() {
        return this.id;
    }

    public List<Double> getListDown() {
        return this.listDown;
    }

    public List<Double> getListUpload() {
        return this.listUpload;
    }

    public String getNetWork() {
        return this.netWork;
    }

    public int getRank() {
        return this.rank;
    }

    public String getServerId() {
        return this.serverId;
    }

    public String getServerName() {
        return this.serverName;
    }

    public SpeedResult getSpeedResult() {
        return this.speedResult;
    }

    public String getTestTime() {
        return this.testTime;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public boolean isSelect() {
        return this.select;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setForecastId(String forecastId) {
        this.forecastId = forecastId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setListDown(List<Double> listDown) {
        this.listDown = listDown;
    }

    public void setListUpload(List<Double> listUpload) {
        this.listUpload = listUpload;
    }

    public void setNetWork(String netWork) {
        this.netWork = netWork;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSpeedResult(SpeedResult speedResult) {
        this.speedResult = speedResult;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Copies references, not contents: the two lists are the same ArrayLists held by
     * speedTestInfo. id, select, serverId and traceId keep their defaults, and serverName stays
     * null when no server is set; a null speedTestInfo throws NullPointerException.
     */
    public SpeedTestResultBean(SpeedTestInfo speedTestInfo) {
        this.speedResult = speedTestInfo.getSpeedResult();
        if (speedTestInfo.getSpeedTestServer() != null) {
            this.serverName = speedTestInfo.getSpeedTestServer().getName();
        }
        this.netWork = speedTestInfo.getTestNetworkName();
        // String concatenation turns the long into decimal text, so 12345 becomes "12345"; an
        // unset start time gives "0".
        this.testTime = "" + speedTestInfo.getStartSpeedTime();
        this.listDown = speedTestInfo.getDownloadList();
        this.listUpload = speedTestInfo.getUploadList();
        this.listDown = speedTestInfo.getDownloadList();
        this.address = speedTestInfo.getTestAddress();
        this.forecastId = speedTestInfo.getForecastId();
        this.rank = speedTestInfo.getSpeedRank();
    }

    public SpeedTestResultBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or moving a field means changing
     * both methods together.
     */
    public SpeedTestResultBean(Parcel in) {
        this.id = in.readInt();
        this.testTime = in.readString();
        this.netWork = in.readString();
        this.serverName = in.readString();
        this.address = in.readString();
        this.traceId = in.readString();
        this.speedResult = (SpeedResult) in.readParcelable(SpeedResult.class.getClassLoader());
        // A list written as null reads back as null; otherwise a new ArrayList holds the boxed
        // Double values, so the result is no longer shared with any SpeedTestInfo.
        this.listDown = in.readArrayList(Double.class.getClassLoader());
        this.listUpload = in.readArrayList(Double.class.getClassLoader());
        this.select = in.readByte() != 0;
        this.serverId = in.readString();
        this.forecastId = in.readString();
        this.rank = in.readInt();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Returns 0 because none of the written fields carries a file descriptor.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.testTime);
        dest.writeString(this.netWork);
        dest.writeString(this.serverName);
        dest.writeString(this.address);
        dest.writeString(this.traceId);
        dest.writeParcelable(this.speedResult, flags);
        dest.writeList(this.listDown);
        dest.writeList(this.listUpload);
        dest.writeByte(this.select ? (byte) 1 : 0);
        dest.writeString(this.serverId);
        dest.writeString(this.forecastId);
        dest.writeInt(this.rank);
    }
}
