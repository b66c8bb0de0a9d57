/*
 * Mutable record of one application server check: name, server address, latency in milliseconds
 * and connectivity status. The two-argument constructor describes a server not yet measured, with
 * latency -1 and status UNKNOWN, while the four-argument constructor sets all fields as given.
 * toSimpleString gives a compact space-separated line, and toString a labelled field-by-field
 * form.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.inf;

/**
 * 单个应用服务器状态
 */
public class AppServerStatus {
    /**
     * 应用名称
     */
    String appName;
    /**
     * 应用服务器地址
     */
    String appServerURL;
    /**
     * 应用时延：单位 ms
     */
    float  appLatency = -1;
    /**
     * 连接状态
     */
    ConnectivityStatus connectivityStatus ;

    //-------------constructor-----------------------
    public AppServerStatus(String appName,String appServerURL){
        // UNKNOWN because no measurement has been taken yet; appLatency keeps its field
        // initializer value of -1.
        this.connectivityStatus  = ConnectivityStatus.UNKNOWN;
        this.appName = appName;
        this.appServerURL = appServerURL;
    }

    public AppServerStatus(String appName, String appServerURL, float appLatency, ConnectivityStatus connectivityStatus) {
        this.appName = appName;
        this.appServerURL = appServerURL;
        this.appLatency = appLatency;
        this.connectivityStatus = connectivityStatus;
    }

    //-------------setter && getter------------------
    public float getAppLatency() {
        return appLatency;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppServerURL() {
        return appServerURL;
    }

    public ConnectivityStatus getConnectivityStatus() {
        return connectivityStatus;
    }

    public void setAppLatency(float appLatency) {
        this.appLatency = appLatency;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppServerURL(String appServerURL) {
        this.appServerURL = appServerURL;
    }

    public void setConnectivityStatus(ConnectivityStatus connectivityStatus) {
        this.connectivityStatus = connectivityStatus;
    }

    public String toSimpleString() {
        // Fields are joined with fixed runs of spaces, and a null field prints as "null".
        return appName + "  " + appServerURL + "       appLatency:" + appLatency + "   " + connectivityStatus;
    }

    @Override
    public String toString() {
        return "AppServerStatus{" +
                "appName='" + appName + '\'' +
                ", appServerURL='" + appServerURL + '\'' +
                ", appLatency=" + appLatency +
                ", connectivityStatus=" + connectivityStatus +
                '}';
    }
}
