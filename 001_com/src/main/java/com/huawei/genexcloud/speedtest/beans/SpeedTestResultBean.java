/*
 * A Parcelable record of one speed test: download and upload results with their Long series,
 * latency data, time, network type, address, server, trace id and a selection flag. Getters and
 * setters only store and return the fields. writeToParcel and the Parcel constructor must stay in
 * the same field order, because a Parcel is read by position and not by name. CREATOR hands the
 * Parcel constructor to Android so the bean can be passed between components.
 */
package com.huawei.genexcloud.speedtest.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.speedtestsdk.beans.PingData;
import com.huawei.speedtestsdk.upload.SpeedData;

import java.util.List;

/**
 * 测速记录Bean
 */
public class SpeedTestResultBean implements Parcelable {
    private int id;
    /**
     * Upload-side series of Long values; it is parceled last among the lists, after listDown.
     */
    private List<Long> listUpload;
    //下载结果
    private SpeedData downLoadData;
    private List<Long> listDown;
    //上传结果
    private SpeedData uploadData;

    //测试时间
    private String testTime;
    //本次测试时网络类型
    private String netWork;
    //测试地址
    private String address;
    //测试连接的服务器
    private String serverSponsor;
    //延时数据
    private PingData pingData;
    //测速返回的traceId
    private String traceId;
    /**
     * Selection flag; it is parceled as a single byte, 1 for true and 0 for false.
     */
    private boolean isSelect;

    public SpeedTestResultBean() {
    }

    public String getAddress() {
        return address;
    }

    public SpeedData getDownLoadData() {
        return downLoadData;
    }

    public int getId() {
        return id;
    }

    public List<Long> getListDown() {
        return listDown;
    }

    public List<Long> getListUpload() {
        return listUpload;
    }

    public String getNetWork() {
        return netWork;
    }

    public PingData getPingData() {
        return pingData;
    }

    public String getServerSponsor() {
        return serverSponsor;
    }

    public String getTestTime() {
        return testTime;
    }

    public String getTraceId() {
        return traceId;
    }

    public SpeedData getUploadData() {
        return uploadData;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDownLoadData(SpeedData downLoadData) {
        this.downLoadData = downLoadData;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setListDown(List<Long> listDown) {
        this.listDown = listDown;
    }

    public void setListUpload(List<Long> listUpload) {
        this.listUpload = listUpload;
    }

    public void setNetWork(String netWork) {
        this.netWork = netWork;
    }

    public void setPingData(PingData pingData) {
        this.pingData = pingData;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setServerSponsor(String serverSponsor) {
        this.serverSponsor = serverSponsor;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUploadData(SpeedData uploadData) {
        this.uploadData = uploadData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the contract with the protected constructor: id, five
        // strings, three Parcelables, two lists, then the flag.
        dest.writeInt(this.id);
        dest.writeString(this.testTime);
        dest.writeString(this.netWork);
        dest.writeString(this.serverSponsor);
        dest.writeString(this.address);
        dest.writeString(this.traceId);
        // writeParcelable also writes the class name so the reader can rebuild the right type, and
        // a null field is written as null.
        dest.writeParcelable(this.pingData, flags);
        dest.writeParcelable(this.downLoadData, flags);
        dest.writeParcelable(this.uploadData, flags);
        // Download list goes before upload list; swapping these two lines without swapping the
        // reads would put each series in the other field.
        dest.writeList(this.listDown);
        dest.writeList(this.listUpload);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds a bean from a Parcel for CREATOR, reading each value in exactly the order
     * writeToParcel wrote it.
     */
    protected SpeedTestResultBean(Parcel in) {
        this.id = in.readInt();
        this.testTime = in.readString();
        this.netWork = in.readString();
        this.serverSponsor = in.readString();
        this.address = in.readString();
        this.traceId = in.readString();
        // A class loader is passed so the Parcel can find and instantiate the concrete PingData
        // and SpeedData classes.
        this.pingData = in.readParcelable(PingData.class.getClassLoader());
        this.downLoadData = in.readParcelable(SpeedData.class.getClassLoader());
        this.uploadData = in.readParcelable(SpeedData.class.getClassLoader());
        this.listDown = in.readArrayList(Integer.class.getClassLoader());
        this.listUpload = in.readArrayList(Integer.class.getClassLoader());
        // Any nonzero byte reads back as true, matching the 1/0 written above.
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to unparcel the bean; newArray only allocates an
     * empty array of the given size.
     */
    public static final Parcelable.Creator<SpeedTestResultBean> CREATOR = new Parcelable.Creator<SpeedTestResultBean>() {
        @Override
        public SpeedTestResultBean createFromParcel(Parcel source) {
            return new SpeedTestResultBean(source);
        }

        @Override
        public SpeedTestResultBean[] newArray(int size) {
            return new SpeedTestResultBean[size];
        }
    };
}
