/*
 * Queries the server's WeChat share switch off the calling thread. checkShareSwitch submits a task
 * to the shared thread pool that builds a WeChatShareRequest and posts it through OkHttpManager.
 * The reply is typed as WeChatShareRequestBean and handled by a WeChatShareCheckCallback that
 * holds this checker.
 */
package com.huawei.genexcloud.speedtest.share.utils;

import com.huawei.genexcloud.speedtest.share.request.WeChatShareRequest;
import com.huawei.genexcloud.speedtest.share.response.WeChatShareRequestBean;
import com.huawei.genexcloud.speedtest.util.ThreadPoolExecutorUtil;
import com.huawei.speedtestsdk.http.OkHttpManager;

public class WeChatShareRequestCheck {

    static final String TAG = "WeChatShareRequestCheck";

    private static final int WE_CHAT_REQUEST_SUCCESS = 0;

    public void checkShareSwitch() {
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            WeChatShareRequest weChatShareRequest = new WeChatShareRequest();
            OkHttpManager.getInstance().weChatShareCheckPost(weChatShareRequest,
                    new WeChatShareCheckCallback(this),
                    WeChatShareRequestBean.class);
        });
    }
}
