package com.huawei.cloudtwopizza.storm.foundation.utils;

import java.util.List;

/**
 * Outcome of a runtime permission request made through PermissionManager.
 */
public interface PermissionCallBack {
    void onPermissionsGranted(int requestCode, List<String> permissions);

    void onPermissionsDenied(int requestCode, List<String> permissions);

    /**
     * @param canceled true when the user backed out of the rationale; false when the system
     *     answered "don't ask again" to the request itself
     */
    void onPermissionsAlwaysDenied(int requestCode, List<String> permissions, boolean canceled);
}
