package com.huawei.phoneservice.feedback.media.impl.utils;

import java.lang.reflect.Method;

/**
 * Stand-in for the feedback SDK's EMUI check (the SDK is not served): whether the system names an
 * EMUI version.
 */
public final class EmuiUtil {
    private EmuiUtil() {
    }

    public static boolean isEmui() {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class, String.class);
            Object version = get.invoke(null, "ro.build.version.emui", "");
            return version != null && !version.toString().isEmpty();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }
}
