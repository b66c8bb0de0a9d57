package com.huawei.hms.petalspeed.speedtest.sence.bean;

/**
 * the aggregation of speed results
 */
public interface GameSpeedResult {
    /**
     * get wifi speed results
     *
     * @return {@link WifiSpeedResult}
     */
    WifiSpeedResult getWifiSpeedResult();

    /**
     * get wireless speed results
     *
     * @return {@link WirelessSpeedResult}
     */
    WirelessSpeedResult getWirelessSpeedResult();

    /**
     * wifi speed test results
     */
    interface WifiSpeedResult {
        /**
         * get router delay
         *
         * @return long
         */
        long getRouterDelay();

        /**
         * get widePort delay
         *
         * @return long
         */
        long getWidePortDelay();

        /**
         * get internet delay
         *
         * @return long
         */
        long getInternetDelay();

        /**
         * get more percent
         *
         * @return int
         */
        int getPercent();
    }

    /**
     * wireless speed test results
     */
    interface WirelessSpeedResult {
        /**
         * get station delay
         *
         * @return long
         */
        long getStationDelay();

        /**
         * get internet delay
         *
         * @return long
         */
        long getInternetDelay();

        /**
         * get more percent
         *
         * @return int
         */
        int getPercent();
    }
}
