package com.huawei.hms.network.speedtest.common.utils;

/**
 *  This class defines array constants
 *
 */
public class ArrayConstant {
    /**
     * @title  数组默认容量
     */
    public static final int ARRAY_DEFAULT_SIZE = 16;

    /**
     * private constructors
     */
    private ArrayConstant() {

    }
}
