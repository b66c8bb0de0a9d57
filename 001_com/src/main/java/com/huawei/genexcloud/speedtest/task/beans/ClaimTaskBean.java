/*
 * Mutable holder for a claimed task: its record id, task id, user id, a per-day limit and a count
 * for the current month. Each field is a plain getter and setter pair with no checks, so unset
 * numbers read as 0 and userId reads as null.
 */
package com.huawei.genexcloud.speedtest.task.beans;

/**
 * 任务详情
 */
public class ClaimTaskBean {

    private long id;

    /**
     * This is a long here, while CompleteTaskBean keeps taskId as an int.
     */
    private long taskId;

    private String userId;

    private int perDayMaxLimit;

    private int taskedCountCurMonth;

    public ClaimTaskBean() {
    }

    public long getId() {
        return id;
    }

    public int getPerDayMaxLimit() {
        return perDayMaxLimit;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getTaskedCountCurMonth() {
        return taskedCountCurMonth;
    }

    public String getUserId() {
        return userId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPerDayMaxLimit(int perDayMaxLimit) {
        this.perDayMaxLimit = perDayMaxLimit;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setTaskedCountCurMonth(int taskedCountCurMonth) {
        this.taskedCountCurMonth = taskedCountCurMonth;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
