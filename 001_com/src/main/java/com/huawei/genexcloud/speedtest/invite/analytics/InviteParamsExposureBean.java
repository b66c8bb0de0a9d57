/*
 * Carries the parameters of an exposure event for InviteHiAnalyticsUtils.speedPageEvent, which
 * builds it from a map and serializes it with Gson. Gson names JSON keys after the fields, so map
 * keys and output keys differ wherever the field is named differently from its key.
 */
package com.huawei.genexcloud.speedtest.invite.analytics;

import java.util.Map;

/**
 * base exposure params bean.
 */
public class InviteParamsExposureBean {
    // 当前页面ID
    private String pageid;

    // 当前页面名称
    private String pagename;

    // 触发手段
    private String from;

    // 对应活动
    private String activity;

    // 目标步骤
    private String step;

    // 当前用户UID
    private String uid;

    // 子页面名称
    private String subname;

    // 子页面页面id
    private String subPageId;

    // 子页面页面name
    private String subPageName;

    // 上一个页面跳转
    private String lastpage;

    /**
     * Leaves all fields null until setters fill them.
     */
    public InviteParamsExposureBean() {
    }

    /**
     * Map keys are read as given: "sub_pageid" fills subPageId and is reported as "subPageId",
     * while "pageid" stays "pageid". Missing keys leave nulls, which Gson omits by default.
     */
    public InviteParamsExposureBean(Map<String, String> sparseArray) {
        pageid = sparseArray.get("pageid");
        pagename = sparseArray.get("pagename");
        from = sparseArray.get("from");
        activity = sparseArray.get("activity");
        step = sparseArray.get("step");
        uid = sparseArray.get("uid");
        subname = sparseArray.get("subname");
        subPageId = sparseArray.get("sub_pageid");
        subPageName = sparseArray.get("sub_pagename");
        lastpage = sparseArray.get("lastpage");
    }

    /**
     * from and lastpage have no accessors, yet Gson still serializes them because it reads fields,
     * not getters.
     */
    public String getActivity() {
        return activity;
    }

    public String getPageid() {
        return pageid;
    }

    public String getPagename() {
        return pagename;
    }

    public String getStep() {
        return step;
    }

    public String getSubPageId() {
        return subPageId;
    }

    public String getSubPageName() {
        return subPageName;
    }

    public String getSubname() {
        return subname;
    }

    public String getUid() {
        return uid;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public void setPagename(String pagename) {
        this.pagename = pagename;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setSubPageId(String subPageId) {
        this.subPageId = subPageId;
    }

    public void setSubPageName(String subPageName) {
        this.subPageName = subPageName;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
