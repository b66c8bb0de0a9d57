/*
 * Serves log requests from another app. verifyCaller decides whether a package may receive logs,
 * and fileToGrantUri packs the plain files of the app log folder into one zip and returns its
 * FileProvider Uri through FileUriCallback. Failures reach the callback as the caught exception
 * instead of being thrown. fileToGrantUri does not call verifyCaller itself; it grants read access
 * to whatever package the Activity reports as its caller.
 */
package com.huawei.genexcloud.speedtest.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.huawei.genexcloud.speedtest.constant.CommonConstant;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.log.utils.LogFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Log export for LogActionActivity: checks who asks for the logs, zips the app's log files and
 * hands out content Uris the caller may read.
 */
public final class LogUtils {
    private static final String TAG = "LogUtils";

    private static final String ZIP_NAME = "speedtest_log.zip";

    private LogUtils() {
    }

    /**
     * Result of {@link #fileToGrantUri}.
     */
    public interface FileUriCallback {
        void onSuccess(ArrayList<Uri> fileUriList);

        void onFailed(Exception exception);
    }

    /**
     * Only an installed app signed with this app's certificate may take its logs.
     */
    public static boolean verifyCaller(Context context, String callingPkgName) {
        // A null context or an empty or null package name is rejected before any package lookup.
        if (context == null || TextUtils.isEmpty(callingPkgName)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // Throws for a package that is not installed, so unknown names are refused before
            // signatures are compared.
            pm.getPackageInfo(callingPkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogManager.i(TAG, "caller not installed");
            return false;
        }
        // Any result other than SIGNATURE_MATCH, such as no match or an unknown package, denies
        // access.
        return pm.checkSignatures(context.getPackageName(), callingPkgName) == PackageManager.SIGNATURE_MATCH;
    }

    /**
     * Zips the log folder into one file and grants the calling app read access to its Uri.
     */
    public static void fileToGrantUri(Context context, FileUriCallback callback) {
        try {
            File logDir = new File(LogFileUtils.getAppLog());
            // The filter skips subfolders; listFiles returns null when the folder is missing or
            // unreadable.
            File[] logs = logDir.listFiles(File::isFile);
            if (logs == null || logs.length == 0) {
                // Thrown so that an empty or missing folder reports through onFailed, like any
                // other IO error.
                throw new IOException("no log files");
            }
            // The fixed name means each export overwrites the previous zip.
            File zip = new File(LogFileUtils.getAppZipLog(), ZIP_NAME);
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                byte[] buf = new byte[8192];
                for (File log : logs) {
                    out.putNextEntry(new ZipEntry(log.getName()));
                    try (InputStream in = new FileInputStream(log)) {
                        int n;
                        // read returns -1 at the end of the file, which ends the copy; each pass
                        // copies at most 8192 bytes.
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                    out.closeEntry();
                }
            }
            // Throws IllegalArgumentException when the zip's path is not covered by the provider's
            // configured paths; that is caught below.
            Uri uri = FileProvider.getUriForFile(context, CommonConstant.FILE_PROVIDER_PATH, zip);
            if (context instanceof Activity) {
                // Non-null only for an Activity started for a result. Otherwise no grant is made,
                // but the Uri is still returned.
                String caller = ((Activity) context).getCallingPackage();
                if (!TextUtils.isEmpty(caller)) {
                    context.grantUriPermission(caller, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(uri);
            callback.onSuccess(uris);
        } catch (IOException | IllegalArgumentException e) {
            LogManager.w(TAG, "zip log failed", e);
            callback.onFailed(e);
        }
    }
}
