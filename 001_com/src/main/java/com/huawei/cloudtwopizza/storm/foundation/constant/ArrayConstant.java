/*
 * Holds a single shared default capacity of 16.
 */
package com.huawei.cloudtwopizza.storm.foundation.constant;

/**
 * app数字常量类
 */
public class ArrayConstant {
    /**
     * 默认容量
     */
    public static final int ARRAY_DEFAULT_SIZE = 16;

    private ArrayConstant() {
    }
}
