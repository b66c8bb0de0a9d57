/*
 * Holds one acceleration order as four long values with plain getters and setters, and does no
 * checking, so any value, including negatives, is stored as given and unset fields read as 0.
 */
package com.huawei.genexcloud.speedtest.wlac.http.response;

public class AccelerateOrder {
    /**
     * 订单id
     */
    private long orderId;
    /**
     * 订单开始时间
     */
    private long startTime;
    /**
     * 订单结束时间
     */
    private long endTime;

    /**
     * 剩余加速时长（ms）
     */
    private long availableDuration;

    /**
     * Returns the stored remaining time as it is; it is not recomputed from the start and end
     * times.
     */
    public long getAvailableDuration() {
        return availableDuration;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getOrderId() {
        return orderId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setAvailableDuration(long availableDuration) {
        this.availableDuration = availableDuration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
