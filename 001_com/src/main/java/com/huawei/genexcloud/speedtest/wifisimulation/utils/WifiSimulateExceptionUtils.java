/*
 * Checks whether an error code string equals "4001"; a null code throws NullPointerException.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.utils;

public class WifiSimulateExceptionUtils {
    public static boolean checkIsTimeOutException(String errCode) {
        return errCode.equals("4001");
    }

}
