/*
 * Pairs the list of acceleration quotas with the current order. Both start null, and the getters
 * return the held objects themselves.
 */
package com.huawei.genexcloud.speedtest.wlac.http.response;

import java.util.List;

public class QueryOrderQuotaResponse {
    /**
     * 加速额度
     */
    private List<AccelerateQuota> quotas;

    /**
     * 当前订单
     */
    private AccelerateOrder currentOrder;

    public AccelerateOrder getCurrentOrder() {
        return currentOrder;
    }

    public List<AccelerateQuota> getQuotas() {
        return quotas;
    }

    public void setCurrentOrder(AccelerateOrder currentOrder) {
        this.currentOrder = currentOrder;
    }

    public void setQuotas(List<AccelerateQuota> quotas) {
        this.quotas = quotas;
    }
}
