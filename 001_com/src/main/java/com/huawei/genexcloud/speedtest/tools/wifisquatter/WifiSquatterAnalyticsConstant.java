/*
 * Constant keys and codes used for analytics reporting in the Wi-Fi squatter feature: string names
 * of event parameters, plus three integer codes for click, resume and pause reports.
 */
package com.huawei.genexcloud.speedtest.tools.wifisquatter;

public class WifiSquatterAnalyticsConstant {

    public static final String PARAMS_ACTIVITY = "activity";

    public static final String PARAMS_FROM = "from";

    /**
     * Same value as CLICKTYPE, so either constant writes the same "clickType" parameter.
     */
    public static final String CLICKTYPE_DEVICE = "clickType";

    public static final String PARAMS_PAGE_ID = "pageId";

    public static final String PARAMS_PAGE_NAME = "pageName";

    public static final String PARAMS_LAST_PAGE = "lastpage";

    public static final String CLICKTYPE = "clickType";

    public static final String DEVICES_CNT = "devicesCnt";


    public static final String KNOW_DEVICES_CNT = "knowDevicesCnt";

    public static final String UNKNOW_DEVICES_CNT = "unknowDevicesCnt";

    public static final String DEVICE_TYPE = "deviceType";

    public static final String TEST_ID = "testId";

    public static final String KNOW_DEVICE = "knowdevice";

    public static final String PARAMS_STEP = "step";

    public static final String FAIL_RESULT = "failResult";

    public static final String BUTTON_NAME = "buttonName";

    /**
     * Integer codes 0 to 2 for click, resume and pause reports; each value differs from the
     * others.
     */
    public static final int HIANALYTIC_CLICK = 0;

    public static final int HIANALYTIC_ONRESUME = 1;


    public static final int HIANALYTIC_ONPAUSE = 2;
}
