/*
 * Single-method contract mapping an original URL string to a rewritten one; EncryptConfig stores
 * one instance.
 */
package com.huawei.genexcloud.speedtest.update;

public interface OnEncrypUrlHelper {
    String getEncrypUrl(String originUrl);
}
