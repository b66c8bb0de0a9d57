/*
 * Wraps AesGcmKS encryption and decryption with an alias. The one-argument forms use a fixed
 * default alias built from the application package name. The two-argument forms take any alias the
 * caller gives.
 */
package com.huawei.genexcloud.speedtest.util;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.secure.android.common.encrypt.keystore.aes.AesGcmKS;

/**
 * 加解密工具类
 */
public final class AesGcmHelper {
    /**
     * Computed once, when the class is first loaded, so FoundEnvironment must already hold the
     * application before any method here is first used.
     */
    private static final String ALIAS = FoundEnvironment.getApplication().getPackageName() + ":device1";

    private AesGcmHelper() {
    }

    public static String decrypt(String str) {
        return decrypt(ALIAS, str);
    }

    public static String decrypt(String alias, String cipherText) {
        return AesGcmKS.decrypt(alias, cipherText);
    }

    public static String encrypt(String str) {
        return encrypt(ALIAS, str);
    }

    public static String encrypt(String alias, String plainText) {
        return AesGcmKS.encrypt(alias, plainText);
    }
}
