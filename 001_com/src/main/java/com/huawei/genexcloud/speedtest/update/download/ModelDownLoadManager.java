/*
 * Downloads three connection-time model files into the app's private "networkkit" folder, but only
 * when a remote config turns two switches on. init calls checkRemoteConfigToDownLoad, which gets
 * the config Bundle through providerCall, a content-provider call with method "getConfig". If both
 * switches pass isSwitchOpen, downModel runs on the shared thread pool and starts a download
 * through downLoadFile for each model file that does not exist yet. Files already on disk are
 * never fetched again.
 */
package com.huawei.genexcloud.speedtest.update.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.framework.common.check.ProviderCheckUtil;
import com.huawei.hms.network.file.api.Result;
import com.huawei.hms.network.file.download.api.DownloadManager;
import com.huawei.hms.network.file.download.api.GetRequest;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.io.File;

public class ModelDownLoadManager {

    private static final String TAG = "ModelDownLoadManager";

    private static final String FOLDER_NAME = "networkkit";

    private static final String CONNECT_TIME_2S_MODEL_NAME = "connect_time_2s.model";

    private static final String CONNECT_TIME_4S_MODEL_NAME = "connect_time_4s.model";

    private static final String CONNECT_TIME_FAIL_MODEL_NAME = "connect_time_fail.model";

    private static final String SPLIT_LINE = "_";

    private static final String DEFAULT_METHOD = "getConfig";

    private static final String CALLURL = "content://com.huawei.hms.contentprovider/com.huawei.hms.networkkit/remoteconfig";

    /**
     * Read from resources when the class is initialized, so ContextHolder must already hold a
     * context before this class is first used.
     */
    private static final String DOMAIN_DOWNLOAD_MODEL =
            ContextHolder.getContext().getString(R.string.domain_download_model);

    private static final String URL_2S = DOMAIN_DOWNLOAD_MODEL + "/cch5/petalspeed/networkKitModel" + "/model/"
            + CONNECT_TIME_2S_MODEL_NAME;

    private static final String URL_4S = DOMAIN_DOWNLOAD_MODEL + "/cch5/petalspeed/networkKitModel/model/"
            + CONNECT_TIME_4S_MODEL_NAME;

    private static final String URL_FAIL = DOMAIN_DOWNLOAD_MODEL + "/cch5/petalspeed/networkKitModel/model/"
            + CONNECT_TIME_FAIL_MODEL_NAME;

    private static final String AI_SERVICE_SWITCH = "core_switch_ai";

    private static final String AI_CONNECTTIMEOUT_SWITCH = "ai_connecttimeout_switch";

    private String localPath;

    private DownloadManager downloadManager;

    public ModelDownLoadManager() {
        downloadManager = new DownloadManager.Builder("downloadManager").build(ContextHolder.getContext());
        // Ends with a separator, so file names are appended directly, for example
        // ".../files/networkkit/connect_time_2s.model".
        localPath = ContextHolder.getContext().getFilesDir().getPath() + File.separator + FOLDER_NAME + File.separator;
    }

    private void checkRemoteConfigToDownLoad() {
        String packageName = ContextHolder.getContext().getPackageName();
        Bundle remoteConfigs = providerCall(ContextHolder.getContext(), DEFAULT_METHOD, packageName, null);
        // A null or empty config ends the check with a log and nothing is downloaded.
        if (remoteConfigs == null || remoteConfigs.size() == 0) {
            LogManager.e(TAG, "remoteConfigs is null");
        } else {
            // Both the general AI switch and the connect-timeout switch must be on.
            if (isSwitchOpen(remoteConfigs, AI_SERVICE_SWITCH) && isSwitchOpen(remoteConfigs, AI_CONNECTTIMEOUT_SWITCH)) {
                downModel();
            } else {
                LogManager.i(TAG, "no need to download model");
            }
        }
    }

