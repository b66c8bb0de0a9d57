/*
 * Copies the nk-grs and websocket asset folders into the app's internal files directory and
 * remembers where they went. initRtsaFiles must run before getGrsDirPath or getCaFilePath, which
 * return empty strings until then; it records both paths even when copying fails. copyAssetsToDst
 * walks each asset tree recursively.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.utils;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * description: assets 目录资源管理
 */
public class AssetsManager {

    private final static String TAG = "AssetsManager";

    private final static String CA_FILE_NAME = "012-DigiCert-Global-Root-CA.cer";

    private static String grsDirPath = "";

    /**
     * Points at the CA file inside the copied websocket folder, so a file exists there only if
     * that asset folder holds a file named CA_FILE_NAME.
     */
    private static String caFilePath = "";

    public static String getGrsDirPath() {
        return grsDirPath;
    }

    public static String getCaFilePath() {
        return caFilePath;
    }

    public static void initRtsaFiles(Context context) throws IOException {
        String path = context.getFilesDir().getCanonicalPath();
        grsDirPath = path + "/" + "nk-grs";

        // 拷贝grs文件
        copyAssetsToDst(context, "nk-grs", grsDirPath);

        // 拷贝ca文件
        String caFileDirPath = path + "/" + "websocket";
        caFilePath = caFileDirPath + "/" + CA_FILE_NAME;
        copyAssetsToDst(context, "websocket", caFileDirPath);
    }

    /**
     * Returns false only when the asset listing is null; IO failures, including those in nested
     * calls whose results are ignored, are logged and still yield true.
     */
    private static boolean copyAssetsToDst(Context context, String srcPath, String dstPath) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            String fileNames[] = context.getAssets().list(srcPath);
            if (fileNames == null) {
                LogManager.e(TAG, "copy grs files failed");
                return false;
            }
            // A path with entries is treated as a directory and mirrored; a path with none is
            // treated as a file, so an empty asset folder also reaches the file branch, where open
            // fails and is logged.
            if (fileNames.length > 0) {
                File file = new File(dstPath);
                if (!file.exists()) {
                    boolean result = file.mkdirs();
                    if (result) {
                        LogManager.d(TAG, "make dir success:" + file.getCanonicalPath());
                    } else {
                        LogManager.w(TAG, "make dir fail:" + file.getCanonicalPath());
                    }
                }
                for (String fileName : fileNames) {
                    // An empty source path means the assets root, where prefixing would produce a
                    // leading slash.
                    if (!srcPath.equals("")) {
                        copyAssetsToDst(context, srcPath + "/" + fileName, dstPath + "/" + fileName);
                    } else {
                        copyAssetsToDst(context, fileName, dstPath + "/" + fileName);
                    }
                }
            } else {
                is = context.getAssets().open(srcPath);
                fos = new FileOutputStream(new File(dstPath));
                // Streams in 1 KiB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
            }
        } catch (IOException e) {
            LogManager.w(TAG, "copyAssetsToDst IOException");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, "error on close is ");
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, "error on close fos ");
                }
            }
        }
        return true;
    }
}
