package com.huawei.hms.network.speedtest.common.ui.permissions;

/**
 * 权限请求拦截器
 *
 */
public interface PermmissionInterceptor {
    /**
     * 表明是否应该拦截权限请求
     * @return 返回true的情况下,必要权限所标注的方法不会继续执行
     */
    boolean shouldInterceptRequest();
}
