/*
 * Stand-in for the Huawei secure SDK's FileSHA256: SHA-256 of a file's bytes and the check of a
 * file against an expected hex digest.
 */
package com.huawei.secure.android.common.encrypt.hash;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileSHA256 {
    private FileSHA256() {
    }

    public static String fileSHA256Encrypt(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return SHA.toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static boolean validateFileSHA256(File file, String sha256) {
        if (TextUtils.isEmpty(sha256)) {
            return false;
        }
        String actual = fileSHA256Encrypt(file);
        return !actual.isEmpty() && actual.equalsIgnoreCase(sha256);
    }
}
