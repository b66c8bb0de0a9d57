/*
 * Holds a claim-all reply: the reward amount as a double and the task count as an int, both 0
 * until set. toString prints them in the form ClaimAllResponse{rewardAmount=0.0, taskNum=0}.
 */
package com.huawei.genexcloud.speedtest.invite.response;

public class ClaimAllResponse {
    private double rewardAmount;
    private int taskNum;

    public double getRewardAmount() {
        return rewardAmount;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public void setRewardAmount(double rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }

    @Override
    public String toString() {
        return "ClaimAllResponse{" +
                "rewardAmount=" + rewardAmount +
                ", taskNum=" + taskNum +
                '}';
    }
}
