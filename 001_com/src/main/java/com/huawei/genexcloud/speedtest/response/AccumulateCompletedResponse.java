/*
 * Holds one user's accumulated reward totals as a plain data object: a user id, a completed count,
 * a bonus amount and two coin amounts, one of which counts coins not yet collected. There is no
 * logic: each private field has one getter and one setter that read or overwrite it directly, and
 * unset numbers stay 0 while the id stays null.
 */
package com.huawei.genexcloud.speedtest.response;

public class AccumulateCompletedResponse {
    private float accumulatedBonus;

    private int accumulatedCompletedNum;

    private float accumulatedHwCoin;

    private float accumulatedUncollectedHwCoin;

    private String userId;

    public float getAccumulatedBonus() {
        return this.accumulatedBonus;
    }

    public int getAccumulatedCompletedNum() {
        return this.accumulatedCompletedNum;
    }

    public float getAccumulatedHwCoin() {
        return this.accumulatedHwCoin;
    }

    public float getAccumulatedUncollectedHwCoin() {
        return this.accumulatedUncollectedHwCoin;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAccumulatedBonus(float accumulatedBonus) {
        this.accumulatedBonus = accumulatedBonus;
    }

    public void setAccumulatedCompletedNum(int accumulatedCompletedNum) {
        this.accumulatedCompletedNum = accumulatedCompletedNum;
    }

    public void setAccumulatedHwCoin(float accumulatedHwCoin) {
        this.accumulatedHwCoin = accumulatedHwCoin;
    }

    public void setAccumulatedUncollectedHwCoin(float accumulatedUncollectedHwCoin) {
        this.accumulatedUncollectedHwCoin = accumulatedUncollectedHwCoin;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
