/*
 * Results come back only through onUpdateInfo. onMarketInstallInfo, onMarketStoreError and
 * onUpdateStoreError are never called here. Any network, HTTP-status or JSON failure becomes
 * STATUS_FAILED with failcause -1.
 */
package com.huawei.updatesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import backend.LocalBackend;

/**
 * Stand-in for the app-update SDK (the app store's update service is not served): asks the update
 * service (the local backend, GET /updatesdk/v1/check) for a version newer than the installed one
 * and reports it to the callback on the main thread.
 */
public final class UpdateSdkAPI {
    /** A newer version exists; the intent holds "updatesdk_update_info". */
    public static final int STATUS_HAS_UPGRADE = 7;

    /** The installed version is the latest. */
    public static final int STATUS_NO_UPGRADE = 3;

    /** The check failed; the intent holds "failcause" and "failreason". */
    public static final int STATUS_FAILED = 6;

    public static final String KEY_UPDATE_INFO = "updatesdk_update_info";

    private static final int TIMEOUT_MS = 10000;

    private UpdateSdkAPI() {
    }

    /**
     * Checks for a newer version; with showImmediately the store's own dialog is shown for it.
     */
    public static void checkAppUpdate(Context context, CheckUpdateCallBack callBack,
            boolean showImmediately, boolean onlyWifi) {
        // onlyWifi is not read in this stub, so the check runs on any network connection.
        check(context, callBack, showImmediately);
    }

    public static void checkClientOTAUpdate(Context context, CheckUpdateCallBack callBack,
            boolean showImmediately, int updateType, boolean onlyWifi) {
        // updateType and onlyWifi are not read here, so this sends the same request as
        // checkAppUpdate.
        check(context, callBack, showImmediately);
    }

    /**
     * The store's dialog for a newer version: "Update" hands the package address to the system
     * (the store would download and install it), "Later" closes it unless forced.
     */
    public static void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forced) {
        if (!(context instanceof Activity) || info == null || ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("New version " + info.getVersion_())
                .setMessage(info.getNewFeatures_() + "\n\n" + Formatter.formatShortFileSize(context, info.getSize_()))
                .setCancelable(!forced)
                .setPositiveButton("Update", (d, w) -> {
                    Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownurl_()));
                    view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(view);
                    } catch (RuntimeException e) {
                        d.dismiss();
                    }
                });
        if (!forced) {
            builder.setNegativeButton("Later", (d, w) -> d.dismiss());
        }
        builder.show();
    }

    private static void check(Context context, CheckUpdateCallBack callBack, boolean showImmediately) {
        if (context == null || callBack == null) {
            return;
        }
        String pkg = context.getPackageName();
        int versionCode = installedVersionCode(context);
        new Thread(() -> {
            Intent result = new Intent();
            try {
                JSONObject json = get("/updatesdk/v1/check?pkg=" + URLEncoder.encode(pkg, "UTF-8")
                        + "&versionCode=" + versionCode);
                if (json.optBoolean("hasUpgrade")) {
                    result.putExtra("status", STATUS_HAS_UPGRADE);
                    result.putExtra(KEY_UPDATE_INFO, new ApkUpgradeInfo(pkg, json.optString("version"),
                            json.optInt("versionCode"), json.optString("downurl"), json.optString("sha256"),
                            json.optLong("size"), json.optString("newFeatures")));
                } else {
                    result.putExtra("status", STATUS_NO_UPGRADE);
                }
            } catch (IOException | JSONException e) {
                result.putExtra("status", STATUS_FAILED);
                result.putExtra("failcause", -1);
                result.putExtra("failreason", String.valueOf(e.getMessage()));
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                callBack.onUpdateInfo(result);
                Object info = result.getSerializableExtra(KEY_UPDATE_INFO);
                if (showImmediately && info instanceof ApkUpgradeInfo) {
                    showUpdateDialog(context, (ApkUpgradeInfo) info, false);
                }
            });
        }, "updatesdk-check").start();
    }

    private static int installedVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static JSONObject get(String path) throws IOException, JSONException {
        HttpURLConnection conn = (HttpURLConnection) new URL(LocalBackend.url() + path).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            int code = conn.getResponseCode();
            if (code != 200) {
                throw new IOException("update service answered " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                return new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
            }
        } finally {
            conn.disconnect();
        }
    }
}
