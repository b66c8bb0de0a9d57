package com.huawei.hms.petalspeed.mobileinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.huawei.hms.petalspeed.speedtest.common.utils.SafeContextCompat;

/**
 * Context相关系统接口的安全调用代理
 */
public class SafeContextCompatProxy {

    /**
     * 安全检查当前进程是否拥有权限
     *
     * @param context    应用了当前包名的 上下文引用
     * @param permission 系统权限
     * @return 是否有权限
     */
    public static boolean checkSelfPermission(Context context, String permission) {
        // A null context or permission reports the permission as not granted instead of throwing.
        if ((context == null) || (permission == null)) {
            return false;
        }

        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 安全获取系统服务
     *
     * @param context inner context,not security
     * @param name    name of
     * @param <T>     clazz type not base object
     * @return null or valid clazz
     */
    public static <T> T getSystemService(Context context, String name) {
        Object obj = SafeContextCompat.getSystemService(context, name);
        // This cast is unchecked. If T does not match the service, a ClassCastException is raised
        // where the caller assigns the result.
        return obj == null ? null : (T) obj;
    }
}
