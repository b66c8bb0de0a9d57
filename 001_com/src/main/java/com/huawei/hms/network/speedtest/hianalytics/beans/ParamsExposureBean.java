/*
 * Holds page-exposure event fields read from a string map, or left null when built through the
 * no-argument constructor and filled by setters. Map keys are all lower case and match the field
 * names ("pageid", "sub_pageid", "lastpage"), while the accessors use camel-cased names such as
 * getSubPageid. Values are stored without parsing or checks.
 */
package com.huawei.hms.network.speedtest.hianalytics.beans;

import java.util.Map;

public class ParamsExposureBean {

    private String pageid;
    private String pagename;
    private String from;
    private String activity;
    private String step;
    private String uid;
    private String subname;
    private String sub_pageid;
    private String sub_pagename;
    private String lastpage;

    /**
     * Reads each key once. Absent keys give null fields, and a null map throws
     * NullPointerException at the first lookup.
     */
    public ParamsExposureBean(Map<String, String> valueMap) {
        pageid = valueMap.get("pageid");
        pagename = valueMap.get("pagename");
        from = valueMap.get("from");
        activity = valueMap.get("activity");
        step = valueMap.get("step");
        uid = valueMap.get("uid");
        subname = valueMap.get("subname");
        sub_pageid = valueMap.get("sub_pageid");
        sub_pagename = valueMap.get("sub_pagename");
        lastpage = valueMap.get("lastpage");
    }

    public String getActivity() {
        return activity;
    }

    public String getFrom() {
        return from;
    }

    public String getLastpage() {
        return lastpage;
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

    /**
     * The accessor name drops the underscore, but the value comes from the "sub_pageid" key;
     * getSubPagename likewise reads "sub_pagename".
     */
    public String getSubPageid() {
        return sub_pageid;
    }

    public String getSubPagename() {
        return sub_pagename;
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

    public void setFrom(String from) {
        this.from = from;
    }

    public void setLastpage(String lastpage) {
        this.lastpage = lastpage;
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

    public void setSubPageid(String sub_pageid) {
        this.sub_pageid = sub_pageid;
    }

    public void setSubPagename(String sub_pagename) {
        this.sub_pagename = sub_pagename;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Leaves all ten fields null. Callers using this constructor must set each value they need
     * through the setters.
     */
    public ParamsExposureBean() {
    }
}
