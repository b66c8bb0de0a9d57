/*
 * Wraps a list of IP lookup results, each an IpAddressBean holding an address with its carrier,
 * city, province and an integer found flag; both classes are plain holders whose setters overwrite
 * fields directly.
 */
package com.huawei.genexcloud.speedtest.response;

import java.util.ArrayList;
import java.util.List;

public class IPQueryResponse {
    /**
     * Starts as an empty list rather than null, so callers can iterate before anything is set;
     * setIpAddressInfos replaces the list object itself.
     */
    private List<IpAddressBean> ipAddressInfos = new ArrayList();

    public static class IpAddressBean {
        /**
         * The location texts default to "-", so an entry that is never filled in shows a dash,
         * while ip has no default and stays null.
         */
        private String carrier = "-";
        private String city = "-";
        private String ip;
        private int isFind;
        private String province = "-";

        public String getCarrier() {
            return this.carrier;
        }

        public String getCity() {
            return this.city;
        }

        public String getIp() {
            return this.ip;
        }

        public int getIsFind() {
            return this.isFind;
        }

        public String getProvince() {
            return this.province;
        }

        public void setCarrier(String carrier) {
            this.carrier = carrier;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setIsFind(int isFind) {
            this.isFind = isFind;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        /**
         * Defers to Object.toString, so the output is the class name and hash code, not the field
         * values.
         */
        public String toString() {
            return super.toString();
        }
    }

    public List<IpAddressBean> getIpAddressInfos() {
        return this.ipAddressInfos;
    }

    public void setIpAddressInfos(List<IpAddressBean> ipAddressInfos) {
        this.ipAddressInfos = ipAddressInfos;
    }

    public String toString() {
        return super.toString();
    }
}
