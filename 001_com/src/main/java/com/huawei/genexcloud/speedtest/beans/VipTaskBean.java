/*
 * Holds one reported test result and the bonus credit tied to it, as a plain bean that Gson can
 * fill from JSON and that Android can pass between components as a Parcelable. Each setter stores
 * its value with no checks, so any value, including null strings, is kept as given. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order, because a Parcel
 * carries no field names. CREATOR is what Android calls to rebuild an instance from a Parcel.
 */
package com.huawei.genexcloud.speedtest.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VipTaskBean implements Parcelable {


    private long id;
    private long projectId;// 项目id
    private long taskId;// 任务id
    private String userId;// 用户id
    private long timestamp;// 上报结果的时间戳
    private int networkType;
    private String carrier;// 运营商
    private String location;// 地域
    private int latency;// 时延结果
    /**
     * Gson maps the JSON key lossrate to this field, so the Java name can change freely but the
     * annotation value must match the key used in the JSON.
     */
    @SerializedName("lossrate")
    private double loessrater;// 丢包率结果
    private int jitter;// 抖动结果
    private int ulspeed;// 上传结果
    private int dlspeed;// 下载结果
    private int ultraffic;// 上传流量
    private int dltraffic;// 下载流量
    private String serverName;// 服务器名称
    private int bonusType;// 激励类型
    /**
     * The credit value is held as text rather than as a number, unlike the other result fields.
     */
    private String bonusCredit;// 积分分值
    private int status;// 积分上报状态
    private long createTime;// 创建时间
    /**
     * All fields start at their Java defaults, 0 for numbers and null for strings, until a setter,
     * Gson or the Parcel constructor fills them.
     */
    public VipTaskBean(){


    }

    public String getBonusCredit() {
        return bonusCredit;
    }

    public int getBonusType() {
        return bonusType;
    }

    public String getCarrier() {
        return carrier;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDlspeed() {
        return dlspeed;
    }

    public int getDltraffic() {
        return dltraffic;
    }

    public long getId() {
        return id;
    }

    public int getJitter() {
        return jitter;
    }

    public int getLatency() {
        return latency;
    }

    public String getLocation() {
        return location;
    }

    public double getLoessrater() {
        return loessrater;
    }

    public int getNetworkType() {
        return networkType;
    }

    public long getProjectId() {
        return projectId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getStatus() {
        return status;
    }

    public long getTaskId() {
        return taskId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getUlspeed() {
        return ulspeed;
    }

    public int getUltraffic() {
        return ultraffic;
    }

    public String getUserId() {
        return userId;
    }

    public void setBonusCredit(String bonusCredit) {
        this.bonusCredit = bonusCredit;
    }

    public void setBonusType(int bonusType) {
        this.bonusType = bonusType;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDlspeed(int dlspeed) {
        this.dlspeed = dlspeed;
    }

    public void setDltraffic(int dltraffic) {
        this.dltraffic = dltraffic;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJitter(int jitter) {
        this.jitter = jitter;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLoessrater(double loessrater) {
        this.loessrater = loessrater;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUlspeed(int ulspeed) {
        this.ulspeed = ulspeed;
    }

    public void setUltraffic(int ultraffic) {
        this.ultraffic = ultraffic;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "VipTaskBean{" +
                "id='" + id + '\'' +
                ", projectId='" + projectId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", userId=" + userId +
                ", timestamp=" + timestamp +
                ", networkType=" + networkType +
                ", carrier=" + carrier +
                ", location=" + location +
                ", latency=" + latency +
                ", loessrater=" + loessrater +
                ", jitter=" + jitter +
                ", ulspeed=" + ulspeed +
                ", dlspeed=" + dlspeed +
                ", ultraffic=" + ultraffic +
                ", dltraffic=" + dltraffic +
                ", serverName=" + serverName +
                ", bonusType=" + bonusType +
                ", bonusCredit=" + bonusCredit +
                ", status=" + status +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.projectId);
        dest.writeLong(this.taskId);
        dest.writeString(this.userId);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.networkType);
        dest.writeString(this.carrier);
        dest.writeString(this.location);
        dest.writeDouble(this.loessrater);
        dest.writeInt(this.latency);
        dest.writeInt(this.jitter);
        dest.writeInt(this.ulspeed);
        dest.writeInt(this.dlspeed);
        dest.writeInt(this.ultraffic);
        dest.writeInt(this.dltraffic);
        dest.writeString(this.serverName);
        dest.writeInt(this.bonusType);
        dest.writeString(this.bonusCredit);
        dest.writeInt(this.status);
        dest.writeLong(this.createTime);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; a string written as null
     * reads back as null, so null strings survive the round trip.
     */
    protected VipTaskBean(Parcel in) {
        this.id = in.readLong();
        this.projectId = in.readLong();
        this.taskId = in.readLong();
        this.userId = in.readString();
        this.timestamp = in.readLong();
        this.networkType = in.readInt();
        this.carrier = in.readString();
        this.location = in.readString();
        this.loessrater = in.readDouble();
        this.latency = in.readInt();
        this.jitter = in.readInt();
        this.ulspeed = in.readInt();
        this.dlspeed = in.readInt();
        this.ultraffic = in.readInt();
        this.dltraffic = in.readInt();
        this.serverName = in.readString();
        this.bonusType = in.readInt();
        this.bonusCredit = in.readString();
        this.status = in.readInt();
        this.createTime = in.readLong();
    }

    /**
     * Android looks up this public static final field by the name CREATOR to unmarshal the class,
     * so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<VipTaskBean> CREATOR = new Parcelable.Creator<VipTaskBean>() {
        @Override
        public VipTaskBean createFromParcel(Parcel source) {
            return new VipTaskBean(source);
        }

        @Override
        public VipTaskBean[] newArray(int size) {
            return new VipTaskBean[size];
        }
    };

    /**
     * Overload taking an int, which widens to long, so both overloads store the same value. A call
     * such as setTimestamp(5) with an int argument picks this one, while a long argument picks
     * setTimestamp(long).
     */
    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
