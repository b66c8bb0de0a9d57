/*
 * Keeps the app name given to init and opens UpdateActivity with an UpdateResponse.
 * ApkHwUpdateHelper calls showUpdateDialog once it has converted an SDK reply.
 */
package com.huawei.genexcloud.speedtest.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.genexcloud.speedtest.response.UpdateResponse;

/**
 * UpdateManager
 *
 */
public class UpdateManager {
    /**
     * applicateName
     */
    private static String mAppName;

    /**
     * <默认构造函数>
     */
    private UpdateManager() {

    }

    /**
     * 获取应用名称
     *
     * @return String
     */
    public static String getAppName() {
        // Returns null until init has run.
        return mAppName;
    }

    /**
     * init
     *
     * @param appName       appName
     * @param endPoint      endPoint
     * @param configBaseURL configBaseURL
     */
    public static void init(String appName, String endPoint, String configBaseURL) {
        // Stores appName for getAppName; a later call replaces it.
        mAppName = appName;
    }


    /**
     * 显示更新对话框
     *
     * @param context  context
     * @param response response
     */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
        Intent intent = new Intent(context, UpdateActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an UpdateActivity already on top, or clears the
        // activities above an existing one, instead of stacking another prompt. NO_ANIMATION drops
        // the transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(UpdateActivity.UPDATE_INFO, response);

        // Android requires NEW_TASK when an activity is started from a non-Activity context such
        // as the application context, and rejects the start without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