    /**
     * check model switch on remote Config
     */
    private boolean isSwitchOpen(Bundle remoteConfigs, String switchName) {
        // String.valueOf lets a Boolean or a String value be read the same way; a missing key
        // gives false, and a value that cannot be parsed falls back to false.
        return remoteConfigs.get(switchName) != null && StringUtil
                .stringToBoolean(String.valueOf(remoteConfigs.get(switchName)), false);
    }

    private void checkResult(String modelName, Result result) {
        if (result.getCode() != Result.SUCCESS) {
            LogManager.e(TAG, "downLoad fail:" + modelName);
        } else {
            LogManager.i(TAG, "downLoad success:" + modelName);
        }
    }

    private void downLoadFile(String requestUrl, String fileNameWithExt) {
        String absolutePath = localPath + fileNameWithExt;

        GetRequest request =
                DownloadManager.newGetRequestBuilder().filePath(absolutePath).url(requestUrl)
                        .build();
        // Started with no callback, so checkResult only reports the code returned by start.
        Result result = downloadManager.start(request, null);
        checkResult(fileNameWithExt, result);
    }

    private void downModel() {
        LogManager.i(TAG, "check to downModel");
        // The existence checks and the three start calls run on the thread pool rather than the
        // caller's thread.
        ThreadPoolExecutorUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File connect2sModelFile = new File(localPath + CONNECT_TIME_2S_MODEL_NAME);
                File connect4sModelFile = new File(localPath + CONNECT_TIME_4S_MODEL_NAME);
                File connectFailFile = new File(localPath + CONNECT_TIME_FAIL_MODEL_NAME);
                // Only a missing file is fetched; each of the three files is checked on its own.
                if (!connect2sModelFile.exists()) {
                    downLoadFile(URL_2S, CONNECT_TIME_2S_MODEL_NAME);
                }
                if (!connect4sModelFile.exists()) {
                    downLoadFile(URL_4S, CONNECT_TIME_4S_MODEL_NAME);
                }
                if (!connectFailFile.exists()) {
                    downLoadFile(URL_FAIL, CONNECT_TIME_FAIL_MODEL_NAME);
                }
            }
        });
    }

    private Bundle providerCall(Context context, String method, String packageName, Bundle args) {
        // Stays null if the package lookup fails, and is then sent as a null "appversion".
        String packName = null;
        try {
            PackageInfo packageInfo;
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(packageName, 0);
            String appVersion = packageInfo.versionName;
            // For example, versionName "1.2.3" becomes "1_2_3", and the line below makes it
            // "1_2_3_".
            appVersion = appVersion.replace(".", SPLIT_LINE);
            packName = appVersion + SPLIT_LINE;
        } catch (PackageManager.NameNotFoundException e) {
            LogManager.i(TAG, "providerCall NameNotFoundException");
        } catch (RuntimeException e) {
            LogManager.w(TAG, "providerCall RuntimeException");
        }

        Bundle savedBundle = args;
        if (savedBundle == null) {
            // If the caller passes a Bundle, that same Bundle gets the extra keys.
            savedBundle = new Bundle();
        }
        Uri uri = Uri.parse(CALLURL);
        // A URI that fails ProviderCheckUtil gives null, which the caller treats like an empty
        // config.
        if (!ProviderCheckUtil.isValid(uri)) {
            LogManager.w(TAG, "package name is invalid");
            return null;
        }
        savedBundle.putString("hms_cp_bundle_key", "content://com.huawei.hms.networkkit");
        savedBundle.putString("appversion", packName);
        try {
            // A RuntimeException, for example when no provider answers this URI, is logged and
            // turned into null.
            return context.getContentResolver().call(uri, method, packageName, savedBundle);
        } catch (RuntimeException e) {
            LogManager.e(TAG, "remote config base service kit not exist ");
            return null;
        }
    }

    /**
     * 初始化，根据远程配置开关检查连接时间模型，如果不存在，执行下载。
     */
    public void init() {
        checkRemoteConfigToDownLoad();
    }

}
