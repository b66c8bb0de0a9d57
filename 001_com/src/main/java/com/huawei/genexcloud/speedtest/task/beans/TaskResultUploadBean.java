/*
 * Holds the same id, taskId, userId and monthly count fields as ClaimTaskBean, without
 * perDayMaxLimit, and has no explicit constructor.
 */
package com.huawei.genexcloud.speedtest.task.beans;

/**
 * 上传任务完成情况
 */
public class TaskResultUploadBean {

    private long id;

    private long taskId;

    private String userId;

    private int taskedCountCurMonth;

    public long getId() {
        return id;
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

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setTaskedCountCurMonth(int taskedCountCurMonth) {
        this.taskedCountCurMonth = taskedCountCurMonth;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Uses string concatenation, so a null userId prints as 'null' in quotes. For example, id 1,
     * taskId 2, no userId and count 0 give TaskResultUploadBean{id=1, taskId=2, userId='null',
     * taskedCountCurMonth=0}.
     */
    @Override
    public String toString() {
        return "TaskResultUploadBean{" +
                "id=" + id +
                ", taskId=" + taskId +
                ", userId='" + userId + '\'' +
                ", taskedCountCurMonth=" + taskedCountCurMonth +
                '}';
    }
}
