/*
 * Holds one stored diagnosis record as a Parcelable. It wraps a CheckResultBean and adds string
 * summaries, an id, a creation time and flag fields. writeToParcel and the Parcel constructor must
 * stay in matching order, because Parcel has no field names and reads values back purely by
 * position.
 */
package com.huawei.hms.network.speedtest.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.genexcloud.speedtest.beans.CheckResultBean;

public class CheckResultDaoBean implements Parcelable {
    public static final Creator<CheckResultDaoBean> CREATOR = new Creator<CheckResultDaoBean>() {
        @Override
        public CheckResultDaoBean createFromParcel(Parcel source) {
            return new CheckResultDaoBean(source);
        }

        @Override
        public CheckResultDaoBean[] newArray(int size) {
            return new CheckResultDaoBean[size];
        }
    };
    /**
     * A long here, so it is written and read with writeLong and readLong, never as an int.
     */
    private long id;
    private CheckResultBean checkResultBean;
    private boolean isSelect;
    /**
     * Kept as an int, not a boolean, so any integer value round-trips through the Parcel
     * unchanged.
     */
    private int isApprised;
    private String networkType;
    private String signalStrength;       //信号强度
    /**
     * 网络连通情况
     */
    private String networkConnectivity;
    private String speedLatency;         //网速+延迟
    private String networkStability;     //网络稳定性
    private String diagnosisId;          //诊断 id
    /**
     * Stored as text, not as a number, so no time parsing or formatting happens in this class.
     */
    private String createTime;              //创建时间
    public CheckResultDaoBean() {
    }
    public CheckResultBean getCheckResultBean() {
        return this.checkResultBean;
    }
    public String getCreateTime() {
        return this.createTime;
    }
    public String getDiagnosisId() {
        return this.diagnosisId;
    }
    public long getId() {
        return this.id;
    }
    public int getIsApprised() {
        return this.isApprised;
    }
    public String getNetworkConnectivity() {
        return this.networkConnectivity;
    }
    public String getNetworkStability() {
        return this.networkStability;
    }
    public String getNetworkType() {
        return this.networkType;
    }
    public String getSignalStrength() {
        return this.signalStrength;
    }
    public String getSpeedLatency() {
        return this.speedLatency;
    }
    public boolean isSelect() {
        return isSelect;
    }

    public void setCheckResultBean(CheckResultBean checkResultBean) {
        this.checkResultBean = checkResultBean;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public void setDiagnosisId(String diagnosisId) {
        this.diagnosisId = diagnosisId;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setIsApprised(int isApprised) {
        this.isApprised = isApprised;
    }
    public void setNetworkConnectivity(String networkConnectivity) {
        this.networkConnectivity = networkConnectivity;
    }
    public void setNetworkStability(String networkStability) {
        this.networkStability = networkStability;
    }
    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
    public void setSelect(boolean select) {
        isSelect = select;
    }
    public void setSignalStrength(String signalStrength) {
        this.signalStrength = signalStrength;
    }
    public void setSpeedLatency(String speedLatency) {
        this.speedLatency = speedLatency;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order: id, the nested bean, the flag byte, the int, then seven strings. The
        // constructor below reads in exactly this sequence.
        dest.writeLong(this.id);
        // writeParcelable accepts a null bean, and readParcelable then returns null, so
        // checkResultBean may be null after unparceling.
        dest.writeParcelable(this.checkResultBean, flags);
        // Parcel has no direct boolean call used here, so the flag goes out as one byte: 1 for
        // true, 0 for false.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isApprised);
        dest.writeString(this.networkType);
        dest.writeString(this.signalStrength);
        dest.writeString(this.networkConnectivity);
        dest.writeString(this.speedLatency);
        dest.writeString(this.networkStability);
        dest.writeString(this.diagnosisId);
        dest.writeString(this.createTime);
    }

    protected CheckResultDaoBean(Parcel in) {
        this.id = in.readLong();
        // The CheckResultBean class loader is passed so the nested Parcelable can be found when
        // the Parcel is read in another context.
        this.checkResultBean = in.readParcelable(CheckResultBean.class.getClassLoader());
        // Any nonzero byte is read back as true, which matches the 1 or 0 written above.
        this.isSelect = in.readByte() != 0;
        this.isApprised = in.readInt();
        this.networkType = in.readString();
        this.signalStrength = in.readString();
        this.networkConnectivity = in.readString();
        this.speedLatency = in.readString();
        this.networkStability = in.readString();
        this.diagnosisId = in.readString();
        this.createTime = in.readString();
    }
}
