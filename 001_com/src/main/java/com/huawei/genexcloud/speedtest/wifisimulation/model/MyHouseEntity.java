package com.huawei.genexcloud.speedtest.wifisimulation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * my house data
 *
 */
public class MyHouseEntity implements Parcelable {
    private SpeedHouseEntity house;

    private int primaryId;

    private String createTime;

    private String name;

    private int broadband;

    private String houseId;

    /**
     * My house default name need setting
     */
    private boolean modifyDefaultName;

    public MyHouseEntity() {
    }

    /**
     * get house id
     *
     * @return string
     */
    public String getHouseId() {
        return houseId;
    }

    /**
     * 获取自增主键
     *
     * @return primaryId 自增整型主键
     */
    public int getIntPrimaryId() {
        return this.primaryId;
    }

    /**
     * Gets string primary id.
     *
     * @return the string primary id
     */
    public String getStringPrimaryId() {
        // Values below 10 get a leading zero: 7 gives "07", 12 gives "12", 100 gives "100".
        if (this.primaryId < 10) {
            return "0" + this.primaryId;
        }
        return String.valueOf(this.primaryId);
    }

    /**
     * set id
     *
     * @param id id
     */
    public void setHouseId(String id) {
        // Appends the current time in milliseconds, so two calls with the same id give different
        // keys, e.g. "house" at 1234 ms becomes "house1234". Use setHouseIdNotAppendTime when
        // restoring a stored key, because MyHouseDao matches rows on this value.
        houseId = id + System.currentTimeMillis();
    }

    /**
     * set houseId do not append time.
     *
     * @param id id
     */
    public void setHouseIdNotAppendTime(String id) {
        houseId = id;
    }

    /**
     * set id by data base
     *
     * @param id id
     */
    public void setPrimaryId(int id) {
        primaryId = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor: house, createTime, name, broadband,
        // houseId, primaryId, modifyDefaultName.
        dest.writeParcelable(this.house, flags);
        dest.writeString(this.createTime);
        dest.writeString(this.name);
        dest.writeInt(this.broadband);
        dest.writeString(this.houseId);
        dest.writeInt(this.primaryId);
        dest.writeByte(this.modifyDefaultName ? (byte) 1 : (byte) 0);
    }

    protected MyHouseEntity(Parcel in) {
        // Passes SpeedHouseEntity's class loader so the nested Parcelable can be resolved when
        // unparcelling.
        this.house = in.readParcelable(SpeedHouseEntity.class.getClassLoader());
        this.createTime = in.readString();
        this.name = in.readString();
        this.broadband = in.readInt();
        this.houseId = in.readString();
        this.primaryId = in.readInt();
        this.modifyDefaultName = in.readByte() != 0;
    }

    /**
     * 创建房源数据, 默认从parcel中读取
     */
    public static final Creator<MyHouseEntity> CREATOR = new Creator<MyHouseEntity>() {
        @Override
        public MyHouseEntity createFromParcel(Parcel source) {
            return new MyHouseEntity(source);
        }

        @Override
        public MyHouseEntity[] newArray(int size) {
            return new MyHouseEntity[size];
        }
    };

    /**
     * get house area
     *
     * @return SpeedHouseEntity
     */
    public SpeedHouseEntity getHouse() {
        return house;
    }

    /**
     * set house area
     *
     * @param house house
     */
    public void setHouse(SpeedHouseEntity house) {
        this.house = house;
    }

    /**
     * get creat time
     *
     * @return string
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * set creat time
     *
     * @param createTime createTime
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * get name
     *
     * @return string
     */
    public String getName() {
        return name;
    }

    /**
     * set name
     *
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * get band type
     *
     * @return int
     */
    public int getBroadband() {
        return broadband;
    }

    /**
     * set band
     *
     * @param broadband broadband
     */
    public void setBroadband(int broadband) {
        this.broadband = broadband;
    }

    /**
     * Used for judge where the default name has been modified
     * @return Whether modify default name.
     */
    public boolean isModifyDefaultName() {
        return modifyDefaultName;
    }

    /**
     * Used for judge where the default name has been modified
     * @param modifyDefaultName State of modify default name
     */
    public void setModifyDefaultName(boolean modifyDefaultName) {
        this.modifyDefaultName = modifyDefaultName;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals. house, primaryId and modifyDefaultName are ignored,
        // so entities differing only in those are equal and hash alike. Keep the two methods in
        // step.
        return Objects.hash(createTime, name, broadband, houseId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Compares exact classes, so an instance of a subclass never equals a MyHouseEntity.
        if (o == null || MyHouseEntity.class != o.getClass()) {
            return false;
        }

        MyHouseEntity that = (MyHouseEntity) o;

        return this.broadband == that.broadband && Objects.equals(createTime, that.createTime)
            && Objects.equals(name, that.name) && Objects.equals(houseId, that.houseId);
    }
}
