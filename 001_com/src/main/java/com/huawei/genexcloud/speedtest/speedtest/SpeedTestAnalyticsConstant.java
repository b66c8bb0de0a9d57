/*
 * String keys and two numeric codes for speed-test analytics parameter maps; SpeedStartFragment
 * uses FORECAST_ID when reporting a share click.
 */
package com.huawei.genexcloud.speedtest.speedtest;

public class SpeedTestAnalyticsConstant {
    public static final int HIANALYTIC_ONRESUME = 1;
    public static final int HIANALYTIC_ONPAUSE = 2;

    public static final String NETWORK_TYPE = "networkType";

    public static final String NETWORK_SYSTEM = "networkSystem";

    public static final String SPEED_UNIT = "speedUnit";

    public static final String DEFAULT_SERVER = "defaultServer";

    public static final String SELECTED_NETWORK_SYSTEM = "selectedNetworkSystem";

    public static final String SPEED_ADDRESS = "speedAddress";


    public static final String SPEED_SERVER = "speedServer";

    public static final String FROM = "from";

    public static final String STEP = "step";

    public static final String ACTIVITY = "activity";

    public static final String FROM_LAUNCHER = "deskTop";

    /**
     * Same text as the share constant of the same name, so either class's key reaches the same map
     * entry.
     */
    public static final String FORECAST_ID = "forecastId";

    public static final String CARRIER_NAME = "carrierName";

    public static final String CELL_ID = "cellId";

    /**
     * All-lowercase, so these page keys differ from the camel-cased pageId and pageName read by
     * ShareParamsBean.
     */
    public static final String PARAMS_PAGE_ID = "pageid";

    public static final String PARAMS_PAGE_NAME = "pagename";
}
