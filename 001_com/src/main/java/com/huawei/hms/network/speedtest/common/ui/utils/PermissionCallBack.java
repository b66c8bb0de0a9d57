package com.huawei.hms.network.speedtest.common.ui.utils;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * PermissionCallBack
 */
public interface PermissionCallBack {
    /**
     * permission access is always rejected
     *
     * @param requestCode requestCode
     * @param permissions permission
     */
    void onPermissionsAlwaysDenied(int requestCode, @NonNull List<String> permissions);

    /**
     * Mandatory capability is provided
     *
     * @param requestCode requestCode
     * @param permissions permission
     */
    void onPermissionsAvaiable(int requestCode, @NonNull List<String> permissions);

    /**
     * permission access rejected
     *
     * @param requestCode requestCode
     * @param permissions permission
     */
    void onPermissionsDenied(int requestCode, @NonNull List<String> permissions);

    /**
     * permission have got
     *
     * @param requestCode requestCode
     * @param permissions permission
     */
    void onPermissionsGranted(int requestCode, @NonNull List<String> permissions);

    /**
     * Interception permission
     *
     * @param requestCode requestCode
     * @param permissions permission
     */
    void onPermissionsIntercepted(int requestCode, @NonNull List<String> permissions);
}
