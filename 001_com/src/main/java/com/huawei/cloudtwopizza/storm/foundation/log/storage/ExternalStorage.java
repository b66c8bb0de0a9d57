/*
 * Holds process-wide state about whether the app may write to external storage, and where its log
 * folder lives. Callers get the one shared object from getInstance and then call
 * checkStorageValid. When that call finds the flag false and WRITE_EXTERNAL_STORAGE granted, it
 * sets the flag and builds the folder tree. For that build, loadStorageState fills in the root
 * path under the app's files directory, and createSubFolders then makes the log subfolder beneath
 * it.
 */
package com.huawei.cloudtwopizza.storm.foundation.log.storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;

import java.io.File;
import java.io.IOException;

public class ExternalStorage {
    private static final String TAG = "ExternalStorage";
    private static final String LOG_FILE_FOLDER = "log";
    private static final String LEFT_SLASH = File.separator;

    private static ExternalStorage instance;

    /**
     * Cached permission result, starting true; while it is true, checkStorageValid returns at once
     * without any permission query or folder creation.
     */
    private boolean isHasPermission = true;
    /**
     * Root path ending in a separator, filled in lazily by loadStorageState; it is null until
     * then, and stays null if the canonical path lookup fails.
     */
    private String sdkStorageRoot = null;

    private ExternalStorage() {
    }

    /**
     * Returns false for a null context, or when the package manager reports WRITE_EXTERNAL_STORAGE
     * not granted to the context's own package.
     */
    private boolean checkPermission(Context context) {
        if (context == null) {
            Log.e(TAG, "checkMPermission context null");
            return false;
        }

        boolean hasPermission = true;
        PackageManager pm = context.getPackageManager();
        int permission = pm.checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                context.getApplicationInfo().packageName);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "without permission to access storage");
            hasPermission = false;
        }
        return hasPermission;
    }

    private void createSubFolders() {
        if (TextUtils.isEmpty(sdkStorageRoot)) {
            loadStorageState(FoundEnvironment.getApplication());
        }

        File sdkStorageRootFile = new File(sdkStorageRoot);
        // 如果sdkStorageRootFile存在但是是一个文件, 就先删除
        if (sdkStorageRootFile.exists() && !sdkStorageRootFile.isDirectory()) {
            if (!sdkStorageRootFile.delete()) {
                LogManager.getInstance().e(TAG, "delete failed");
            }
        }

        // The root already ends with a separator, so appending gives a path like
        // <files>/<pkg>/log/; mkdirs also creates the root itself if it is missing.
        StringBuilder sdkLogDirSb = new StringBuilder();
        sdkLogDirSb.append(sdkStorageRoot)
                .append(LOG_FILE_FOLDER)
                .append(LEFT_SLASH);
        boolean isLogSuccess = makeDirectory(sdkLogDirSb.toString());
        if (!isLogSuccess) {
            Log.i(TAG, "创建日志文件目录失败");
        }
    }

    /**
     * Lazily creates the single instance; the method is synchronized so two threads cannot each
     * create one.
     */
    public static synchronized ExternalStorage getInstance() {
        if (instance == null) {
            instance = new ExternalStorage();
        }
        return instance;
    }

    private void loadStorageState(Context context) {
        try {
            // The root is the canonical app files directory plus the package name, each followed
            // by the separator; on IOException the previous value is kept.
            sdkStorageRoot = FoundEnvironment.getApplication().getFilesDir().getCanonicalPath()
                    + LEFT_SLASH
                    + context.getPackageName()
                    + LEFT_SLASH;
        } catch (IOException e) {
            Log.i(TAG, "获取目录失败");
        }
    }

    /**
     * Returns true when the path already exists or when mkdirs creates it along with any missing
     * parents.
     */
    private boolean makeDirectory(String dir) {
        File f = new File(dir);
        boolean exist = f.exists();
        if (!exist) {
            boolean success = f.mkdirs();
            if (!success) {
                return false;
            }
        }
        return true;
    }

    public boolean checkStorageValid() {
        if (isHasPermission) {
            return true;
        }
        boolean hasPermission = checkPermission(FoundEnvironment.getApplication());
        if (hasPermission) {
            Log.i(TAG, "get permission to access storage");
            isHasPermission = true;
            // Folders are built only on this transition to granted; later calls return early from
            // the cached flag.
            createSubFolders();
            return true;
        }
        isHasPermission = false;
        return false;
    }
}
