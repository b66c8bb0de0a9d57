/*
 * Holds the request body for the speed-map query, which SpeedMapManager serialises to JSON. It
 * carries the area id, map zoom, scale values, carrier and network type. Fields left unset stay 0
 * or null and are sent that way. The accessors are plain get/set pairs, and toString lists all
 * seven fields for logging.
 */
package com.huawei.genexcloud.speedtest.speedmap.http.request;

public class SpeedMapQueryRequest {

    /**
     * 地区的id
     */
    private long geoId;
    /**
     * 缩放的大小
     */
    private int zoom;
    /**
     * 比例尺大小
     */
    private int scale;
    /**
     * 运营商名称 中国移动、中国电信、中国联通
     */
    private String carrierName;
    /**
     * 网络类型：2G、3G、4G、5G 和 WIFI
     */
    private String networkType;
    private int scaleWidth;
    /**
     * 比例尺长度
     */
    private int scaleLength;

    public String getCarrierName() {
        return carrierName;
    }

    public long getGeoId() {
        return geoId;
    }

    public String getNetworkType() {
        return networkType;
    }

    public int getScale() {
        return scale;
    }

    public int getScaleLength() {
        return scaleLength;
    }

    public int getScaleWidth() {
        return scaleWidth;
    }

    public int getZoom() {
        return zoom;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setGeoId(long geoId) {
        this.geoId = geoId;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setScaleLength(int scaleLength) {
        this.scaleLength = scaleLength;
    }

    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not. An unset carrier or
        // network type prints as 'null'.
        return "SpeedMapQueryRequest{" +
                "geoId=" + geoId +
                ", zoom=" + zoom +
                ", scale=" + scale +
                ", carrierName='" + carrierName + '\'' +
                ", networkType='" + networkType + '\'' +
                ", scaleWidth=" + scaleWidth +
                ", scaleLength=" + scaleLength +
                '}';
    }
}
