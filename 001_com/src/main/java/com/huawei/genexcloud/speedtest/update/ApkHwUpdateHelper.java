/*
 * Asks the update SDK whether a newer app build exists and turns its answer into an update prompt.
 * checkAppUpdate gives the SDK an UpdateCallback, which shows the SDK's own dialog.
 * checkOtherMobileSelfUpdate gives the SDK an anonymous callback that turns the SDK's
 * ApkUpgradeInfo into an UpdateResponse through convertBean and passes it to onGetUpdateInfo,
 * which opens UpdateActivity through UpdateManager. Each callback is kept in a static field,
 * replaced on the next call, and reaches the Context only through a WeakReference.
 */
package com.huawei.genexcloud.speedtest.update;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.response.UpdateResponse;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class ApkHwUpdateHelper {
    /**
     * Fallback for missing int extras; a failcause equal to this value means the SDK reply carried
     * no failure cause.
     */
    private static final int DEFAULT_VALUE = -99;

    private static final String TAG = "ApkHwUpdateHelper";

    /**
     * Holds the latest anonymous callback so it stays reachable after checkOtherMobileSelfUpdate
     * returns; each call overwrites it.
     */
    private static CheckUpdateCallBack otherMobileCallback;

    /**
     * Same role for checkAppUpdate; it is reassigned on every call.
     */
    private static UpdateCallback callback;

    /**
     * Callback whose only action is showing the SDK's built-in dialog; the three market and store
     * hooks do nothing.
     */
    private static class UpdateCallback implements CheckUpdateCallBack {
        /**
         * Weak so that a pending SDK reply does not keep an Activity alive; once the context is
         * collected, the reply is dropped.
         */
        private WeakReference<Context> mContextRef;

        private UpdateCallback(Context context) {
            mContextRef = new WeakReference<>(context);
        }

        @Override
        public void onUpdateInfo(Intent paramIntent) {
            if (paramIntent == null) {
                return;
            }
            SafeIntent safeIntent = new SafeIntent(paramIntent);
            Serializable info = safeIntent.getSerializableExtra("updatesdk_update_info");
            // The instanceof test also rejects a missing extra, because null is never an instance.
            if (!(info instanceof ApkUpgradeInfo)) {
                return;
            }
            ApkUpgradeInfo apkUpgradeInfo = (ApkUpgradeInfo) info;
            Context context = mContextRef.get();
            if (context == null) {
                return;
            }
            UpdateSdkAPI.showUpdateDialog(context, apkUpgradeInfo, false);
        }

        @Override
        public void onMarketInstallInfo(Intent paramIntent) {
        }

        @Override
        public void onMarketStoreError(int paramInt) {
        }

        @Override
        public void onUpdateStoreError(int paramInt) {
        }
    }

    private ApkHwUpdateHelper() {
    }


    /**
     * Throws IllegalStateException unless called on the main looper, before the SDK is touched; a
     * null context is ignored. isAutoUpdate true selects checkAppUpdate, false selects
     * checkClientOTAUpdate. Both receive the application context, while the callback keeps a weak
     * link to the passed context for showing the dialog.
     */
    public static void checkAppUpdate(Context context,boolean isAutoUpdate) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("on main thread call");
        }
        if (context == null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        callback = new UpdateCallback(context);
        if (isAutoUpdate) {
            UpdateSdkAPI.checkAppUpdate(applicationContext, callback, false, false);
        } else {
            UpdateSdkAPI.checkClientOTAUpdate(applicationContext, callback,false, 0, false);
        }
    }

    /**
     * Unlike checkAppUpdate, this method has no main-thread check, and it passes the given context
     * to the SDK rather than its application context.
     */
    public static void checkOtherMobileSelfUpdate(Context context,boolean isAutoUpdate){
        WeakReference<Context> contextRef = new WeakReference<>(context);
        otherMobileCallback = new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent paramIntent) {
                if (paramIntent == null) {
                    LogManager.i(TAG, "onUpdateInfo  intent == null");
                    return;
                }
                SafeIntent safeIntent = new SafeIntent(paramIntent);
                // Both ints default to DEFAULT_VALUE, so a reply without a failcause extra reads
                // as -99.
                int status = safeIntent.getIntExtra("status", DEFAULT_VALUE);
                int failCause = safeIntent.getIntExtra("failcause", DEFAULT_VALUE);
                String failReason = safeIntent.getStringExtra("failreason");
                Serializable info = safeIntent.getSerializableExtra("updatesdk_update_info");
                // Update info is used only when no failure cause was sent. A reply carrying
                // failcause 0 is skipped, while one without the extra and with an ApkUpgradeInfo
                // goes on to the dialog. The log line below is written for every non-null intent.
                if (failCause == DEFAULT_VALUE && info instanceof ApkUpgradeInfo) {
                    ApkUpgradeInfo apkUpgradeInfo = (ApkUpgradeInfo) info;
                    onGetUpdateInfo(convertBean(apkUpgradeInfo), contextRef.get(), isAutoUpdate);
                }
                StringBuilder sb = new StringBuilder();
                sb.append("onUpdateInfo");
                sb.append("  status:");
                sb.append(status);
                sb.append("  rtnCode:");
                sb.append(failCause);
                sb.append("  reason");
                sb.append(failReason);
                LogManager.i(TAG, sb.toString());
            }

            @Override
            public void onMarketInstallInfo(Intent paramIntent) {
                LogManager.i(TAG, "onMarketInstallInfo");
            }

            @Override
            public void onMarketStoreError(int paramInt) {
                LogManager.i(TAG, "onMarketStoreError i:" + paramInt);
            }

            @Override
            public void onUpdateStoreError(int paramInt) {
                LogManager.i(TAG, "onUpdateStoreError i:" + paramInt);
            }
        };
        UpdateSdkAPI.checkAppUpdate(context, otherMobileCallback, false, false);
    }

    /**
     * Returns null for null input. bupdate is always set to true, so a converted bean always leads
     * onGetUpdateInfo to the dialog branch. The long size is narrowed to int, so values above
     * Integer.MAX_VALUE wrap around.
     */
    private static UpdateResponse convertBean(ApkUpgradeInfo apkUpgradeInfo) {
        if (apkUpgradeInfo == null) {
            return null;
        }
        UpdateResponse response = new UpdateResponse();
        response.setUrl(apkUpgradeInfo.getDownurl_());
        response.setAppSha256(apkUpgradeInfo.getSha256_());
        response.setLatestVersion(apkUpgradeInfo.getVersion_());
        response.setBupdate(true);
        response.setSize((int) apkUpgradeInfo.getSize_());
        response.setContent(apkUpgradeInfo.getNewFeatures_());
        return response;
    }

    /**
     * Does nothing when the context has been collected or the entity is null.
     */
    private static void onGetUpdateInfo(UpdateResponse updateEntity, Context context, boolean isAutoUpdate) {
        if (context == null) {
            return;
        }
        if (updateEntity != null) {
            if (updateEntity.isBupdate()) {
                UpdateManager.showUpdateDialog(context, updateEntity);
            } else if (isAutoUpdate) {
                // The toast goes through the main executor so that it is shown from the main
                // thread, whatever thread delivers the callback.
                MainExecutor.getInstance().execute(() -> {
                    ToastUtil.showToastShort(R.string.check_no_update);
                });
            }
        }
    }
}
