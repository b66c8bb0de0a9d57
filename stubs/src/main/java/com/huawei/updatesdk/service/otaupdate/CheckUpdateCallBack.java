package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

/**
 * Stand-in for the app-update SDK's callback (the SDK is not served). onUpdateInfo gets an intent
 * with extra "status" and either "updatesdk_update_info" (an ApkUpgradeInfo) or "failcause" and
 * "failreason".
 */
public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int responseCode);

    void onUpdateStoreError(int responseCode);
}
