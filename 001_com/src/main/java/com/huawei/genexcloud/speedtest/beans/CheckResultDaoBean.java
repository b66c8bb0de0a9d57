/*
 * Parcelable record for one stored check result. It holds a row id, a nested CheckResultBean, a
 * selection flag, an appraisal int, and string values for network type, signal, connectivity,
 * latency, stability, diagnosis id and creation time. The Parcel constructor and writeToParcel
 * mirror each other field by field, so a new field must be added at the same position in both.
 */
package com.huawei.genexcloud.speedtest.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckResultDaoBean implements Parcelable {
    private long id;
    private CheckResultBean checkResultBean;
    /**
     * The selection flag is carried through the parcel as a single byte.
     */
    private boolean isSelect;
    /**
     * Kept as an int rather than a boolean; this class puts no range on it.
     */
    private int isApprised;
    private String networkType;
    private String signalStrength;
    private String networkConnectivity;
    private String speedLatency;
    private String networkStability;
    private String diagnosisId;
    /**
     * Creation time is a plain string; no format is enforced here.
     */
    private String createTime;

    protected CheckResultDaoBean(Parcel in) {
        id = in.readLong();
        // The nested bean is read with CheckResultBean's class loader. A null written by
        // writeParcelable comes back as null.
        checkResultBean = in.readParcelable(CheckResultBean.class.getClassLoader());
        // The boolean travels as a byte: true is written as 1 and false as 0, and any non-zero
        // byte reads back as true.
        isSelect = in.readByte() != 0;
        isApprised = in.readInt();
        networkType = in.readString();
        signalStrength = in.readString();
        networkConnectivity = in.readString();
        speedLatency = in.readString();
        networkStability = in.readString();
        diagnosisId = in.readString();
        createTime = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // The flags are passed through to the nested bean's own writeToParcel.
        dest.writeParcelable(checkResultBean, flags);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeInt(isApprised);
        dest.writeString(networkType);
        dest.writeString(signalStrength);
        dest.writeString(networkConnectivity);
        dest.writeString(speedLatency);
        dest.writeString(networkStability);
        dest.writeString(diagnosisId);
        dest.writeString(createTime);
    }

    /**
     * Android uses this creator to rebuild a CheckResultDaoBean from a Parcel, or to allocate an
     * array of a given size.
     */
    public static final Creator<CheckResultDaoBean> CREATOR = new Creator<CheckResultDaoBean>() {
        @Override
        public CheckResultDaoBean createFromParcel(Parcel in) {
            return new CheckResultDaoBean(in);
        }

        @Override
        public CheckResultDaoBean[] newArray(int size) {
            return new CheckResultDaoBean[size];
        }
    };

    public CheckResultDaoBean() {
    }

    public CheckResultBean getCheckResultBean() {
        return checkResultBean;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDiagnosisId() {
        return diagnosisId;
    }

    public long getId() {
        return id;
    }

    public int getIsApprised() {
        return isApprised;
    }

    public String getNetworkConnectivity() {
        return networkConnectivity;
    }

    public String getNetworkStability() {
        return networkStability;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getSignalStrength() {
        return signalStrength;
    }

    public String getSpeedLatency() {
        return speedLatency;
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
}
