/*
 * Holds three account strings copied once from a string map when the bean is built. A key missing
 * from the map leaves its field null. Setters later overwrite single fields without checks, and
 * the map is never read again.
 */
package com.huawei.hms.network.speedtest.hianalytics.beans;

import java.util.Map;

public class AccInfoBean {

    private String coin;
    private String userId;
    private String accountType;

    /**
     * A null valueMap throws NullPointerException at the first lookup.
     */
    public AccInfoBean(Map<String, String> valueMap) {
        accountType = valueMap.get("accountType");
        coin = valueMap.get("coin");
        userId = valueMap.get("userId");
    }

    public String getAccountType() {
        return accountType;
    }

    public String getCoin() {
        return coin;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
