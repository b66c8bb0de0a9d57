/*
 * Holds the action code and Intent extra keys for an app update download. The class only holds
 * static values and cannot be created.
 */
package com.huawei.genexcloud.speedtest.constant;

public class UpdateConstant {

    /**
     * The private constructor blocks instances.
     */
    private UpdateConstant(){
    }

    //重新下载
    public static final int ACTION_REDOWNLOAD = 1;

    //升级的下载地址
    public static final String KEY_DOWNLOAD_URL = "key_download_url";
    //升级的下载hash
    public static final String KEY_DOWNLOAD_HASH = "key_download_hash";
    //动作类型
    public static final String KEY_TYPE_ACTION = "type_action";
}
