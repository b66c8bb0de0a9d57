/*
 * Single-method callback interface that hands an UpdateResponse to its implementer.
 */
package com.huawei.genexcloud.speedtest.update;

import com.huawei.genexcloud.speedtest.response.UpdateResponse;

/**
 * App update callback
 *
 */
public interface ApkUpdateCallBack {
    void onApkUpdateInfo(final UpdateResponse response);
}
