package com.huawei.hms.framework.wlac.wrap;

/**
 * Stand-in for the HMS WLAC SDK's description of the link to accelerate (the cellular source IP).
 */
public class ServerInfo {
    private String sourceIp;

    private boolean enableLocalIP;

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    public String getSourceIp() {
        return sourceIp;
    }

    public void setEnableLocalIP(boolean enableLocalIP) {
        this.enableLocalIP = enableLocalIP;
    }
}
