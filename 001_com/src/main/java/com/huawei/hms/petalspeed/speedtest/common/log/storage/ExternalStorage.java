/*
 * Keeps one shared object that checks access to log storage and, once the write-storage permission
 * is seen, builds a log folder under the app's internal files directory. getInstance returns the
 * shared object. checkStorageValid is the entry point: on a granted permission it calls
 * createSubFolders, which fills sdkStorageRoot through loadStorageState when that is empty and
 * then creates the log subfolder beneath it.
 */
package com.huawei.hms.petalspeed.speedtest.common.log.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.PermissionUtil;

import java.io.File;
import java.io.IOException;

public class ExternalStorage {
    private static final String LOG_FILE_FLODER = "log";

    private static final String TAG = "ExternalStorage";

    private static final String LEFT_SLASH = File.separator;
    private static ExternalStorage instance;
    /**
     * Starts true, so checkStorageValid returns true without any permission query while it stays
     * set; the query and folder creation run only when it is false.
     */
    private boolean isHasPermission = true;
    /**
     * Ends with a separator, so the log folder path is built by plain concatenation as <canonical
     * files dir>/<package name>/log/.
     */
    private String sdkStorageRoot = null;

    private ExternalStorage() {
    }

    private void createSubFolders() {
        if (TextUtils.isEmpty(this.sdkStorageRoot)) {
            loadStorageState(ContextHolder.getContext());
        }
        File rootFile = new File(this.sdkStorageRoot);
        // A plain file sitting at the root path would block creating the directory tree, so it is
        // deleted first; a failed delete is only logged.
        if (rootFile.exists()) {
            if (!rootFile.isDirectory()) {
                if (!rootFile.delete()) {
                    Log.e(TAG, "delete failed");
                }
            }
        }
        if (!makeDirectory(this.sdkStorageRoot + LOG_FILE_FLODER + LEFT_SLASH)) {
            Log.i(TAG, "create file dir failed");
        }
    }

    public static synchronized ExternalStorage getInstance() {
        ExternalStorage externalStorage;
        synchronized (ExternalStorage.class) {
            if (instance == null) {
                instance = new ExternalStorage();
            }
            externalStorage = instance;
        }
        return externalStorage;
    }

    private void loadStorageState(Context context) {
        try {
            // The files directory comes from the held context but the package name comes from the
            // argument; on IOException the root keeps its previous value.
            this.sdkStorageRoot = ContextHolder.getContext().getFilesDir().getCanonicalPath() + LEFT_SLASH + context.getPackageName() + LEFT_SLASH;
        } catch (IOException e) {
            Log.i(TAG, "get file dir failed");
        }
    }

    private boolean makeDirectory(String filePath) {
        File file = new File(filePath);
        boolean isExist = file.exists();
        if (isExist) {
            return isExist;
        }
        return file.mkdirs();
    }

    public boolean checkStorageValid() {
        if (this.isHasPermission) {
            return true;
        }
        this.isHasPermission = PermissionUtil.hasPermission(ContextHolder.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
        if (this.isHasPermission) {
            Log.i(TAG, "get permission to access storage");
            createSubFolders();
        }
        return this.isHasPermission;
    }
}
