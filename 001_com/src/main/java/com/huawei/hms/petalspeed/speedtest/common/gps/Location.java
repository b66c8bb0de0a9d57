package com.huawei.hms.petalspeed.speedtest.common.gps;

import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

/**
 * 编码的位置信息
 *
 */
public class Location {
    public static final int LOCATION_TYPE_UNKNOWN = -1;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_NETWORK = 2;
    private static final int GRID_SIZE = 20;
    private final double longitude;
    private final double latitude;
    private final float accuracy;
    private final String provider;
    private final int locationType;

    private String address;

    Location(android.location.Location location, String address) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.getAccuracy();
        provider = location.getProvider();
        locationType = initLocType(provider);
        this.address = address;
    }

    private int initLocType(String provider) {
        if (provider == null) {
            return LOCATION_TYPE_UNKNOWN;
        }
        // Any non-null provider that is not GPS, such as the passive provider, is counted as a
        // network location.
        if (StringUtil.isEqual(provider, android.location.LocationManager.GPS_PROVIDER)) {
            return LOCATION_TYPE_GPS;
        }
        return LOCATION_TYPE_NETWORK;
    }

    /**
     * get accuracy of position
     *
     * @return accuracy
     */
    public float getAccuracy() {
        return accuracy;
    }

    /**
     * get Address
     *
     * @return address of position
     */
    public String getAddress() {
        return address;
    }

    /**
     * calc distance between current position and target position
     *
     * @param latitude  targetLatitude
     * @param longitude targetLongitude
     * @return distance
     */
    public int getDistance(double latitude, double longitude) {
        float[] distance = new float[] {0};
        android.location.Location.distanceBetween(this.latitude, this.longitude, latitude, longitude, distance);
        // distanceBetween writes metres into distance[0], and the cast drops the fractional metre.
        return (int) distance[0];
    }

    /**
     * 获取LatLng的fullCode, 默认是赤道为基准
     *
     * @return geoId
     */
    public long getGeoId() {
        GridEncodeUtil gridEncodeUtil = GridEncodeUtil.getInstance();
        // This resets the shared grid to the equator with cells of about 20 metres, replacing any
        // earlier initByCityName or initByLatitude call.
        GridEncodeUtil.initByLatitude(0, GRID_SIZE);
        return gridEncodeUtil.lonLat2FullGeoID(longitude, latitude);
    }

    /**
     * get location Latitude
     *
     * @return Latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * get location type
     *
     * @return Location Type
     */
    public int getLocationType() {
        return locationType;
    }

    /**
     * get location longitude
     *
     * @return longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * get the provider of location
     *
     * @return provider
     */
    public String getProvider() {
        return provider;
    }

    /**
     * get grid row and column
     *
     * @return GridRowCol
     */
    public int[] getRowCol() {
        return GridEncodeUtil.geoID2ColRow(getGeoId());
    }

    /**
     * set Address
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * get Grid Size(20)
     * @return gridSize
     */
    public int getGridSize() {
        return GRID_SIZE;
    }
}
