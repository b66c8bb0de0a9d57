package com.huawei.cloudtwopizza.storm.foundation.encrypt;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.secure.android.common.encrypt.keystore.aes.AesGcmKS;

/**
 * 功能描述 AES 加密帮助类
 */
public final class AesCbcHelper {
    /**
     * 别名key
     */
    private static final String ALIAS =
        FoundEnvironment.getApplication().getPackageName() + ":" + "device1";

    private AesCbcHelper() {
    }

    /**
     * @param cipherText 密文
     * @return String
     */
    public static String decrypt(String cipherText) {
        // The alias combines the package name with "device1" and is built on first class use, so
        // the application must already be available. Changing the alias selects a different
        // keystore key, and existing ciphertext then no longer decrypts.
        return decrypt(ALIAS, cipherText);
    }

    /**
     * @param plainText 原始文本
     * @return String
     */
    public static String encrypt(String plainText) {
        return encrypt(ALIAS, plainText);
    }

    /**
     * decrypt 以{@code alias}获取对应的解密秘钥，具体获取方法不同算法，不同服务有各自的logic.
     *
     * @param alias key alias.
     * @param cipherText cipher text.
     * @return decrypted text.
     */
    public static String decrypt(String alias, String cipherText) {
        // The key is looked up by alias, so decrypt only succeeds with the same alias that encrypt
        // used.
        return AesGcmKS.decrypt(alias, cipherText);
    }

    /**
     * encrypt 以{@code alias}获取对应的加密秘钥，具体获取方法不同算法，不同服务有各自的logic.
     *
     * @param alias key alias.
     * @param plainText plain text.
     * @return encrypted text.
     */
    public static String encrypt(String alias, String plainText) {
        return AesGcmKS.encrypt(alias, plainText);
    }
}
