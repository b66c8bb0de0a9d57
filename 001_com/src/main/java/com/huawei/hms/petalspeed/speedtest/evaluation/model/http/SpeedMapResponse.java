/*
 * Plain data holder for a response that carries a refresh interval and a list of items, each with
 * an id, version, integer type, url and sign. Fields are filled through setters and read back
 * through getters, with no checks, so unset fields keep Java defaults (null, or 0 for ints).
 */
package com.huawei.hms.petalspeed.speedtest.evaluation.model.http;

import java.util.List;

public class SpeedMapResponse {
    /**
     * Element type of the data list; it is static, so an item can be built without an enclosing
     * SpeedMapResponse.
     */
    public static class SpeedMapItem {
        private String id;
        private String version;
        private int type;
        private String url;
        private String sign;

        public String getId() {
            return this.id;
        }

        public String getSign() {
            return this.sign;
        }

        public int getType() {
            return this.type;
        }

        public String getUrl() {
            return this.url;
        }

        public String getVersion() {
            return this.version;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String toString() {
            return "SpeedMapItem{id='" + this.id + "', version='" + this.version + "', type=" + this.type + ", url='" + this.url + "', sign='" + this.sign + "}";
        }
    }

    /**
     * Null until setData is called, and getData hands back this same list reference, so changes
     * made through it affect this response.
     */
    private List<SpeedMapItem> data;

    /**
     * Stays 0 when the response never sets it.
     */
    private int refreshTime;

    public List<SpeedMapItem> getData() {
        return this.data;
    }

    public int getRefreshTime() {
        return this.refreshTime;
    }

    public void setData(List<SpeedMapItem> data) {
        this.data = data;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public String toString() {
        return "SpeedMapResponse{refreshTime=" + this.refreshTime + ", data=" + this.data + "}";
    }
}
