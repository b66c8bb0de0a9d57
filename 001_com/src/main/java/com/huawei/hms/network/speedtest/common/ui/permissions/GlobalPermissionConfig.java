/*
 * Process-wide holder for one optional permission-request interceptor. The instance is created
 * lazily with double-checked locking on the class, and the volatile field makes sure other threads
 * see it fully constructed. PermissionAspect reads the interceptor before each request, and null
 * means no interception.
 */
package com.huawei.hms.network.speedtest.common.ui.permissions;

/**
 * 全局权限配置
 *
 */
public class GlobalPermissionConfig {
    private volatile static GlobalPermissionConfig instance;

    /**
     * Null until setInterceptor is called.
     */
    private PermmissionInterceptor interceptor;


    public static GlobalPermissionConfig getInstance() {
        if (instance == null) {
            synchronized (GlobalPermissionConfig.class) {
                if (instance == null) {
                    instance = new GlobalPermissionConfig();
                }
            }
        }
        return instance;
    }

    public PermmissionInterceptor getInterceptor() {
        return interceptor;
    }

    /**
     * 设置请求权限拦截器
     * @param interceptor 拦截器,如果拦截器拦截了权限,会回调onPermissionsIntercepted;如果拦截器没有拦截权限
     *                    那么该权限会按照非拦截器流程处理
     *
     */
    public void setInterceptor(PermmissionInterceptor interceptor) {
        this.interceptor = interceptor;
    }
}
