/*
 * Keeps one WifiResultHistoryEntity in a static field shared by the whole process: setEntity
 * replaces it, getEntity reads it and clearData resets it to null.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.model;

/**
 * WifiSimulateHistoryIntentData
 */
public class WifiSimulateHistoryIntentData {
    private static WifiResultHistoryEntity entity;

    public static WifiResultHistoryEntity getEntity() {
        return entity;
    }

    public static void setEntity(WifiResultHistoryEntity entity) {
        WifiSimulateHistoryIntentData.entity = entity;
    }

    public static void clearData() {
        if (entity == null) {
            return;
        }
        entity = null;
    }
}
