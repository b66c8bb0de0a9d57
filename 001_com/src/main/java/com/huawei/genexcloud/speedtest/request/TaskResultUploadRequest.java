/*
 * Bundles one task result for upload: result type, project and task ids, user, timestamp, app id,
 * uuid and a RecordBean. The URL comes from GrsManager's speed test base, and isJson returns
 * false, unlike TaskListRequest.
 */
package com.huawei.genexcloud.speedtest.request;

import com.huawei.genexcloud.speedtest.beans.RecordBean;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;

public class TaskResultUploadRequest extends BaseRequest {
    private int resultType;
    private long projectId;
    private long taskId;
    private String userId;
    private long timestamp;
    private String appId;
    private String uuid;
    /**
     * Held by reference, so later edits to the same RecordBean show through getRecord.
     */
    private RecordBean record;

    public String getAppId() {
        return appId;
    }

    public long getProjectId() {
        return projectId;
    }

    public RecordBean getRecord() {
        return record;
    }

    public int getResultType() {
        return resultType;
    }

    public long getTaskId() {
        return taskId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getUrl() {
        // The base is fetched on each call, and the path ends in "/task/v1/task/result".
        return GrsManager.getInstance().synGetGrsSpeedTestUrl()
                + "/seq/operatetask" + "/task/v1/task/result";
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setRecord(RecordBean record) {
        this.record = record;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Widens the int to long, so setProjectId(7) and setProjectId(7L) store the same value; an int
     * argument selects this overload.
     */
    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    @Override
    public boolean isJson() {
        return false;
    }
}
