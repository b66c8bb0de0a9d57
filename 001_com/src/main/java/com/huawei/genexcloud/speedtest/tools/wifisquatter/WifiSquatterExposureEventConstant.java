/*
 * Holds the page-name strings for the network warning screens. The details-page and
 * device-type-page values are the same strings that DetailsActivity and DeviceTypeActivity pass as
 * literals when they report page events.
 */
package com.huawei.genexcloud.speedtest.tools.wifisquatter;

public class WifiSquatterExposureEventConstant {
    /**
     * 网络预警详情主页面
     */
    public static final String NETWORK_RUBBING_DETECTION_FINISH_PAGE = "network_rubbing_detection_finish_page";

    /**
     * 网络预警名称界面
     */
    public static final String NETWORK_RUBBING_DETECTION_DEVICENAME_PAGE = "network_rubbing_detection_devicename_page";
    /**
     * 网络预警设备类型修改页面
     */
    public static final String NETWORK_RUBBING_DETECTION_DEVICETYPE_PAGE = "network_rubbing_detection_devicetype_page";

    /**
     * 网络预警设备详情页面
     */
    public static final String NETWORK_RUBBING_DETECTION_DEVICE_DETAILS_PAGE = "network_rubbing_detection_device_details_page";

}
