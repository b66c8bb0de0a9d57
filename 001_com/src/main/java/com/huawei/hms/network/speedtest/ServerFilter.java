/*
 * Holds server type codes; the setter stores, and the getter returns, the same array reference.
 */
package com.huawei.hms.network.speedtest;

public class ServerFilter {
    private int[] serverTypes;

    public int[] getServerTypes() {
        return this.serverTypes;
    }

    public void setServerTypes(int[] serverTypes) {
        this.serverTypes = serverTypes;
    }
}
