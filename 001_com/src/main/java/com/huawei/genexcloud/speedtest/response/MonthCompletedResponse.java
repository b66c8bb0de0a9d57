/*
 * Holds one user's totals for a single month: a month label, a completed count, a bonus and a coin
 * amount, each with a direct getter and setter. Unlike the accumulated response, the completed
 * count here is a String, so callers must parse it before doing arithmetic.
 */
package com.huawei.genexcloud.speedtest.response;

public class MonthCompletedResponse {
    private float bonus;

    private String completedNum;

    private float hcoin;

    private String month;

    private String userId;

    public float getBonus() {
        return this.bonus;
    }

    public String getCompletedNum() {
        return this.completedNum;
    }

    public float getHcoin() {
        return this.hcoin;
    }

    public String getMonth() {
        return this.month;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setBonus(float bonus) {
        this.bonus = bonus;
    }

    public void setCompletedNum(String completedNum) {
        this.completedNum = completedNum;
    }

    public void setHcoin(float hcoin) {
        this.hcoin = hcoin;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
