/*
 * Mutable holder for the outcome of completing a task: counts, a status, and the coupon granted
 * with its type and value. No method compares completedNum with totalNum or validates taskStatus,
 * so any combination of values can be stored.
 */
package com.huawei.genexcloud.speedtest.task.beans;

/**
 * 任务详情
 */
public class CompleteTaskBean {

    /**
     * An int, unlike the long taskId of ClaimTaskBean, so a value above Integer.MAX_VALUE cannot
     * be held here.
     */
    private int taskId;

    private int completedNum;

    private int couponNum;

    /**
     * A raw int with no constants defined in this class; it is 0 until set.
     */
    private int taskStatus;

    private int totalNum;

    /**
     * 券类型
     */
    private int couponType;

    /**
     * 面额/折扣
     */
    private double denomination;

    public CompleteTaskBean() {
    }

    public int getCompletedNum() {
        return completedNum;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public int getCouponType() {
        return couponType;
    }

    public double getDenomination() {
        return denomination;
    }

    public int getTaskId() {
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

    public void setDenomination(double denomination) {
        this.denomination = denomination;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
