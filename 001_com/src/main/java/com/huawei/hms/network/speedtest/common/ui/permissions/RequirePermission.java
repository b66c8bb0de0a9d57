package com.huawei.hms.network.speedtest.common.ui.permissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注需要动态权限的方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequirePermission {
    /**
     * 鉴权字符串
     */
    String[] value();

    /**
     * 请求码
     */
    int requestCode();

    /**
     * 该权限是否必要权限
     *
     * 对于非必要权限(necessary=false),用户拒绝或请求被拦截后,所标注的方法仍会继续执行
     */
    boolean isNecessary() default true;

    /**
     * 是否在用户确认授权后方法开始执行，还是在app中授权后开始执行
     */
    boolean diffWithUserGrant() default false;
}
