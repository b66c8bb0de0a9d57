/*
 * Two thread modes an SDK user can choose; ThreadModeManager starts in MULTITHREAD.
 */
package com.huawei.speedtestsdk.threadmode;

/**
 * 定义线程模式类
 */
public enum  SpeedThreadMode {
    SINGLETHREAD,
    MULTITHREAD
}
