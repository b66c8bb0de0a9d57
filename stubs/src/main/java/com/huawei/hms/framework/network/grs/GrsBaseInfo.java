package com.huawei.hms.framework.network.grs;

/**
 * Stand-in for the HMS GRS route query info: the serving country the app asks routes for.
 */
public class GrsBaseInfo {
    private String serCountry;

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }
}
