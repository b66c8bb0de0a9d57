/*
 * Holds the string keys for a download URL, its hash and an action type, plus the re-download
 * action code.
 */
package com.huawei.hms.network.speedtest.constant;

public class UpdateConstant {
    /**
     * 下载数据的key
     */
    public static final String KEY_DOWNLOAD_URL = "key_download_url";
    public static final String KEY_DOWNLOAD_HASH = "key_download_hash";
    public static final String KEY_TYPE_ACTION = "type_action";

    public static final int ACTION_REDOWNLOAD = 1;

    private UpdateConstant() {
    }
}
