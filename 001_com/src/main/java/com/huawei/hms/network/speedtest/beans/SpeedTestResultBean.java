/*
 * Holds the result of one speed test as a Parcelable: time, network name, server, address, ids,
 * the SpeedResult and the download and upload sample lists. It can be filled through setters,
 * rebuilt from a Parcel, or built from a SpeedTestInfo. The Parcel write and read sequences must
 * stay in the same order, since values are matched only by position.
 */
package com.huawei.hms.network.speedtest.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.network.speedtest.speedtest.SpeedTestInfo;
import com.huawei.hms.network.speedtest.model.SpeedResult;

import java.util.List;

public class SpeedTestResultBean implements Parcelable {
    public static final Creator<SpeedTestResultBean> CREATOR = new Creator<SpeedTestResultBean>() {
        @Override
        public SpeedTestResultBean createFromParcel(Parcel source) {
            return new SpeedTestResultBean(source);
        }

        @Override
        public SpeedTestResultBean[] newArray(int size) {
            return new SpeedTestResultBean[size];
        }
    };
    private int id;
    private String testTime;//测速时间
    private String netWork;//网络类型
    private String serverName;//测试点名字
    private String address;//测试点地址
    private String traceId; //一次测速的跟踪ID
    private SpeedResult speedResult;//结果
    /**
     * Raw download samples as boxed Doubles. They travel through the Parcel with writeList and
     * readArrayList.
     */
    private List<Double> listDown;//下行数据
    private List<Double> listUpload;//上行数据
    private boolean isSelect;//是否被选择
    private String serverId;
    private String forecastId;//测速预测 Id
    public SpeedTestResultBean() {
    }

    public String getAddress() {
        return this.address;
    }

    public String getForecastId() {
        return forecastId;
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

    public String getServerId() {
        return serverId;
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
        return traceId;
    }

    public boolean isSelect() {
        return isSelect;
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

    public void setSelect(boolean select) {
        isSelect = select;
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

    @Override
    public String toString() {
        // Only defers to Object, so the output is the class name and hash code, not any field
        // values.
        return super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: id, five strings, the SpeedResult, both lists, the flag byte, then serverId and
        // forecastId. The Parcel constructor must read the same sequence.
        dest.writeInt(this.id);
        dest.writeString(this.testTime);
        dest.writeString(this.netWork);
        dest.writeString(this.serverName);
        dest.writeString(this.address);
        dest.writeString(this.traceId);
        dest.writeParcelable(this.speedResult, flags);
        // writeList writes a marker for a null list, so a null listDown or listUpload comes back
        // as null, not as an empty list.
        dest.writeList(this.listDown);
        dest.writeList(this.listUpload);
        // The flag is stored as a single byte, 1 or 0, and read back as true for any nonzero
        // value.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.serverId);
        dest.writeString(this.forecastId);
    }

    public SpeedTestResultBean(Parcel in) {
        this.id = in.readInt();
        this.testTime = in.readString();
        this.netWork = in.readString();
        this.serverName = in.readString();
        this.address = in.readString();
        this.traceId = in.readString();
        this.speedResult = in.readParcelable(SpeedResult.class.getClassLoader());
        // readArrayList always gives back an ArrayList, whatever List type was written. The Double
        // class loader is enough here because the elements are boxed platform types.
        this.listDown = in.readArrayList(Double.class.getClassLoader());
        this.listUpload = in.readArrayList(Double.class.getClassLoader());
        this.isSelect = in.readByte() != 0;
        this.serverId = in.readString();
        this.forecastId = in.readString();
    }

    /**
     * Only the display fields come from SpeedTestInfo. id, traceId, serverId and isSelect keep
     * their defaults of 0, null, null and false. serverName stays null when no server is attached.
     */
    public SpeedTestResultBean(SpeedTestInfo speedTestInfo) {
        speedResult = speedTestInfo.getSpeedResult();
        if (speedTestInfo.getSpeedTestServer() != null) {
            serverName = speedTestInfo.getSpeedTestServer().getName();
        }
        netWork = speedTestInfo.getTestNetworkName();
        // The start time is turned into text by string concatenation, so a value of 12345 becomes
        // "12345".
        testTime = speedTestInfo.getStartSpeedTime() + "";
        listDown = speedTestInfo.getDownloadList();
        listUpload = speedTestInfo.getUploadList();
        listDown = speedTestInfo.getDownloadList();
        address = speedTestInfo.getTestAddress();
        forecastId = speedTestInfo.getForecastId();
    }
}
