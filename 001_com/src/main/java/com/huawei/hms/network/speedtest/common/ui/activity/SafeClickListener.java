package com.huawei.hms.network.speedtest.common.ui.activity;

/**
 * The library's name for the app's click listener that drops repeated clicks within 800 ms.
 */
public abstract class SafeClickListener extends com.huawei.genexcloud.speedtest.base.listener.SafeClickListener {
}
