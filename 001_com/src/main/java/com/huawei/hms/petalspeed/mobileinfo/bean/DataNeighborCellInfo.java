/*
 * Pairs the identity of a neighbor cell (DataCellInfo) with its signal readings
 * (DataSignalStrength), holding both by reference without copying.
 */
package com.huawei.hms.petalspeed.mobileinfo.bean;

/**
 * 邻区信号信息
 */
public class DataNeighborCellInfo {
    private DataCellInfo dataCellInfo;

    private DataSignalStrength dataSignalStrength;

    public DataNeighborCellInfo(DataCellInfo dataCellInfo, DataSignalStrength dataSignalStrength) {
        this.dataCellInfo = dataCellInfo;
        this.dataSignalStrength = dataSignalStrength;
    }

    public DataCellInfo getDataCellInfo() {
        return dataCellInfo;
    }

    public DataSignalStrength getDataSignalStrength() {
        return dataSignalStrength;
    }

    /**
     * Package-private, so only classes in this bean package can replace either part after
     * construction.
     */
    void setDataCellInfo(DataCellInfo dataCellInfo) {
        this.dataCellInfo = dataCellInfo;
    }

    void setDataSignalStrength(DataSignalStrength dataSignalStrength) {
        this.dataSignalStrength = dataSignalStrength;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
