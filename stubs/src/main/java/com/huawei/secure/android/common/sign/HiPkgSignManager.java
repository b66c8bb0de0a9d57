/*
 * Stand-in for the Huawei secure SDK's HiPkgSignManager: SHA-256 (upper-case hex) of an app's
 * signing certificate, read from the PackageManager, and the check that an APK archive carries
 * the expected package name and signing certificate.
 */
package com.huawei.secure.android.common.sign;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HiPkgSignManager {
    private static final String TAG = "HiPkgSignManager";

    private HiPkgSignManager() {
    }

    public static String getInstalledAppHash(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            return certHash(info);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            Log.e(TAG, "getInstalledAppHash: " + e.getMessage());
            return "";
        }
    }

    public static boolean doCheckArchiveApk(Context context, String signature, String filePath, String packageName) {
        if (context == null || TextUtils.isEmpty(signature) || TextUtils.isEmpty(filePath)
                || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath,
                    PackageManager.GET_SIGNATURES);
            if (info == null || !packageName.equals(info.packageName)) {
                Log.w(TAG, "archive is no apk of " + packageName);
                return false;
            }
            return signature.equalsIgnoreCase(certHash(info));
        } catch (RuntimeException e) {
            Log.e(TAG, "doCheckArchiveApk: " + e.getMessage());
            return false;
        }
    }

    private static String certHash(PackageInfo info) {
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        Signature signature = info.signatures[0];
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
