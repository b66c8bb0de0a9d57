/*
 * Holds server type numbers; with none set, the getter returns an empty array.
 */
package com.huawei.hms.petalspeed.speedtest;

import java.nio.IntBuffer;

/**
 * ServerFilter
 */
public class ServerFilter {

    private IntBuffer serverTypes;

    public int[] getServerTypes() {
        if (serverTypes == null) {
            return new int[0];
        }
        return serverTypes.array();
    }

    /**
     * The buffer wraps the caller's array, so getServerTypes returns that same array and later
     * changes on either side show through.
     */
    public void setServerTypes(int[] serverTypes) {
        this.serverTypes = IntBuffer.wrap(serverTypes);
    }
}
