/*
 * Holds a single order object shaped like the quota response's current order; it is null until
 * set.
 */
package com.huawei.genexcloud.speedtest.wlac.http.response;

public class StartAccelerateResponse {
    /**
     * 同QueryOrderQuotaResponse.currentOrder
     */
    private AccelerateOrder order;

    public AccelerateOrder getOrder() {
        return order;
    }

    public void setOrder(AccelerateOrder order) {
        this.order = order;
    }
}
