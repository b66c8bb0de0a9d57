/*
 * Pairs a neighbour-cell list with an expiry value; it keeps no timestamp and never checks expiry
 * itself, so the meaning of expireTime is left to callers.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCNeighborInfo;

import java.util.ArrayList;

/**
 * 邻区缓存
 */
public class ScNeibourCellCache {
    /**
     * The given list is kept by reference, so later changes made through it show up in the cache.
     */
    private ArrayList<SCNeighborInfo> neighborCells;
    private long expireTime;

    public ScNeibourCellCache(ArrayList<SCNeighborInfo> neighborCells, long expireTime) {
        this.neighborCells = neighborCells;
        this.expireTime = expireTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public ArrayList<SCNeighborInfo> getNeighborCells() {
        return neighborCells;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setNeighborCells(ArrayList<SCNeighborInfo> neighborCells) {
        this.neighborCells = neighborCells;
    }
}
