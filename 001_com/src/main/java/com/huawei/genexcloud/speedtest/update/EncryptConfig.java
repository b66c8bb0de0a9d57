/*
 * Holds process-wide static settings: a host list kept free of duplicates and one
 * OnEncrypUrlHelper that other code reads back.
 */
package com.huawei.genexcloud.speedtest.update;

import java.util.ArrayList;

/**
 * Global configuration for URL encryption
 *
 */
public class EncryptConfig {
    /**
     * Package-visible plain ArrayList with no locking; addEncryHost keeps each host at most once.
     */
    final static ArrayList<String> ENCRYPT_HOSTS = new ArrayList<>();

    /**
     * Null until setOnEncrypUrlHelper runs, e.g. from EncrypUrlHelper.init; a later call replaces
     * it.
     */
    private static OnEncrypUrlHelper mOnEncrypUrlHelper;

    private EncryptConfig() {
    }

    public static void addEncryHost(String host) {
        if (!ENCRYPT_HOSTS.contains(host)) {
            ENCRYPT_HOSTS.add(host);
        }
    }

    public static void removeEncryHost(String host) {
        ENCRYPT_HOSTS.remove(host);
    }

    public static void clearEncryHost() {
        ENCRYPT_HOSTS.clear();
    }

    public static void setOnEncrypUrlHelper(OnEncrypUrlHelper onEncrypUrlHelper) {
        EncryptConfig.mOnEncrypUrlHelper = onEncrypUrlHelper;
    }

    public static OnEncrypUrlHelper getOnEncrypUrlHelper() {
        return mOnEncrypUrlHelper;
    }
}
