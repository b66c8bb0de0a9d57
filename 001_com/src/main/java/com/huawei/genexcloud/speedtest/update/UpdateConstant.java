/*
 * Intent extra keys and the action value that UpdateActivity puts on the DownLoadService start
 * intent.
 */
package com.huawei.genexcloud.speedtest.update;

/**
 * 更新的常量类
 *
 */
public class UpdateConstant {
    /**
     * 类型 key
     */
    public static final String KEY_TYPE_ACTION = "type_action";

    /**
     * 重新下载的动作
     */
    public static final int ACTION_REDOWNLOAD = 1;

    /**
     * 下载链接 key
     */
    public static final String KEY_DOWNLOAD_URL = "key_download_url";

    /**
     * 下载链接的hash key
     */
    public static final String KEY_DOWNLOAD_HASH = "key_download_hash";

    /**
     * Private, so the constants holder is never instantiated.
     */
    private UpdateConstant() {

    }
}
