/*
 * Holds one serving-cell entry together with the monotonic time it was last refreshed, so callers
 * can tell when it has grown older than the allowed age.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.os.SystemClock;

import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCCellInfo;

/**
 * 服务小区缓存
 */
public class ScCellInfoCache {
    //缓存实体
    private SCCellInfo scCellInfo;

    //上一次的更新时间
    private long lastUpdateTime;

    //过期时间
    private final long expireTime;

    public ScCellInfoCache(SCCellInfo scCellInfo, long expireTime) {
        this.lastUpdateTime = SystemClock.elapsedRealtime();
        this.scCellInfo = scCellInfo;
        this.expireTime = expireTime;
    }

    public SCCellInfo getScCellInfo() {
        return scCellInfo;
    }

    /**
     * Expired once more than expireTime ms have passed since creation or the last update; for
     * example, an entry updated at 10,000 with expireTime 5,000 expires after 15,000.
     */
    public boolean isExpired() {
        return SystemClock.elapsedRealtime() > expireTime + lastUpdateTime;
    }

    /**
     * Replaces the entry without resetting the timestamp, unlike update.
     */
    public void setScCellInfo(SCCellInfo scCellInfo) {
        this.scCellInfo = scCellInfo;
    }

    /**
     * 更新缓存内容
     * @param scCellInfo 新的服务小区信息
     */
    public void update(SCCellInfo scCellInfo) {
        this.lastUpdateTime = SystemClock.elapsedRealtime();
        this.scCellInfo = scCellInfo;
    }
}
