/*
 * Named states of an RTSA test, declared in order from INIT to FINISHED.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck;

public enum RtsaTestState {
    INIT, START, JOINED, STREAMING, FINISHED
}
