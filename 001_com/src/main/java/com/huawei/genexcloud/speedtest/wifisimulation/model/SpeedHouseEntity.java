package com.huawei.genexcloud.speedtest.wifisimulation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.naie.data.House;

/**
 * House entity
 */
public class SpeedHouseEntity implements Parcelable {
    private String address;

    private String area;

    private String id;

    private String imageInfo;

    private String name;

    private String type;

    /**
     * Not taken from House: the House constructor always sets it to false.
     */
    private boolean isChecked;

    /**
     * House entity
     */
    public SpeedHouseEntity() {
    }

    /**
     * Get address
     *
     * @return address
     */
    public String getAddress() {
        return address;
    }

    /**
     * Get area
     *
     * @return area
     */
    public String getArea() {
        return area;
    }

    /**
     * Get id
     *
     * @return String
     */
    public String getId() {
        return id;
    }

    /**
     * Get image info
     *
     * @return info
     */
    public String getImageInfo() {
        return imageInfo;
    }

    /**
     * Get name
     *
     * @return string
     */
    public String getName() {
        return name;
    }

    /**
     * Get type
     *
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * is checked
     *
     * @return boolean
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * set address
     *
     * @param address address
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * set area
     *
     * @param area area
     */
    public void setArea(String area) {
        this.area = area;
    }

    /**
     * set is checked
     *
     * @param checked checked
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * set id
     *
     * @param id id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * set image info
     *
     * @param imageInfo imageInfo
     */
    public void setImageInfo(String imageInfo) {
        this.imageInfo = imageInfo;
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
     * set type
     *
     * @param type type
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, name, type, area, imageInfo, address, isChecked) differs from the
        // field declaration order. The Parcel constructor must read in this same order.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.area);
        dest.writeString(this.imageInfo);
        dest.writeString(this.address);
        // Writes the boolean as one byte, 1 or 0. The reader treats any non-zero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Must mirror writeToParcel field by field. A mismatch shifts every later string into the
     * wrong field.
     */
    protected SpeedHouseEntity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.area = in.readString();
        this.imageInfo = in.readString();
        this.address = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public static final Creator<SpeedHouseEntity> CREATOR = new Creator<SpeedHouseEntity>() {
        @Override
        public SpeedHouseEntity createFromParcel(Parcel source) {
            return new SpeedHouseEntity(source);
        }

        @Override
        public SpeedHouseEntity[] newArray(int size) {
            return new SpeedHouseEntity[size];
        }
    };

    /**
     * Speed house entity
     *
     * @param house house
     */
    public SpeedHouseEntity(House house) {
        // Copies each House value as returned, with no null handling. A null house throws
        // NullPointerException, and isChecked always starts false.
        this.id = house.getId();
        this.name = house.getName();
        this.type = house.getType();
        this.area = house.getArea();
        this.imageInfo = house.getImageInfo();
        this.address = house.getAddress();
        this.isChecked = false;
    }
}
