package com.huawei.genexcloud.speedtest.share.constant;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.genexcloud.speedtest.R;

public class ShareCheckConstants {

    private ShareCheckConstants() {
    }

    /**
     * Read from resources when the class is first loaded, so the application must already be
     * available in FoundEnvironment.
     */
    public static final String WX_APP_ID = FoundEnvironment.getApplication().getString(R.string.wx_appid);

    // WeChat request response code when the weChat share switch is closed
    public static final int WE_CHAT_SHARE_IS_CLOSE = 2;

    // WeChat request response code when the weChat share switch is open
    public static final int WE_CHAT_SHARE_IS_OPEN = 1;

    // WeChat request response code when there is no returned data
    public static final int WE_CHAT_SHARE_IS_NO_DATA = 0;

    // Key under which whether the WeChat sharing switch is open is saved
    public static final String SAVE_SHARE_IS_OPEN = "shareIsOpen";

}
