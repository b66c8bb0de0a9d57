/*
 * Base class for data callbacks. A subclass chooses one SCObserveType at construction and
 * implements onNotify, which receives an SCNotifyType together with an untyped payload. Observers
 * are handed to SCTerminalAPI.addObserver, and whoever dispatches to them can read getType and
 * isReportDefaultValue to decide what to send.
 */
package com.huawei.smartcare.scterminal.api;

public abstract class SCObserver {

    /**
     * 使用一个Observer之前，需要设置监听的信息类型
     */
    private SCObserveType scObserveType;

    /**
     * Notify回调中，列表是否上报值为默认值（Integer.MIN_VALUE）的数据
     */
    private boolean isReportDefaultValue = false;

    /**
     * Being private, this constructor cannot be called by subclasses, so each subclass must pass
     * an observe type to a public constructor.
     */
    private SCObserver(){

    }

    /**
     * Leaves isReportDefaultValue false.
     */
    public SCObserver(SCObserveType observeType) {
        this.scObserveType = observeType;
    }

    public SCObserver(SCObserveType scObserveType, boolean isReportDefaultValue) {
        this.scObserveType = scObserveType;
        this.isReportDefaultValue = isReportDefaultValue;
    }

    /**
     * 获取使用一个Observer之前设置监听的信息类型
     *
     * @return 监听的信息类型
     */
    public SCObserveType getType() {
        return scObserveType;
    }

    public boolean isReportDefaultValue() {
        return isReportDefaultValue;
    }

    /**
     * 上报信息的类型
     */
    public enum SCNotifyType {
        /**
         *  小区信息
         */
        CELL(0),
        /**
         * 信号强度信息
         */
        SIGNAL(1),
        /**
         * 邻区信息
         */
        NEIGHBOR(2),
        /**
         * Wifi信息
         */
        WIFI(3),
        /**
         * AP信号强度信息
         */
        NEARBY_AP(4),
        /**
         * WiFi列表信息
         */
        NEARBY_WIFI(5),
        /**
         * WiFi设备列表
         */
        WIFI_DEVICE(6);

         /**
          * Notify codes differ from observe codes: WIFI is 3 here but 1 in SCObserveType, and CELL
          * is 0 here but 3 there, so the two codes cannot be swapped.
          */
         int scNotifyType;

        SCNotifyType(int scNotifyType) {
            this.scNotifyType = scNotifyType;
        }
    }

    /**
     * 注册要观察的信息类型
     */
    public enum SCObserveType {
        /**
         * 所有信息
         */
        ALL(0),
        /**
         * Wifi信息
         */
        WIFI(1),
        /**
         * Wifi设备列表
         */
        WIFI_DEVICE(2),
        /**
         * 小区信息
         */
        CELL(3),
        /**
         * 信号强度信息
         */
        SIGNAL(4),
        /**
         * 邻区信息
         */
        NEIGHBOR(5);

        /**
         * No getter exposes this code, so only code in this package can read it.
         */
        int scObserveType;

        SCObserveType(int scObserveType) {
            this.scObserveType = scObserveType;
        }
    }

    /**
     * 当搜集到数据时会回调此方法
     * @param  type 信息类型
     * @param data  数据信息
     */
    public abstract void onNotify(SCObserver.SCNotifyType type, Object data);
}
