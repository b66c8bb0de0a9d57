package com.huawei.hms.network.speedtest.util;

import com.huawei.hms.network.speedtest.common.utils.ContextHolder;
import com.huawei.secure.android.common.encrypt.keystore.aes.AesGcmKS;

/**
 * 对 AesGcmKS 的一层封装
 *
 */
public final class AesGcmHelper {
    private AesGcmHelper() {
    }

    /**
     * The alias is built once, when this class is first loaded, so ContextHolder must already hold
     * a context by then.
     */
    private static final String ALIAS = ContextHolder.getContext().getPackageName() + ":device1";

    /**
     * Uses the package-scoped default alias. Text encrypted with one alias decrypts only with that
     * same alias.
     */
    public static String decrypt(String cipherText) {
        return decrypt(ALIAS, cipherText);
    }

    public static String encrypt(String plainText) {
        return encrypt(ALIAS, plainText);
    }

    /**
     * 解密数据
     *
     * @param alias      加密时指定的别名，解密时需与加密保持一致
     * @param cipherText 需要解密的密文，用base64编码
     * @return plainString 返回解密后的明文字符串
     */
    public static String decrypt(String alias, String cipherText) {
        return AesGcmKS.decrypt(alias, cipherText);
    }

    /**
     * 加密数据
     *
     * @param alias     为密钥设置别名，如果存在同名的密钥，则会使用同名密钥
     * @param plainText 需要加密的明文
     * @return cipherText 返回加密后的密文，用base64编码
     */
    public static String encrypt(String alias, String plainText) {
        return AesGcmKS.encrypt(alias, plainText);
    }
}
