/*
 * Carries a code, a message and an extra string as plain properties; all three start as null, and
 * the setters store whatever is passed, including null.
 */
package com.huawei.genexcloud.speedtest.wlac.http.response;

/**
 * 通用基类
 *
 */
public class BaseResponse {

    /**
     * code
     */
    private String code;

    /**
     * msg
     */
    private String msg;

    private String extendItem;

    public String getCode() {
        return code;
    }

    public String getExtendItem() {
        return extendItem;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExtendItem(String extendItem) {
        this.extendItem = extendItem;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
