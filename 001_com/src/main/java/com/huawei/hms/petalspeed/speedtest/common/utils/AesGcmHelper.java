/*
 * Encrypts and decrypts strings or byte arrays with the AesGcmKS keystore cipher, under either one
 * fixed key alias or an alias the caller passes. The one-argument methods only forward to the
 * two-argument ones or to the library, with ALIAS as the alias.
 */
package com.huawei.hms.petalspeed.speedtest.common.utils;

import com.huawei.secure.android.common.encrypt.keystore.aes.AesGcmKS;
import com.huawei.secure.android.common.encrypt.keystore.aes.AesKsParamException;

public final class AesGcmHelper {

    /**
     * Built once, when the class loads, from the app package name, so ContextHolder needs a
     * context by then.
     */
    private static final String ALIAS = ContextHolder.getContext().getPackageName() + ":device1";

    private AesGcmHelper() {
    }

    public static String decrypt(String ivCipher) {
        return decrypt(ALIAS, ivCipher);
    }

    public static byte[] decryptBytes(byte[] ivCipher) throws AesKsParamException {
        return AesGcmKS.decrypt(ALIAS, ivCipher);
    }

    public static String encrypt(String data) {
        return encrypt(ALIAS, data);
    }

    public static byte[] encryptBytes(byte[] data) throws AesKsParamException {
        return AesGcmKS.encrypt(ALIAS, data);
    }

    public static String decrypt(String alias, String ivCipher) {
        return AesGcmKS.decrypt(alias, ivCipher);
    }

    public static String encrypt(String alias, String data) {
        return AesGcmKS.encrypt(alias, data);
    }

}
