/*
 * Carries the parameters of one invitation analytics event so Gson can turn them into JSON. Each
 * field name equals the matching InviteHiAnalyticsConstant key, so a value put under "activityId"
 * in the map comes out under "activityId" in the JSON, and renaming a field would change the
 * reported key. InviteHiAnalyticsUtils builds it from a map and serializes it straight away.
 */
package com.huawei.genexcloud.speedtest.invite.analytics;

import java.util.Map;

/**
 * 邀请活动打点参数实体
 */
public class InviteAnalyticsParamsBean {
    // 当前页面id
    private String pageId;

    // 当前页面名称
    private String pageName;

    // 按钮类型
    private String buttonType;

    // 任务名称
    private String taskName;

    // 任务ID
    private String taskId;

    // 应用顺序
    private String appOrder;

    // 活动名称/来源
    private String relatedName;

    // 活动Id
    private String relatedId;

    // 投放活动Id
    private String activityId;

    // 投放活动名称
    private String activityName;

    /**
     * Leaves every field null; values come only through the setters.
     */
    public InviteAnalyticsParamsBean() {
    }

    /**
     * Reads each field from its key; absent keys leave the field null, and Gson omits null fields
     * by default, so an event built from just the page id and name serializes to a two-key object.
     */
    public InviteAnalyticsParamsBean(Map<String, String> map) {
        pageId = map.get(InviteHiAnalyticsConstant.PARAMS_PAGE_ID_UPPER);
        pageName = map.get(InviteHiAnalyticsConstant.PARAMS_PAGE_NAME_UPPER);
        buttonType = map.get(InviteHiAnalyticsConstant.BUTTON_TYPE);
        taskName = map.get(InviteHiAnalyticsConstant.TASK_NAME);
        taskId = map.get(InviteHiAnalyticsConstant.TASK_ID);
        appOrder = map.get(InviteHiAnalyticsConstant.APP_ORDER);
        relatedName = map.get(InviteHiAnalyticsConstant.RELATED_NAME);
        relatedId = map.get(InviteHiAnalyticsConstant.RELATED_ID);
        activityId = map.get(InviteHiAnalyticsConstant.ACTIVITY_ID);
        activityName = map.get(InviteHiAnalyticsConstant.ACTIVITY_NAME);
    }

    /**
     * Gson reads the fields directly, so these accessors play no part in the JSON output.
     */
    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getAppOrder() {
        return appOrder;
    }

    public String getButtonType() {
        return buttonType;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getRelatedId() {
        return relatedId;
    }

    public String getRelatedName() {
        return relatedName;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    /**
     * Setters change only this bean; a value set after serialization is not in the JSON already
     * produced.
     */
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setAppOrder(String appOrder) {
        this.appOrder = appOrder;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setRelatedId(String relatedId) {
        this.relatedId = relatedId;
    }

    public void setRelatedName(String relatedName) {
        this.relatedName = relatedName;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
