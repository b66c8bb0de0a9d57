package com.huawei.genexcloud.speedtest.share.response;

/**
 * Answer of the share-switch config request: 1 when WeChat sharing is open, 2 when it is closed.
 */
public class WeChatShareRequestBean {
    private int shareSwitch;

    public int getShareSwitch() {
        return shareSwitch;
    }
}
