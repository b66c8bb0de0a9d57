/*
 * Cellular generations used to choose header labels and fill rules, each carrying a numeric code.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

public enum NetWorkType {
    /**
     * 未知网络类型
     */
    UN_KNOWN(-1),

    /**
     * 2g蜂窝网络
     */
    NET_2_G(2),

    /**
     * 3g蜂窝网络
     */
    NET_3_G(3),

    /**
     * 4g蜂窝网络
     */
    NET_4_G(4),

    /**
     * 5g蜂窝网络
     */
    NET_5_G(5);


    /**
     * Set once by the constructor and read through getValue.
     */
    private int value;

    NetWorkType(int value) {
        this.value = value;
    }

    /**
     * @return int
     * 网络类型取值: -1:未知；2:2g；3:3g；4:4g；5:5g
     */
    public int getValue() {
        return value;
    }
}
