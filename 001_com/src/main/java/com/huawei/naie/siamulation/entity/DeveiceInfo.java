/*
 * The constructor stores the device id and the three coordinates as given, with no checks, and the
 * class exposes no getters.
 */
package com.huawei.naie.siamulation.entity;

/**
 * 仿真设备（AP）：设备型号标识及其位置，单位为米
 */
public class DeveiceInfo {
    private String deviceId;

    private double x;

    private double y;

    private double z;

    public DeveiceInfo(String deviceId, double x, double y, double z) {
        this.deviceId = deviceId;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
