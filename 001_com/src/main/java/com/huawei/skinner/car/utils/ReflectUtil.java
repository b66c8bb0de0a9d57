package com.huawei.skinner.car.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射帮助类
 *
 */
public class ReflectUtil {
    private static final String TAG = "ReflectUtil";

    /**
     * 获取declaredField的值
     *
     * @param declaredField declaredField
     * @param object object
     * @return 值
     */
    public static Object getDeclareFiledValue(Field declaredField, Object object) {

        // A null field and a failed access both give null, the same result as a field whose value
        // is null.
        if(declaredField != null) {
            try {
                return declaredField.get(object);
            } catch (IllegalAccessException e) {
               Log.e(TAG, "ReflectionUtils.getDeclareFieldValue Error");
            }
        }
        return null;
    }

    /**
     * 获取clazz中的 Field,不存在返回null
     *
     * @param clazz  clazz
     * @param fileld fileld
     * @return 类的field
     */
    public static Field getDeclaredField(Class clazz, String fileld) {
        try {
            // Finds only fields declared on clazz itself, not inherited ones; a missing field logs
            // and gives null.
            Field field = clazz.getDeclaredField(fileld);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "RefectUtil.getFieldValue Error");
            return null;
        }
    }

    /**
     * 获取declaredField的值
     *
     * @param clazz  clazz
     * @param object object
     * @param fileld fileld
     * @return 类的field的值
     */
    public static Object getDeclaredFieldValue(Class clazz, Object object, String fileld) {
        try {
            Field field = clazz.getDeclaredField(fileld);
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "RefectUtil.getFieldValue Error1");
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "RefectUtil.getFieldValue Error2");
        }
        return null;
    }

    /**
     * 调用clazz中的方法
     *
     * @param clazz      clazz
     * @param object     object
     * @param methodName methodName
     * @param args       args
     * @return Object
     * @throws Exception Exception
     */
    public static Object invoke(Class clazz, Object object, String methodName, Object... args) throws Exception {
        // Parameter types are taken from each argument's runtime class, so arguments must be
        // non-null and must match the declared types exactly; a boxed Integer does not match an
        // int parameter.
        Class[] types = null;
        if (args != null) {
            types = new Class[args.length];
            for (int i = 0; i < args.length; ++i) {
                types[i] = args[i].getClass();
            }
        }
        // A null types array is treated as no parameters.
        Method method = clazz.getDeclaredMethod(methodName, types);
        method.setAccessible(true);
        return method.invoke(object, args);
    }

    /**
     * 调用clazz中的方法
     *
     * @param clazz      clazz
     * @param object     object
     * @param methodName methodName
     * @param types      types
     * @param args       args
     * @return Object
     */
    public static Object invokeNoException(Class clazz, Object object, String methodName, Class[] types, Object... args) {
        // Any failure, including an exception thrown by the called method, is logged and gives
        // null, which looks the same as a method returning null or void.
        try {
            Method method = clazz.getDeclaredMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(object, args);
        } catch (Exception e) {
            Log.e(TAG, "RefectUtil.invokeNoException Error");
            return null;
        }
    }

    /**
     * 设置clazz的field的值
     *
     * @param clazz  clazz
     * @param object object
     * @param fileld fileld
     * @param value  value
     */
    public static void setField(Class clazz, Object object, String fileld, Object value) {
        // Failures are only logged, so the caller cannot tell whether the value was set.
        try {
            Field field = clazz.getDeclaredField(fileld);
            field.setAccessible(true);
            field.set(object, value);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "RefectUtil.setFieldValue Error1");
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "RefectUtil.setFieldValue Error2");
        }

    }

    /**
     * 获取declaredField的值
     *
     * @param clazzName clazzName
     * @param fileld    fileld
     * @param object    object
     * @return 值
     */
    public static Object getDeclaredFieldValue(String clazzName, String fileld, Object object) {

        try {
            // A class that cannot be loaded is logged and gives null, as does any failure in the
            // lookup below.
            Class clazz = Class.forName(clazzName);
            return getDeclaredFieldValue(clazz, object, fileld);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "ReflectionUtils.getDeclareFieldValue Error");
        }
        return null;
    }

    /**
     * setField.
     *
     * @param declaredField declaredField
     * @param object        object
     * @param value         value
     */
    public static void setField(Field declaredField, Object object, Object value) {
        try {
            // declaredField must be non-null; only IllegalAccessException is caught here.
            declaredField.setAccessible(true);
            declaredField.set(object, value);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "RefectUtil.setFieldValue Error");
        }
    }

}
