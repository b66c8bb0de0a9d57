/*
 * Wraps runtime permission requests made from an activity or fragment and reports the outcome to
 * the single PermissionCallBack passed in at construction. requestPermission drops permissions
 * already granted and stores the request code and the permission list in fields. If nothing is
 * left to ask for, it calls onPermissionsGranted at once; otherwise it asks the system. The host
 * must forward its onRequestPermissionsResult here, where the code is matched against the stored
 * one and the outcome is reported as granted, denied or always denied. Each request overwrites the
 * stored fields, so only the latest request can be answered.
 */
package com.huawei.hms.network.speedtest.common.ui.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Manager of requesting permissions
 *
 */
public class PermissionManager {
    /**
     * get location permission
     */
    public static final int GET_LOCATION_PERMISSION = 101;
    private static final String TAG = "PermissionManager";
    /**
     * May be null; onRequestPermissionsResult and getNeedRequestPermissions check for that before
     * calling it.
     */
    private final PermissionCallBack mCallBack;
    /**
     * Zero and null until the first request made with a non-null activity, which sets both.
     */
    private int mRequestCode;
    private String[] mRequestPermissions;

    public PermissionManager(PermissionCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Denied results are negative (PERMISSION_DENIED is -1, GRANTED is 0). Example: {0, -1} gives
     * false, and an empty array gives true.
     */
    public static boolean checkPermissionResult(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * With a null activity every permission is returned unchanged and the stored fields are left
     * as they were. Example: if A is already granted, {A, B} returns [B]. If both are granted, the
     * list is empty and onPermissionsGranted receives [A, B] right away.
     */
    private List<String> getNeedRequestPermissions(Activity activity, int requestCode, String... permissions) {
        if (activity == null) {
            return  Arrays.asList(permissions);
        }
        mRequestPermissions = permissions;
        mRequestCode = requestCode;
        // Check the permissions that require permission verification.
        List<String> needRequestPermissionList = new ArrayList<>();
        List<String> hasGrantedPermissionList = new ArrayList<>();
        for (String permission : mRequestPermissions) {
            if (!PermissionUtil.hasPermission(activity, permission)) {
                needRequestPermissionList.add(permission);
            } else {
                hasGrantedPermissionList.add(permission);
            }
        }
        // Permission has got
        if (needRequestPermissionList.size() <= 0) {
            if (mCallBack != null) {
                mCallBack.onPermissionsGranted(mRequestCode, hasGrantedPermissionList);
            }
        }
        return needRequestPermissionList;
    }

    private void handlerPermissionResult(boolean isPermissionsAlwaysDeniedHasGot,
        List<String> permissionsDeniedList, List<String> hasGrantedPermissionList) {
        // Permission has got
        if (permissionsDeniedList.size() <= 0) {
            mCallBack.onPermissionsGranted(mRequestCode, hasGrantedPermissionList);
            LogManager.getInstance();
            LogManager.i("SpeedDiagnoseFragmentNew", "onPermissionsGranted");
        } else {
            if (isPermissionsAlwaysDeniedHasGot) {
                mCallBack.onPermissionsAlwaysDenied(mRequestCode, permissionsDeniedList);
            } else {
                mCallBack.onPermissionsDenied(mRequestCode, permissionsDeniedList);
            }
        }
    }

    /**
     * Call after onRequestPermissionsResult
     *
     * @param permission check permission
     * @return need request false true
     */
    public boolean isNeedRequestPermission(Activity activity, String permission) {
        // True only when the permission is missing and the system offers no rationale, which is
        // the case both before the first request and after a denial with no rationale offered.
        return !PermissionUtil.hasPermission(activity, permission) && !isPermissionRationale(activity, permission);
    }

    private boolean isPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public void onRequestPermissionsResult(int requestCode, Activity activity, String[] permissions,
        int[] grantResults) {
        if (mCallBack == null) {
            return;
        }
        // Results with another request code, or with an empty permission array, are only logged,
        // and no callback method is invoked.
        if (requestCode == mRequestCode && permissions.length > 0) {
            List<String> permissionsDeniedList = new ArrayList<>();
            List<String> grantedPermissionList = new ArrayList<>();
            // Determine whether the permissions is in an always denied state.
            boolean isPermissionsAlwaysDeniedHasGot = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissionList.add(permissions[i]);
                } else {
                    permissionsDeniedList.add(permissions[i]);
                    // Denial occurs for the first time, or the user does not take the initiative to prompt the option
                    if (activity != null && !isPermissionRationale(activity, permissions[i])) {
                        isPermissionsAlwaysDeniedHasGot = true;
                    }
                }
            }
            handlerPermissionResult(isPermissionsAlwaysDeniedHasGot, permissionsDeniedList, grantedPermissionList);
        } else {
            LogManager.i(TAG, "onRequestPermissionsResult with error requestCode!");
        }
    }

    /**
     * Re-checks the remembered permissions without making a new request, and reports only granted
     * or denied, never always denied. Does nothing if no request has stored a permission list yet.
     */
    public void onRequestRationaleResult(Activity activity) {
        if (mRequestPermissions == null) {
            return;
        }
        List<String> permissionsDeniedList = new ArrayList<>();
        List<String> grantedPermissionList = new ArrayList<>();
        for (String requestPermission : mRequestPermissions) {
            if (PermissionUtil.hasPermission(activity, requestPermission)) {
                grantedPermissionList.add(requestPermission);
            } else {
                permissionsDeniedList.add(requestPermission);
            }
        }
        if (permissionsDeniedList.size() <= 0) {
            mCallBack.onPermissionsGranted(mRequestCode, grantedPermissionList);
        } else {
            mCallBack.onPermissionsDenied(mRequestCode, permissionsDeniedList);
        }
    }

    public void requestPermission(Activity activity, int requestCode, String... permissions) {
        List<String> needRequestPermissionList = getNeedRequestPermissions(activity, requestCode, permissions);
        if (needRequestPermissionList.isEmpty()) {
            return;
        }
        // mRequestCode was just set by getNeedRequestPermissions, so the later result can be
        // matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, needRequestPermissionList.toArray(new String[0]), mRequestCode);
    }

    public void requestPermission(Fragment fragment, int requestCode, String... permissions) {
        List<String> needRequestPermissionList = getNeedRequestPermissions(fragment.getActivity(), requestCode,
            permissions);
        if (needRequestPermissionList.isEmpty()) {
            return;
        }
        // Requesting through the fragment sends the result to the fragment's own
        // onRequestPermissionsResult, which must forward it here.
        fragment.requestPermissions(needRequestPermissionList.toArray(new String[0]), mRequestCode);
    }
}
