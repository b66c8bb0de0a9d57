/*
 * Error details a server returns: a code, a message and an extra item, all strings, plus a text
 * form used in PetalException messages.
 */
package com.huawei.hms.petalspeed.speedtest.inner;

/**
 * 服务端异常错误信息实体
 */
public class PetalErrorBody {
    /**
     * 没有body，代表服务器返回body字段为空
     */
    public static final PetalErrorBody NOBODY = new PetalErrorBody();

    private String code;

    private String extendItem;

    private String msg;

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

    /**
     * Field order in the text is code, msg, then extendItem.
     */
    @Override
    public String toString() {
        return "PetalErrorBody{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", extendItem='" + extendItem + '\'' +
                '}';
    }
}
