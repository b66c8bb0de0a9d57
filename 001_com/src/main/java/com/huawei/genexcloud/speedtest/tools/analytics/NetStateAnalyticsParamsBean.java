/*
 * Holds the page, tab, sub, hotspot and task names of one analytics event, filled either from a
 * string map or through setters. NetStateHiAnalyticsUtils builds it from a map and serialises its
 * fields with Gson into the event's JSON content.
 */
package com.huawei.genexcloud.speedtest.tools.analytics;

import java.util.Map;

public class NetStateAnalyticsParamsBean {
    private String pageId;
    private String pageName;
    private String tabName;
    private String subName;
    private String hotspotName;
    private String taskId;
    private String taskName;
    /**
     * Each field takes the map value stored under the key spelled like that field. Keys missing
     * from the map leave the field null, keys not listed here are ignored, and a null map throws
     * NullPointerException.
     */
    public NetStateAnalyticsParamsBean(Map<String, String> params) {
        pageId = params.get("pageId");
        pageName = params.get("pageName");
        tabName = params.get("tabName");
        subName = params.get("subName");
        hotspotName = params.get("hotspotName");
        taskId = params.get("taskId");
        taskName = params.get("taskName");
    }
    public String getHotspotName() {
        return hotspotName;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getSubName() {
        return subName;
    }

    public String getTabName() {
        return tabName;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setHotspotName(String hotspotName) {
        this.hotspotName = hotspotName;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * Leaves every field null until a setter assigns it.
     */
    public NetStateAnalyticsParamsBean() {}
}
