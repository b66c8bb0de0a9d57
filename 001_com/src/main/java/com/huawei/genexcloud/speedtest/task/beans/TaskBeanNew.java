/*
 * Parcelable form of a speed-test task with int identifiers and a numeric bonusCredit. The only
 * constructor reads from a Parcel, so outside this package and its subclasses an instance comes
 * from CREATOR.createFromParcel, after which the setters may change fields. writeToParcel and that
 * constructor must keep the same field order and types, since Parcel stores values by position,
 * not by name.
 */
package com.huawei.genexcloud.speedtest.task.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 测速任务
 */
public class TaskBeanNew implements Parcelable {

    /**
     * An int here, while TaskListData.ListItemBean holds taskId and projectId as long, so copying
     * from there needs a narrowing cast that can lose high bits.
     */
    private int taskId;
    private String taskName;
    private int projectId;
    private String location;
    private double longitude;
    private double latitude;
    private int stationType;
    private int networkType;
    private int scope;
    private int bonusType;
    private int bonusCredit;
    private int totalNum;
    private int perUserNum;
    private int userCompletedNum;

    /**
     * The read order must match writeToParcel exactly: int, String, int, String, double, double,
     * then eight ints. Reordering one side without the other shifts every later field.
     */
    protected TaskBeanNew(Parcel in) {
        this.taskId = in.readInt();
        this.taskName = in.readString();
        this.projectId = in.readInt();
        this.location = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();

        this.stationType = in.readInt();
        this.networkType = in.readInt();
        this.scope = in.readInt();
        this.bonusType = in.readInt();

        this.bonusCredit = in.readInt();
        this.totalNum = in.readInt();
        this.perUserNum = in.readInt();
        this.userCompletedNum = in.readInt();
    }

    public int getBonusCredit() {
        return bonusCredit;
    }

    public int getBonusType() {
        return bonusType;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getNetworkType() {
        return networkType;
    }

    public int getPerUserNum() {
        return perUserNum;
    }

    public int getProjectId() {
        return projectId;
    }

    public int getScope() {
        return scope;
    }

    public int getStationType() {
        return stationType;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getUserCompletedNum() {
        return userCompletedNum;
    }

    public void setBonusCredit(int bonusCredit) {
        this.bonusCredit = bonusCredit;
    }

    public void setBonusType(int bonusType) {
        this.bonusType = bonusType;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setPerUserNum(int perUserNum) {
        this.perUserNum = perUserNum;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public void setStationType(int stationType) {
        this.stationType = stationType;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setUserCompletedNum(int userCompletedNum) {
        this.userCompletedNum = userCompletedNum;
    }

    /**
     * Zero means the flattened data carries no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored and every field is written unconditionally. Null strings are allowed, since
     * writeString accepts null and readString returns it as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(taskId);
        parcel.writeString(taskName);
        parcel.writeInt(projectId);
        parcel.writeString(location);
        // Doubles are written at full precision, so coordinates survive the round trip unchanged.
        parcel.writeDouble(longitude);
        parcel.writeDouble(latitude);

        parcel.writeInt(stationType);
        parcel.writeInt(networkType);
        parcel.writeInt(scope);
        parcel.writeInt(bonusType);

        // Ten ints, two strings and two doubles in all; a new field must be appended at the same
        // position here and in the constructor.
        parcel.writeInt(bonusCredit);
        parcel.writeInt(totalNum);
        parcel.writeInt(perUserNum);
        parcel.writeInt(userCompletedNum);
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild instances;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<TaskBeanNew> CREATOR = new Parcelable.Creator<TaskBeanNew>() {
        @Override
        public TaskBeanNew createFromParcel(Parcel in) {
            return new TaskBeanNew(in);
        }

        // Returns an array of nulls of the requested size, for the framework to fill.
        @Override
        public TaskBeanNew[] newArray(int size) {
            return new TaskBeanNew[size];
        }
    };
}
