/*
 * Receives the outcome of LogUtils.fileToGrantUri and always finishes LogActionActivity, returning
 * the URI list on success.
 */
package com.huawei.genexcloud.speedtest.log;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.ArrayList;

class ZipLogCallback implements LogUtils.FileUriCallback {
    final LogActionActivity activity;

    ZipLogCallback(LogActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<Uri> fileUriList) {
        LogManager.i("LogActionActivity", "onSuccess ,fileUriList = " + fileUriList.size());

        Intent intent = new Intent();
        // The caller reads the URI list under the key zipLogFileName.
        intent.putParcelableArrayListExtra("zipLogFileName", fileUriList);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onFailed(Exception exception) {
        LogManager.i("LogActionActivity", "onFailed");
        // Finishes without setResult, so the caller gets the default RESULT_CANCELED and no data.
        activity.finish();
    }
}
