/*
 * Static helpers for log files: they append UTF-8 text, resolve the app log folder and file paths,
 * create parent folders on demand, and trim a file down to its newest bytes. Folder creation
 * problems are only logged, so a caller sees failure only as a false result, a null file or an
 * unchanged file. shrink is synchronized on the class, so two trims cannot interleave on the
 * shared temporary file name.
 */
package com.huawei.hms.network.speedtest.common.log.utils;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.network.speedtest.common.utils.ContextHolder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Working with files
 */
public class LogFileUtils {
    private static final String TAG = "FileUtils";

    private LogFileUtils() {
    }

    /**
     * to append string to file
     *
     * @param str      Message added to file
     * @param savePath file save path
     * @return Whether to add is successful
     */
    public static boolean appendFile(String str, String savePath) {
        // Empty or null text counts as nothing to write, so the method returns false without
        // touching the file.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (TextUtils.isEmpty(savePath)) {
            return false;
        }
        BufferedWriter bw = null;
        boolean addRes;
        try {
            // The true flag opens the file for appending, so earlier content is kept and the text
            // goes at the end. A missing file is created, but a missing parent folder makes the
            // open throw, and the method returns false.
            OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(savePath, true),
                    StandardCharsets.UTF_8);
            bw = new BufferedWriter(osw);
            bw.write(str);
            bw.flush();
            addRes = true;
        } catch (IOException e) {
            Log.i(TAG, e.getLocalizedMessage());
            addRes = false;
        } finally {
            // 关闭字符写入流
            if (bw != null) {
                // Only the buffered writer is closed, which also closes the streams it wraps; if
                // the stream constructor threw, bw is still null and nothing is closed.
                try {
                    bw.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        return addRes;
    }

    /**
     * 获取应用日志路径
     *
     * @return 应用日志路径
     */
    public static String getAppLog() {
        // For example, files directory '/data/user/0/com.example.app/files' gives
        // '/data/user/0/com.example.app/files/found/log'.
        return ContextHolder.getContext().getFilesDir() + "/found/log";
    }

    /**
     * 用于将File create in destPath and return null when failed
     *
     * @param destPath dest file path
     * @return create File success return the related file else null
     */
    public static File getFile(String destPath) {
        try {
            File file = new File(destPath);
            // dest directory
            File parent = file.getParentFile();
            // A bare name such as 'a.log' has no parent folder, so the method returns null.
            if (parent == null) {
                Log.e(TAG, "file's parent dir is null");
                return null;
            }

            // create parent directory
            if (!parent.exists()) {
                boolean createRet;
                // mkdir is used when only the last level is missing, and mkdirs when its ancestors
                // are missing too; a failure is only logged, and the code still tries to create
                // the file.
                if (parent.getParentFile().exists()) {
                    createRet = parent.mkdir();
                } else {
                    createRet = parent.mkdirs();
                }
                if (!createRet) {
                    Log.e(TAG, "failed when make directory");
                }
            }

            // create dest file
            if (!file.exists()) {
                // An existing file is returned as it is. createNewFile throws IOException when the
                // folder is still missing, and that path also ends in null.
                if (!file.createNewFile()) {
                    Log.e(TAG, "can not create dest file");
                    return null;
                }
            }

            return file;
        } catch (IOException e) {
            Log.e(TAG, "can not create dest file");
            return null;
        }
    }

    /**
     * getFilePath
     *
     * @param basic    basic dir
     * @param fileName file name
     * @return full name include basic
     */
    public static String getFilePath(String basic, String fileName) {
        // make sure basic directory is exist
        File basicDir = new File(basic);
        if (!basicDir.exists()) {
            boolean createRet;
            // Same choice as in getFile: mkdir for one missing level, mkdirs when ancestors are
            // missing as well.
            if (basicDir.getParentFile().exists()) {
                createRet = basicDir.mkdir();
            } else {
                createRet = basicDir.mkdirs();
            }
            // A failure is only logged, and the joined path is returned either way; for example,
            // basic '/x/log' and 'a.txt' give '/x/log/a.txt'.
            if (!createRet) {
                Log.e(TAG, "failed in make directory in getFilePath");
            }
        }

        // combine basic path and filename
        return basic + File.separator + fileName;
    }

    /**
     * 裁减文件
     *
     * @param sourcePath  源文件路径
     * @param maxFileSize 源文件最大大小
     * @param prepareSize 源文件保留大小
     */
    public static synchronized void shrink(String sourcePath, int maxFileSize, int prepareSize) {
        File sourceFile = new File(sourcePath);
        // Files below maxFileSize are left alone, so trimming starts only at or above the limit.
        if (sourceFile.length() < maxFileSize) {
            return;
        }
        // A file longer than the int range is not trimmed but deleted outright.
        if (sourceFile.length() > Integer.MAX_VALUE) {
            if (!sourceFile.delete()) {
                Log.e(TAG, "file delete failed in shrink");
            }
            return;
        }
        Log.i(TAG, "success");
        // The kept tail is copied into a sibling file named with a '_tmp' suffix, which later
        // replaces the source.
        File tempFile = new File(sourcePath + "_tmp");
        FileInputStream fin = null;
        FileOutputStream fot = null;
        try {
            fin = new FileInputStream(sourceFile);
            fot = new FileOutputStream(tempFile);
            // 只保留文件末尾的prepareSize字节
            fin.getChannel().position(sourceFile.length() - prepareSize);
            // Example: a length of 1,050,000 and a prepareSize of 200,000 start the read at
            // 850,000, so bytes 850,000 to 1,049,999 land at position 0 of the temporary file.
            fot.getChannel().transferFrom(fin.getChannel(), 0, prepareSize);
        } catch (IOException e) {
            Log.i(TAG, "appendFile: " + e.getLocalizedMessage());
            // On a copy error the source stays as it was and no swap happens.
            return;
        } finally {
            // Each stream is closed in its own try, so a failed close on one stream does not skip
            // the other.
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    Log.e(TAG, "error : " + e.getMessage());
                }
                if (fot != null) {
                    try {
                        fot.close();
                    } catch (IOException e) {
                        Log.e(TAG, "error : " + e.getMessage());
                    }
                }
            } else if (fot != null) {
                try {
                    fot.close();
                } catch (IOException e) {
                    Log.e(TAG, "error : " + e.getMessage());
                }
            }
        }
        // The source is replaced only when the temporary file exists and the original was deleted;
        // if the rename then fails, only the temporary file is left.
        if (tempFile.exists()) {
            if (sourceFile.delete()) {
                if (!tempFile.renameTo(sourceFile)) {
                    Log.e(TAG, "failed when rename");
                }
            }
        }
    }

}
