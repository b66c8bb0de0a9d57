/*
 * Stand-in for the Huawei secure SDK's SHA: SHA-256 of a UTF-8 string as lower-case hex ("" on
 * empty input).
 */
package com.huawei.secure.android.common.encrypt.hash;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SHA {
    private SHA() {
    }

    public static String sha256Encrypt(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return toHex(digest.digest(content.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
