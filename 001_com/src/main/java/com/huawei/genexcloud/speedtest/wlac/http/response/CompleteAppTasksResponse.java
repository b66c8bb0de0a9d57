/*
 * Reports the state of one task as a task id, a status, progress counts and coupon details, each
 * kept in its own field with a plain getter and setter.
 */
package com.huawei.genexcloud.speedtest.wlac.http.response;

public class CompleteAppTasksResponse {
    /**
     * 任务id
     */
    private long taskId;
    /**
     * 任务状态【0：待完成，1：完成，2：领取奖励】
     */
    private int taskStatus;
    /**
     * 总任务数
     */
    private int totalNum;
    /**
     * 已完成任务数
     */
    private int completedNum;
    /**
     * 领券数量
     */
    private int couponNum;
    /**
     * 券类型【1-满减券，2-折扣券】
     */
    private int couponType;
    /**
     * 券面值
     */
    private int denomination;

    /**
     * The completed count is stored separately from the total, so values such as 4 completed of 3
     * total are kept as given; code comparing them cannot rely on completedNum staying at or below
     * totalNum.
     */
    public int getCompletedNum() {
        return completedNum;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public int getCouponType() {
        return couponType;
    }

    /**
     * The face value is an int here, while the coupon list bean holds it as a double.
     */
    public int getDenomination() {
        return denomination;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setCompletedNum(int completedNum) {
        this.completedNum = completedNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public void setDenomination(int denomination) {
        this.denomination = denomination;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
