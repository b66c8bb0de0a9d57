/*
 * Turns the server's share-switch answer into one stored int in the speed preferences: the switch
 * itself when it is the open or closed value, otherwise the no-data value. A failure is only
 * logged and leaves the stored value as it was; a plain string answer is ignored.
 */
package com.huawei.genexcloud.speedtest.share.utils;

import com.huawei.genexcloud.speedtest.share.constant.ShareCheckConstants;
import com.huawei.genexcloud.speedtest.share.response.WeChatShareRequestBean;
import com.huawei.speedtestsdk.cache.SpeedPreferencesManager;
import com.huawei.speedtestsdk.http.HttpCallBack;
import com.huawei.speedtestsdk.util.LogUtil;

/**
 * Stores the WeChat share switch the server answered (open, closed, or no data) under
 * ShareCheckConstants.SAVE_SHARE_IS_OPEN.
 */
public class WeChatShareCheckCallback implements HttpCallBack<WeChatShareRequestBean> {
    private final WeChatShareRequestCheck check;

    public WeChatShareCheckCallback(WeChatShareRequestCheck check) {
        this.check = check;
    }

    @Override
    public void onSuccess(WeChatShareRequestBean response) {
        // No data is the default, so a null response or any other switch value still overwrites
        // what was stored before.
        int value = ShareCheckConstants.WE_CHAT_SHARE_IS_NO_DATA;
        if (response != null && (response.getShareSwitch() == ShareCheckConstants.WE_CHAT_SHARE_IS_OPEN
                || response.getShareSwitch() == ShareCheckConstants.WE_CHAT_SHARE_IS_CLOSE)) {
            value = response.getShareSwitch();
        }
        SpeedPreferencesManager.getInstance().putInt(ShareCheckConstants.SAVE_SHARE_IS_OPEN, value);
    }

    @Override
    public void onSuccessForGetString(String s) {
    }

    @Override
    public void onFail(String errorMessage) {
        LogUtil.logE(WeChatShareRequestCheck.TAG, "share switch check failed: " + errorMessage);
    }
}
