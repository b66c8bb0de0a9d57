/*
 * Hands log files to an app that starts this activity for a result. It finishes at once unless a
 * calling package exists and passes LogUtils.verifyCaller. Otherwise it converts the logs to
 * granted URIs on a worker thread, and ZipLogCallback sets the result.
 */
package com.huawei.genexcloud.speedtest.log;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

public class LogActionActivity extends Activity {
    private static final String TAG = "LogActionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogManager.i(TAG, "onCreate ");
        // Null when the activity was not started with startActivityForResult, so such launches end
        // here.
        String callingPkgName = getCallingPackage();
        if (TextUtils.isEmpty(callingPkgName)) {
            LogManager.i(TAG, "callingPackage is null: ");
            finish();
            return;
        }
        boolean isValid = LogUtils.verifyCaller(this, callingPkgName);
        LogManager.i(TAG, "verifyCaller: " + isValid);
        if (!isValid) {
            finish();
            return;
        }
        ThreadPoolExecutorUtil.getInstance()
            .execute(() -> LogUtils.fileToGrantUri(this, new ZipLogCallback(this)));
    }
}
