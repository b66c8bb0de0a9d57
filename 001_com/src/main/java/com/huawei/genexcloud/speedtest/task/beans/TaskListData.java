/*
 * Holds a page of nearby tasks: a list of items and a total that is stored separately, so total
 * need not equal the list's size and nothing checks it. Only the nested ListItemBean is
 * Parcelable; the outer wrapper is not, and its list is null until setList is called. Each item
 * carries server fields, which writeToParcel and the Parcel constructor copy in the same order. It
 * also carries two local fields, isSpeedTest and distance, that are left out of the parcel and so
 * reset to false and 0 on the receiving side.
 */
package com.huawei.genexcloud.speedtest.task.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.genexcloud.speedtest.ParcelExclude;

import java.util.List;

/**
 * 附近任务
 */
public class TaskListData {

    /**
     * 任务列表
     */
    private List<ListItemBean> list;

    /**
     * 任务总数
     */
    private int total;

    /**
     * Returns the stored reference, not a copy, so changes made through it change this object.
     */
    public List<ListItemBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<ListItemBean> list) {
        this.list = list;
    }

    /**
     * Does not look at the list; callers keep the total and the list consistent themselves.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Unlike TaskBeanNew, this class keeps bonusCredit as String. The two must not be copied
     * field for field without conversion.
     */
    public static class ListItemBean implements Parcelable {

        /**
         * Separate from taskId. Both are long here, unlike the int ids of TaskBeanNew.
         */
        private long id;

        /**
         * 任务ID
         */
        private long taskId;

        /**
         * 任务名称
         */
        private String taskName;

        /**
         * 项目ID
         */
        private long projectId;

        /**
         * 测速点位置
         */
        private String location;
        /**
         * 经度
         */
        private double longitude;

        /**
         * 纬度
         */
        private double latitude;

        /**
         * 站点类型
         */
        private int stationType;

        /**
         * 网络制式
         */
        private int networkType;

        /**
         * Written and read as an int between networkType and bonusType; its values are not checked
         * anywhere in this class.
         */
        private int scope;

        /**
         * 积分类型
         */
        private int bonusType;

        /**
         * 积分数备注
         */
        private String bonusCredit;

        private int totalNum;

        private int perUserNum;

        /**
         * 用户已完成任务次数
         */
        private int userCompletedNum;

        @ParcelExclude
        private boolean isSpeedTest;

        /**
         * Also left out of the parcel; it is set with setDistance and comes back as 0 after a
         * round trip.
         */
        @ParcelExclude
        private int distance;

        /**
         * No-argument constructor for building items field by field; the Parcel constructor below
         * is the other way to create one.
         */
        public ListItemBean() {
        }

        public String getBonusCredit() {
            return bonusCredit;
        }

        public int getBonusType() {
            return bonusType;
        }

        public int getDistance() {
            return distance;
        }

        public long getId() {
            return id;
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

        public long getProjectId() {
            return projectId;
        }

        public int getScope() {
            return scope;
        }

        public int getStationType() {
            return stationType;
        }

        public long getTaskId() {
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

        public boolean isSpeedTest() {
            return isSpeedTest;
        }

        public void setBonusCredit(String bonusCredit) {
            this.bonusCredit = bonusCredit;
        }

        public void setBonusType(int bonusType) {
            this.bonusType = bonusType;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setId(long id) {
            this.id = id;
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

        public void setProjectId(long projectId) {
            this.projectId = projectId;
        }

        public void setScope(int scope) {
            this.scope = scope;
        }

        public void setSpeedTest(boolean speedTest) {
            isSpeedTest = speedTest;
        }

        public void setStationType(int stationType) {
            this.stationType = stationType;
        }

        public void setTaskId(long taskId) {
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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order is long, long, String, long, String, double, double, four ints, String, three
         * ints. The Parcel constructor reads exactly this sequence, and a mismatch shifts every
         * later value.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeLong(id);
            parcel.writeLong(taskId);
            parcel.writeString(taskName);
            parcel.writeLong(projectId);
            parcel.writeString(location);
            parcel.writeDouble(longitude);
            parcel.writeDouble(latitude);

            parcel.writeInt(stationType);
            parcel.writeInt(networkType);
            parcel.writeInt(scope);
            parcel.writeInt(bonusType);

            // bonusCredit travels as a string and may be null, which readString gives back as
            // null.
            parcel.writeString(bonusCredit);
            parcel.writeInt(totalNum);
            parcel.writeInt(perUserNum);
            parcel.writeInt(userCompletedNum);
        }

        /**
         * Leaves isSpeedTest and distance at their defaults because nothing was written for them.
         */
        protected ListItemBean(Parcel in) {
            this.id = in.readLong();
            this.taskId = in.readLong();
            this.taskName = in.readString();
            this.projectId = in.readLong();
            this.location = in.readString();
            this.longitude = in.readDouble();
            this.latitude = in.readDouble();

            this.stationType = in.readInt();
            this.networkType = in.readInt();
            this.scope = in.readInt();
            this.bonusType = in.readInt();

            this.bonusCredit = in.readString();
            this.totalNum = in.readInt();
            this.perUserNum = in.readInt();
            this.userCompletedNum = in.readInt();
        }

        /**
         * Android finds this field by the name CREATOR; newArray returns an array of nulls of the
         * given size.
         */
        public static final Parcelable.Creator<ListItemBean> CREATOR = new Parcelable.Creator<ListItemBean>() {
            @Override
            public ListItemBean createFromParcel(Parcel in) {
                return new ListItemBean(in);
            }

            @Override
            public ListItemBean[] newArray(int size) {
                return new ListItemBean[size];
            }
        };
    }
}
