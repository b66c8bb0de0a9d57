/*
 * Holds keys for stored preferences, speed unit labels, and one lookup of the HTTP base address.
 * The strings are keys and display values only; getHttpBase reads its address from app resources
 * each time it is called.
 */
package com.huawei.genexcloud.speedtest.constant;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.genexcloud.speedtest.R;

public class GlobalConstant {
    // key
    public static final String KEY_PRIVATEDESC_AGREE = "privateAgree";
    public static final String USEPHOTO = "userPhoto";
    public static final String USERNAME = "userName";
    public static final String HASOPEN = "hasopen";
    public static final String FIRST_CLICK_TIME = "firstclicktime";
    /**
     * speed unit key
     */
    public static final String KEY_SPEED_UNIT = "speedUNit";
    // value
    // speed mb
    public static final String SPEED_UNIT_MB = "MB/s";
    // speed kb
    public static final String SPEED_UNIT_KB = "KB/s";
    // speed Mbps
    public static final String SPEED_UNIT_MBPS = "Mbps";
    /**
     * Keys for a stored version code and a device UUID.
     */
    public static final String VERSIONCODE = "versionCode";
    public static final String KEY_UUID = "Uuid";

    /**
     * Reads the string resource through the application object that FoundEnvironment holds, so it
     * can only be used once that application has been set.
     */
    public static String getHttpBase() {
        return FoundEnvironment.getApplication().getString(R.string.digix_http_base);
    }
}
