package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options: scan span (0 = one fix), address lookup and
 * coordinate type.
 */
public class LocationClientOption {
    private int scanSpan;

    private boolean needAddress;

    private String coorType = "gcj02";

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }
}
