package com.huawei.cloudtwopizza.storm.foundation.view;

/**
 * The foundation's name for the AppCompatActivity whose intent is a SafeIntent (the common UI
 * library's SafeAppCompatActivity).
 */
public class SafeAppCompatActivity extends com.huawei.hms.network.speedtest.common.ui.activity.SafeAppCompatActivity {
}
