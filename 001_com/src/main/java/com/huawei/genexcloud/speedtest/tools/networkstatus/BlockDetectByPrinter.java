/*
 * Installs a LooperMessagePrinter as the logging printer of the main thread's Looper.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.os.Looper;

public class BlockDetectByPrinter {
    private BlockDetectByPrinter() {

    }

    public static void start() {
        Looper.getMainLooper().setMessageLogging(new LooperMessagePrinter());
    }
}
