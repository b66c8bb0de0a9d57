/*
 * Describes the share switch request: the URL is the configured speed test base address plus the
 * share switch path, and the request is marked as JSON.
 */
package com.huawei.genexcloud.speedtest.share.request;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.speedtestsdk.http.BaseRequest;

public class WeChatShareRequest extends BaseRequest {

    @Override
    public String getUrl() {
        return FoundEnvironment.getApplication().getString(R.string.speed_test_http_base)
                + "/seq/speedservice/v1/config/shareswitch";
    }


    @Override
    public boolean isJson() {
        return true;
    }
}
