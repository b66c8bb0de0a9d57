/*
 * Classifies the device by calling android.os.SystemProperties.getBoolean through reflection and
 * mapping the result to a device type code.
 */
package com.huawei.hms.network.speedtest.common.ui.utils;

import com.huawei.hms.network.speedtest.common.utils.ReflectionUtils;

import java.lang.reflect.Method;

public class SystemPropertiesInvoke {
    public static final int HUAWEI_TABLET = 1;
    public static final int OTHER_PHONE = -1;
    private static final int HUAWEI_PHONE = 0;

    private SystemPropertiesInvoke() {
    }

    /**
     * Returns HUAWEI_TABLET when the property reads true and HUAWEI_PHONE (0) when the call
     * returns any other non-null value. It returns OTHER_PHONE when ReflectionUtils.invoke returns
     * null.
     */
    public static int getBoolean() {
        Class[] clazzArray = new Class[2];
        clazzArray[0] = String.class;
        clazzArray[1] = boolean.class;

        Method method = ReflectionUtils.
                getMethod("android.os.SystemProperties", "getBoolean", clazzArray);

        // The receiver is null because getBoolean is static, and false is the default when the
        // property is unset.
        Object object = ReflectionUtils.invoke(method, null, "ro.config.hwvplayer_land_enable", false);

        if (null != object) {
            boolean landScreen = false;
            // A non-Boolean result counts as false, so it maps to HUAWEI_PHONE.
            if (object instanceof Boolean) {
                landScreen = (Boolean) object;
            }

            if (landScreen) {
                return HUAWEI_TABLET;
            } else {
                return HUAWEI_PHONE;
            }
        } else {
            return OTHER_PHONE;
        }
    }
}
