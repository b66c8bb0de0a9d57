package com.huawei.hms.petalspeed.networkdiagnosis.model;

/**
 * An application server whose connectivity is checked: a name and the address that is pinged.
 */
public class AppServer {
    private String name;

    private String url;

    public AppServer(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
