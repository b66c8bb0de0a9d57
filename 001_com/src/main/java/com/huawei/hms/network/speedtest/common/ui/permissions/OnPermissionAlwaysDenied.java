package com.huawei.hms.network.speedtest.common.ui.permissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用户点击拒绝不在询问按钮，弹出系统权限 后，权限被权限中心场景化
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnPermissionAlwaysDenied {
}
