package com.huawei.hms.network.speedtest.common.utils;

import com.huawei.hms.network.speedtest.common.log.LogManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers for platform classes that a device may or may not have.
 */
public final class ReflectionUtils {
    private static final String TAG = "ReflectionUtils";

    private ReflectionUtils() {
    }

    /**
     * @return whether the class can be loaded on this device
     */
    public static boolean checkCompatible(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /**
     * @return the public method, or null when the class or method is missing
     */
    public static Method getMethod(String className, String methodName, Class<?>... parameterTypes) {
        try {
            return Class.forName(className).getMethod(methodName, parameterTypes);
        } catch (ClassNotFoundException | NoSuchMethodException | LinkageError e) {
            LogManager.w(TAG, "getMethod failed: " + className + "." + methodName);
            return null;
        }
    }

    /**
     * @return the method's result, or null when the method is null or the call fails
     */
    public static Object invoke(Method method, Object receiver, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(receiver, args);
        } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
            LogManager.w(TAG, "invoke failed: " + method.getName());
            return null;
        }
    }
}
