/*
 * Holds one acceleration quota as four int counters with plain getters and setters; nothing links
 * the available and used amounts, so their sum is not kept constant by this class.
 */
package com.huawei.genexcloud.speedtest.wlac.http.response;

public class AccelerateQuota {
    /**
     * 加速时长类型【1-时长 2-次数】
     */
    private int quotaType;
    /**
     * 剩余额度
     */
    private int availableQuota;
    /**
     * 已用额度
     */
    private int usedQuota;
    /**
     * 单位（时长：ms，次数：次数）
     */
    private int unit;

    public int getAvailableQuota() {
        return availableQuota;
    }

    /**
     * Only the values 1 and 2 carry a documented meaning; any other int is stored and returned
     * unchanged.
     */
    public int getQuotaType() {
        return quotaType;
    }

    public int getUnit() {
        return unit;
    }

    public int getUsedQuota() {
        return usedQuota;
    }

    public void setAvailableQuota(int availableQuota) {
        this.availableQuota = availableQuota;
    }

    public void setQuotaType(int quotaType) {
        this.quotaType = quotaType;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setUsedQuota(int usedQuota) {
        this.usedQuota = usedQuota;
    }
}
