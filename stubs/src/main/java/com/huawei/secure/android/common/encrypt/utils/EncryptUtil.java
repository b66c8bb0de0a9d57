/*
 * Stand-in for the Huawei secure SDK's EncryptUtil: secure random bytes and hex strings from
 * java.security.SecureRandom.
 */
package com.huawei.secure.android.common.encrypt.utils;

import java.security.SecureRandom;

public final class EncryptUtil {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private EncryptUtil() {
    }

    public static SecureRandom genSecureRandom() {
        return new SecureRandom();
    }

    public static byte[] generateSecureRandom(int length) {
        byte[] bytes = new byte[Math.max(length, 0)];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    /**
     * A hex string of {@code length} random bytes (two characters per byte).
     */
    public static String generateSecureRandomStr(int length) {
        byte[] bytes = generateSecureRandom(length);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }
}
