/*
 * Translates NetUtil's network-type code into the bit values NetEnum uses (1, 2, 4, 8, 16). It
 * returns -1 when the code is -1 or anything outside 0 to 4.
 */
package com.huawei.genexcloud.speedtest.task.utils;

import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;

/**
 * 用于任务的网络类型
 */
public class TaskNet {
    /**
     * Both sentinels equal -1, so a -1 result cannot tell no network from another type. -1 also
     * has every bit set, so test for it before using the result as a mask.
     */
    public static final int TASK_NO_NETWORK = -1;
    public static final int TASK_NETWORK_OTHER = -1;
    public static final int TASK_NETWORK_WIFI = 1;
    public static final int TASK_NETWORK_2G = 2;
    public static final int TASK_NETWORK_3G = 4;
    public static final int TASK_NETWORK_4G = 8;
    public static final int TASK_NETWORK_5G = 16;

    public static int getNetworkTypeForTask() {
        int type = -1;
        switch (NetUtil.getNetworkType()) {
            case -1:
                break;
            case 0:
                type = TASK_NETWORK_WIFI;
                break;
            case 1:
                type = TASK_NETWORK_5G;
                break;
            case 2:
                type = TASK_NETWORK_4G;
                break;
            case 3:
                type = TASK_NETWORK_3G;
                break;
            case 4:
                type = TASK_NETWORK_2G;
                break;
        }
        return type;
    }
}
