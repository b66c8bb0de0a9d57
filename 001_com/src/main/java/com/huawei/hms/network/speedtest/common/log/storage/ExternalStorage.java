/*
 * Keeps one shared instance that holds a permission flag and the root of a log folder inside the
 * app's internal files area. checkStorageValid asks PermissionUtil for WRITE_EXTERNAL_STORAGE
 * while the flag is not yet set. Once permission is granted it builds the folder tree, and the
 * root is computed from the ContextHolder context the first time it is needed.
 */
package com.huawei.hms.network.speedtest.common.log.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.network.speedtest.common.utils.ContextHolder;
import com.huawei.hms.network.speedtest.common.utils.PermissionUtil;

import java.io.File;
import java.io.IOException;

/**
 * 日志文件类
 */
public class ExternalStorage {
    // 日志文件在应用沙箱中的相对存储目录
    private static final String LOG_FILE_FLODER = "log";

    // 路径分隔符
    private static final String LEFT_SLASH = File.separator;
    // logTag
    private static final String TAG = "ExternalStorage";
    // 单例对象
    private static ExternalStorage instance;
    // 日志信息存储目录(含subFolders,以“/”结尾)
    private String sdkStorageRoot;
    // 默认有文件读写权限
    private boolean isHasPermission = true;

    private ExternalStorage() {
        sdkStorageRoot = null;
    }

    /**
     * 生成文件存储结构，防止存放日志文件的路径存在同名文件
     */
    private void createSubFolders() {
        // The root is filled in here on first need, so the folder tree can be built without an
        // earlier call that computes it.
        if (TextUtils.isEmpty(sdkStorageRoot)) {
            loadStorageState(ContextHolder.getContext());
        }
        File sdkFile = new File(sdkStorageRoot);
        // A plain file at the root path would stop mkdirs from creating the log folder under it,
        // so that file is removed first; a failed delete is only logged.
        if (sdkFile.exists() && !sdkFile.isDirectory()) {
            if (!sdkFile.delete()) {
                Log.e(TAG, "delete failed");
            }
        }
        // For example, root '/data/user/0/com.example.app/files/com.example.app/' gives
        // '/data/user/0/com.example.app/files/com.example.app/log/'; a failure is logged, not
        // thrown.
        if (!makeDirectory(sdkStorageRoot + LOG_FILE_FLODER + LEFT_SLASH)) {
            Log.i(TAG, "create file dir failed");
        }
    }

    /**
     * 获取ExternalStorage对象的单例方法
     *
     * @return 实例对象
     */
    public static synchronized ExternalStorage getInstance() {
        // The class-level lock of this synchronized method makes concurrent first calls share one
        // object.
        if (instance == null) {
            instance = new ExternalStorage();
        }
        return instance;
    }

    private void loadStorageState(Context appContext) {
        // The root is the canonical files directory plus the package name, and it ends in the
        // separator so folder names can be appended directly; on IOException the root keeps its
        // previous value.
        try {
            // 内部存储路径：files目录/应用包名/
            sdkStorageRoot = ContextHolder.getContext().getFilesDir().getCanonicalPath() + LEFT_SLASH
                    + appContext.getPackageName() + LEFT_SLASH;
        } catch (IOException e) {
            Log.i(TAG, "get file dir failed");
        }
    }

    /**
     * 生成目录，判断指定路径是否存在，如不存在则生成该目录，如存在则无任何操作
     *
     * @param path 文件路径
     * @return 目录是否存在
     */
    private boolean makeDirectory(String path) {
        File local = new File(path);
        // Returns true for any existing path, even one that is a file rather than a folder.
        boolean isMkFile = local.exists();
        if (!isMkFile) {
            isMkFile = local.mkdirs();
        }
        return isMkFile;
    }

    /**
     * 检查存储是否可用
     *
     * @return 是否有存储访问权限
     */
    public boolean checkStorageValid() {
        // While the flag is true, this returns at once and skips the permission lookup and folder
        // creation.
        if (isHasPermission) {
            return true;
        }
        isHasPermission = PermissionUtil.isHasPermission(ContextHolder.getContext(),
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (isHasPermission) {
            Log.i(TAG, "get permission to access storage");
            this.createSubFolders();
        }
        return isHasPermission;
    }
}
