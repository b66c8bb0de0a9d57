/*
 * Holds the reply to the speed-map query, which HttpClientManager fills when given
 * SpeedMapResponse.class. At the top level are geoId and zoom, both kept as strings, plus a list
 * of DataBean entries. Each entry gives a location as latitude and longitude strings, average
 * download and upload speeds, a count, the carrier, the network type and an address. toString on
 * both classes prints every field, and nested DataBean output appears inside the data part of the
 * outer string.
 */
package com.huawei.genexcloud.speedtest.speedmap.http.response;

import java.util.List;

public class SpeedMapResponse {

    /**
     * A String here, unlike the numeric geoId in the request, so comparing them means converting
     * one side.
     */
    private String geoId;
    private String zoom;
    /**
     * Stays null if the reply has no data element, so callers should check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getGeoId() {
        return geoId;
    }

    public String getZoom() {
        return zoom;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setGeoId(String geoId) {
        this.geoId = geoId;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        // Output looks like SpeedMapResponse{geoId:'1', zoom:'5', data:[...]}, and data prints
        // through DataBean.toString.
        return "SpeedMapResponse{" +
                "geoId:'" + geoId +
                "', zoom:'" + zoom +
                "', data:" + data +
                '}';
    }

    /**
     * Static, so an entry can be created without an outer SpeedMapResponse, which is what building
     * each list element needs.
     */
    public static class DataBean {

        private String address;
        private String carrierName;
        private int count;
        /**
         * The average download speed is a double, and a missing value stays 0.0 instead of null.
         */
        private double downloadAvgSpeed;
        /**
         * Both coordinates are strings and must be parsed into doubles before they can become a
         * map LatLng.
         */
        private String latitude;
        private String longitude;
        private String networkType;
        private double uploadAvgSpeed;

        public String getAddress() {
            return address;
        }

        public String getCarrierName() {
            return carrierName;
        }

        public int getCount() {
            return count;
        }

        public double getDownloadAvgSpeed() {
            return downloadAvgSpeed;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getNetworkType() {
            return networkType;
        }

        public double getUploadAvgSpeed() {
            return uploadAvgSpeed;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCarrierName(String carrierName) {
            this.carrierName = carrierName;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDownloadAvgSpeed(double downloadAvgSpeed) {
            this.downloadAvgSpeed = downloadAvgSpeed;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setNetworkType(String networkType) {
            this.networkType = networkType;
        }

        public void setUploadAvgSpeed(double uploadAvgSpeed) {
            this.uploadAvgSpeed = uploadAvgSpeed;
        }

        @Override
        public String toString() {
            // Prints the coordinates first, then the speeds, count, carrier, network type and
            // address, with string values wrapped in single quotes.
            return "DataBean{" +
                    "latitude:'" + latitude +
                    "', longitude:'" + longitude +
                    "', downloadAvgSpeed:" + downloadAvgSpeed +
                    ", uploadAvgSpeed:" + uploadAvgSpeed +
                    ", count:" + count +
                    ", carrierName:'" + carrierName +
                    "', networkType:'" + networkType +
                    "', address:'" + address +
                    "'}";
        }
    }
}
