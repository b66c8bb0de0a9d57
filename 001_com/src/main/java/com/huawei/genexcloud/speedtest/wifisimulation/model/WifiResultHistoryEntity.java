/*
 * Holds one saved Wi-Fi simulation result in memory. It keeps identifying strings for the record,
 * the community and the house type, plus the Wifi result with its access-point Point list and
 * coverage rate. It also keeps the user's helpful mark, the linked SpeedHouseEntity and a UI
 * selection flag. It is a plain bean with getters and setters, and its only logic converts
 * savedTime from a long.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.model;

import com.huawei.naie.data.Point;
import com.huawei.naie.data.Wifi;

import java.util.List;

/**
 * 历史数据实体
 */
public class WifiResultHistoryEntity {
    private String uniqueKey; // 用户表主键
    private String communityName; // 小区名称
    private String houseId; // 户型ID
    private String createTime; // 创建时间
    /**
     * Stored as text although setSavedTime takes a long; the history table's savedTime column is
     * also text.
     */
    private String savedTime;
    private Wifi wifiResult;
    private List<Point> apList;
    private double coverRate;
    /**
     * An int rather than a boolean, matching the isHelpful integer column of the WifiResultHistory
     * table.
     */
    private int isHelpful;
    private SpeedHouseEntity mHouse;

    private boolean isChecked = false;

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(final String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(final String communityName) {
        this.communityName = communityName;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(final String houseId) {
        this.houseId = houseId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(final String createTime) {
        this.createTime = createTime;
    }

    public Wifi getWifiResult() {
        return wifiResult;
    }

    public void setWifiResult(final Wifi wifiResult) {
        this.wifiResult = wifiResult;
    }

    public List<Point> getApList() {
        return apList;
    }

    public void setApList(final List<Point> apList) {
        this.apList = apList;
    }

    public double getCoverRate() {
        return coverRate;
    }

    public void setCoverRate(final double coverRate) {
        this.coverRate = coverRate;
    }

    public String getSavedTime() {
        return savedTime;
    }

    /**
     * Converts by string concatenation, so 12345L becomes "12345"; there is no setter that takes a
     * String.
     */
    public void setSavedTime(long savedTime) {
        this.savedTime = savedTime + "";
    }

    public int isHelpful() {
        return isHelpful;
    }

    public void setHelpful(int helpful) {
        isHelpful = helpful;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public SpeedHouseEntity getHouse() {
        return mHouse;
    }

    public void setHouse(SpeedHouseEntity house) {
        mHouse = house;
    }
}
