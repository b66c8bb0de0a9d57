package com.huawei.genexcloud.speedtest.beans;

/**
 * Answer of the carrier-by-IP lookup: the organisation that owns the address.
 */
public class CarrierBean {
    private String org;

    public String getOrg() {
        return org;
    }
}
