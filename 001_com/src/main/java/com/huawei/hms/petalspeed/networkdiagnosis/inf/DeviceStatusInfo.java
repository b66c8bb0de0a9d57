package com.huawei.hms.petalspeed.networkdiagnosis.inf;

/**
 * 设备信息
 */
public interface DeviceStatusInfo {
    /**
     * Units differ below: memory is in MB, storage is in bytes.
     */
    String getModel();
    String getBrand();
    /**
     * unit: MB
     */
    double getTotalMemory();
    /**
     * unit: MB
     */
    double getUsedMemory();
    /**
     * unit: byte
     */
    double getTotalStorage();
    /**
     * unit: byte
     */
    double getUsedStorage();
    BatteryStatusInfo getBatteryStatusInfo();
}
