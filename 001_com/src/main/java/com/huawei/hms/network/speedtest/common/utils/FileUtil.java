/*
 * Manages a speed directory tree under the app's external files directory, which it finds through
 * ContextHolder, with crash, map and apk subfolders. The path getters only build File objects;
 * init creates whichever subfolders are missing, so it must run before anything writes into them.
 * When there is no context or no external directory, the getters return null and init does
 * nothing. deleteFile and saveFile are standalone helpers that report failure through a return
 * value or a log rather than by throwing.
 */
package com.huawei.hms.network.speedtest.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.network.speedtest.common.log.LogManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File dao tools
 *
 */
public class FileUtil {
    /**
     * The value InputStream.read returns at end of stream.
     */
    private static final int STREAM_READ_OVER = -1;
    private static final String TAG = "FileUtil";

    private FileUtil() {

    }

    /**
     * Delete the file according to the file path
     *
     * @param path path
     * @return true or false
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A missing file counts as already deleted, so the result is true; delete returns false
        // when removal fails, for example on a non-empty directory.
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * get crash files
     *
     * @return crash files
     */
    public static File getCrashFile() {

        File rootFile = getRootFile();
        if (rootFile == null) {
            return null;
        }
        return new File(rootFile, "speed/crash");
    }

    /**
     * get rootfile
     *
     * @return rootfile
     */
    public static File getRootFile() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return null;
        } else {
            // getExternalFilesDir can return null when shared storage is unavailable, and callers
            // then receive null here too.
            return context.getExternalFilesDir(null);
        }
    }

    public static File getRootMapFile() {
        File rootFile = getRootFile();
        if (rootFile == null) {
            return null;
        }
        return new File(rootFile, "speed/map");
    }

    public static File getRootUpdateFile() {
        File rootFile = getRootFile();
        if (rootFile == null) {
            return null;
        }
        return new File(rootFile, "speed/apk");
    }

    public static void init() {
        LogManager.i(TAG, "init");
        File rootFile = getRootFile();
        if (rootFile == null) {
            return;
        }

        // These paths repeat the getters' string literals, so renaming a folder means changing
        // both places.
        File rootCrashFile = new File(rootFile, "speed/crash");
        File rootMapFile = new File(rootFile, "speed/map");
        File rootUpdateFile = new File(rootFile, "speed/apk");
        if (!rootCrashFile.exists()) {
            // The mkdirs result is only logged; a failure does not stop the remaining folders from
            // being created.
            boolean mkdirsRes = rootCrashFile.mkdirs();
            LogManager.i(TAG, "rootCrashFile.mkdirs() result:" + mkdirsRes);
        }

        if (!rootMapFile.exists()) {
            boolean mkdirsRes = rootMapFile.mkdirs();
            LogManager.i(TAG, "rootMapFile.mkdirs() result:" + mkdirsRes);
        }

        if (!rootUpdateFile.exists()) {
            boolean mkdirsRes = rootUpdateFile.mkdirs();
            LogManager.i(TAG, "rootUpdateFile.mkdirs() result:" + mkdirsRes);
        }
    }

    /**
     * Accepts null because saveFile's finally block runs even when the FileOutputStream was never
     * opened.
     */
    private static void quietClose(OutputStream outputStream) {
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.close();
        } catch (IOException e) {
            LogManager.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * write inputstream to file, IO errors are logged
     *
     * @param inputStream inputStream
     * @param outFile     outFile
     */
    public static void saveFile(InputStream inputStream, File outFile) {
        byte[] bytes;
        OutputStream outputStream = null;
        // Buffering the whole stream before opening outFile means a read failure leaves the
        // existing file untouched, at the cost of memory equal to the stream's size. The input
        // stream is never closed here, so the caller keeps ownership of it.
        try {
            // The whole stream is read to its end into memory. An empty stream produces an empty
            // file.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int len;
            while ((len = inputStream.read(chunk)) != STREAM_READ_OVER) {
                buffer.write(chunk, 0, len);
            }
            bytes = buffer.toByteArray();
            // Opening the stream truncates any existing file. A missing parent directory throws
            // FileNotFoundException, which is logged below.
            outputStream = new FileOutputStream(outFile);
            outputStream.write(bytes);
        } catch (IOException e) {
            LogManager.w(TAG, "saveFile IOException: " + e.getMessage());
        } finally {
            quietClose(outputStream);
        }
    }
}
