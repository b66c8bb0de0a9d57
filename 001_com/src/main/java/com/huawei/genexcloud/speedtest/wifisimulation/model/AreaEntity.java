package com.huawei.genexcloud.speedtest.wifisimulation.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Area entity.
 */
public class AreaEntity implements Parcelable {
    /**
     * max area
     */
    private int maxArea;

    /**
     * min area
     */
    private int minArea;

    /**
     * content message
     */
    private String contentMsg;

    /**
     * is checked
     */
    private boolean isChecked;

    /**
     * area entity
     *
     * @param minArea minAreaIndex
     * @param maxArea maxAreaIndex
     * @param msg message
     */
    public AreaEntity(int minArea, int maxArea, String msg) {
        // This constructor always starts the entry unchecked. Use the four-argument form to
        // restore a saved checked state.
        this.minArea = minArea;
        this.maxArea = maxArea;
        this.isChecked = false;
        this.contentMsg = msg;
    }

    /**
     * area entity
     *
     * @param minArea  min area
     * @param maxArea  max area
     * @param isChecked is checked
     * @param msg  message
     */
    public AreaEntity(int minArea, int maxArea, boolean isChecked, String msg) {
        this.minArea = minArea;
        this.maxArea = maxArea;
        this.isChecked = isChecked;
        this.contentMsg = msg;
    }

    /**
     * get content message
     *
     * @return string
     */
    public String getContentMsg() {
        return contentMsg;
    }

    /**
     * get max area
     *
     * @return int
     */
    public int getMaxArea() {
        return maxArea;
    }

    /**
     * get min area
     *
     * @return int
     */
    public int getMinArea() {
        return minArea;
    }

    /**
     * get is checked
     *
     * @return boolean
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * set checked
     *
     * @param checked checked
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * set content message
     *
     * @param contentMsg contentMsg
     */
    public void setContentMsg(String contentMsg) {
        this.contentMsg = contentMsg;
    }

    /**
     * set max area
     *
     * @param maxArea maxArea
     */
    public void setMaxArea(int maxArea) {
        this.maxArea = maxArea;
    }

    /**
     * set min area
     *
     * @param minArea minArea
     */
    public void setMinArea(int minArea) {
        this.minArea = minArea;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel writes carry no field names, so this order must match the Parcel constructor
        // exactly. Swapping the two writeInt calls would swap min and max on the reading side.
        dest.writeInt(this.minArea);
        dest.writeInt(this.maxArea);
        dest.writeString(this.contentMsg);
        // Writes the boolean as one byte, 1 or 0. The reader treats any non-zero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the same order as writeToParcel: minArea, maxArea, contentMsg, isChecked.
     */
    protected AreaEntity(Parcel in) {
        this.minArea = in.readInt();
        this.maxArea = in.readInt();
        this.contentMsg = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AreaEntity> CREATOR = new Parcelable.Creator<AreaEntity>() {
        @Override
        public AreaEntity createFromParcel(Parcel source) {
            return new AreaEntity(source);
        }

        @Override
        public AreaEntity[] newArray(int size) {
            return new AreaEntity[size];
        }
    };
}
