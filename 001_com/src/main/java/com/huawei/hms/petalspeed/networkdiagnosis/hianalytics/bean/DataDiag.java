/*
 * Holds one diagnosis run's start and end times, its gateway, common-server and DNS delays, and
 * the DNS address string. All are set once in the constructor and read through getters.
 * InfoCollector.start copies each of them into a DataParam.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.hianalytics.bean;

public class DataDiag {
    private final int commonServerDelay;
    private final int dnsDelay;
    /**
     * The constructor always overwrites this empty-string initializer, so a null argument leaves
     * null here.
     */
    private String dnsIpStr = "";
    private final long endDiagTime;
    private final int gatewayDelay;
    private final long startDiagTime;

    public DataDiag(long startDiagTime, long endDiagTime, int gatewayDelay, int commonServerDelay, int dnsDelay, String dnsIpStr) {
        this.startDiagTime = startDiagTime;
        this.endDiagTime = endDiagTime;
        this.gatewayDelay = gatewayDelay;
        this.commonServerDelay = commonServerDelay;
        this.dnsDelay = dnsDelay;
        this.dnsIpStr = dnsIpStr;
    }

    public int getCommonServerDelay() {
        return this.commonServerDelay;
    }

    public int getDnsDelay() {
        return this.dnsDelay;
    }

    public String getDnsIpStr() {
        return this.dnsIpStr;
    }

    public long getEndDiagTime() {
        return this.endDiagTime;
    }

    public int getGatewayDelay() {
        return this.gatewayDelay;
    }

    public long getStartDiagTime() {
        return this.startDiagTime;
    }
}
