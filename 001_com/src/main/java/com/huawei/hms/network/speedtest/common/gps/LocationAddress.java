package com.huawei.hms.network.speedtest.common.gps;

/**
 * The location library's name for the engine's address details (latitude, longitude, city,
 * address, admin area, name, accuracy, locType).
 */
public class LocationAddress extends com.huawei.hms.network.speedtest.engine.location.LocationAddress {
}
