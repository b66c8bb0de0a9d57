/*
 * Holds an int sib1ValidFlag and a long expireTime, with no logic.
 */
package com.huawei.genexcloud.speedtest.tools.detect5g;

public class KitLteData {
    int sib1ValidFlag;
    long expireTime;
}
