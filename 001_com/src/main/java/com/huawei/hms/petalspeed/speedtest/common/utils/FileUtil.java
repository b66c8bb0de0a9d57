package com.huawei.hms.petalspeed.speedtest.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    private static final String TAG = "FileUtil";
    private static final int STREAM_READ_OVER = -1;


    private FileUtil() {
    }

    /**
     * supply for delete folder or single file,true for delete success, false for delete file failed
     *
     * @param file supply to delete folder or single file
     * @return true for delete file success
     */
    public static boolean deleteDir(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory. The first
        // failure stops the walk, leaving the remaining entries in place. A null listing skips the
        // children and just attempts the delete.
        if (file.isDirectory()) {
            String[] list = file.list();
            if (list != null) {
                for (String s : list) {
                    boolean success = deleteDir(new File(file, s));
                    if (!success) {
                        return false;
                    }
                }
            }
        }

        return file.delete();
    }

    /**
     * supply to delete files which you have permission
     *
     * @param path fullName of file you wanna delete in dir which you have permission
     * @return true for delete path
     */
    public static boolean deleteFile(String path) {
        // An empty path gives false. A path that does not exist gives true, so true means the file
        // is absent afterwards.
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        boolean success = true;
        File file = new File(path);
        if (file.exists()) {
            success = file.delete();
        }

        return success;
    }

    /**
     * Supply a file under the external files directory
     *
     * @param name : file name
     * @return : the file, or null if unavailable
     */
    public static File getExternalFile(String name) {
        String rootPath = getRootFilePath();
        // Returns null when there is no context, no external files directory, or no name. Nothing
        // is created on disk.
        if (rootPath == null || TextUtils.isEmpty(name))
            return null;
        return new File(rootPath, name);
    }

    private static String getRootFilePath() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return null;
        }
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            return null;
        }
        return externalFilesDir.getPath();
    }

    /**
     * Supply the root file of upgrade
     */
    public static File getRootUpdateFile() {
        String rootPath = getRootFilePath();
        if (rootPath == null)
            return null;
        // Only the path is built; the speed/apk directory is not created here.
        return new File(rootPath, "speed/apk");
    }

    /**
     * Supply to save file by stream
     */
    public static void saveFile(InputStream is, File file) {
        OutputStream outputStream = null;
        try {
            // The input stream is not closed here; the caller keeps ownership of it.
            byte[] buffer = new byte[8192];
            int len = is.read(buffer);
            // End of stream throws EOFException, which the catch below only logs, so no file is
            // created. Otherwise the stream is copied to its end.
            if (len == STREAM_READ_OVER) {
                throw new EOFException();
            } else {
                outputStream = new FileOutputStream(file);
                while (len != STREAM_READ_OVER) {
                    outputStream.write(buffer, 0, len);
                    len = is.read(buffer);
                }
            }
        } catch (IOException e) {
            // Failures are logged, not thrown, so the caller cannot tell whether the file was
            // written.
            LogManager.w(TAG, "saveFile IOException: " + e.getMessage());
        } finally {
            // Closed in finally even on failure. The stream is null when it was never opened.
            quietClose(outputStream);
        }
    }

    /**
     * Close quietly
     */
    private static void quietClose(OutputStream os) {
        if (os == null) {
            return;
        }
        try {
            os.close();
        } catch (IOException e) {
            LogManager.e(TAG, e.getLocalizedMessage());
        }
    }

}
