/*
 * Lets foundation code use the common UI library's permission flow with the foundation's callback
 * interface. It does this by wrapping the callback in an adapter that translates each of the
 * library's five outcomes.
 */
package com.huawei.cloudtwopizza.storm.foundation.utils;

import java.util.List;

/**
 * The foundation's permission manager: the common UI library's PermissionManager reporting to the
 * foundation's PermissionCallBack. Its results come from request answers, so an always-denied
 * result is never a canceled rationale.
 */
public class PermissionManager extends com.huawei.hms.network.speedtest.common.ui.utils.PermissionManager {
    public PermissionManager(PermissionCallBack callBack) {
        // The adapter is built here, so the library holds only the wrapper and never the
        // foundation callback itself.
        super(new CallBackAdapter(callBack));
    }

    /**
     * Both the library's available outcome and its granted outcome report granted, and intercepted
     * reports denied.
     */
    private static final class CallBackAdapter
            implements com.huawei.hms.network.speedtest.common.ui.utils.PermissionCallBack {
        private final PermissionCallBack callBack;

        CallBackAdapter(PermissionCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onPermissionsAlwaysDenied(int requestCode, List<String> permissions) {
            // Passes false for canceled in every case, because the library's callback carries no
            // flag for a canceled rationale.
            callBack.onPermissionsAlwaysDenied(requestCode, permissions, false);
        }

        @Override
        public void onPermissionsAvaiable(int requestCode, List<String> permissions) {
            callBack.onPermissionsGranted(requestCode, permissions);
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> permissions) {
            callBack.onPermissionsDenied(requestCode, permissions);
        }

        @Override
        public void onPermissionsGranted(int requestCode, List<String> permissions) {
            callBack.onPermissionsGranted(requestCode, permissions);
        }

        @Override
        public void onPermissionsIntercepted(int requestCode, List<String> permissions) {
            callBack.onPermissionsDenied(requestCode, permissions);
        }
    }
}
