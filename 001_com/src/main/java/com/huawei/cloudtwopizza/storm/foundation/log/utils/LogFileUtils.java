/*
 * Static file helpers for the logging code: appending text to a log file, building log paths and
 * creating their directories, and trimming a log file that has grown too large. The methods share
 * no state and each stands alone. Failures are logged through LogManager and turned into false or
 * null results instead of being thrown. Of these methods, shrink is the one declared synchronized,
 * so trims run one at a time.
 */
package com.huawei.cloudtwopizza.storm.foundation.log.utils;

import android.text.TextUtils;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class LogFileUtils {
    private static final String TAG = "FileUtils";

    private LogFileUtils() {
    }

    /**
     * Appends the text as UTF-8 to the end of the file, creating the file if it is absent. Returns
     * false for empty text, an empty path or any write error, and true once the data is flushed.
     */
    public static boolean appendFile(String writeContent, String absoluteFilePath) {
        if (TextUtils.isEmpty(writeContent)) {
            return false;
        }
        if (TextUtils.isEmpty(absoluteFilePath)) {
            return false;
        }

        BufferedWriter bufferedWriter = null;

        try {
            // The true flag opens the stream in append mode, so existing content is kept.
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(absoluteFilePath, true)
                    , StandardCharsets.UTF_8);

            bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write(writeContent);
            bufferedWriter.flush();
            return true;
        } catch (IOException e) {
            LogManager.getInstance().i(TAG, e.getLocalizedMessage());
            return false;
        } finally {
            // Closing the buffered writer also closes the wrapped writer and file stream; if
            // opening the file failed, the writer is still null and nothing is closed.
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    LogManager.getInstance().e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Log directory path under the app's cache directory; this only builds the string and does not
     * create the folder.
     */
    public static String getAppLog() {
        return FoundEnvironment.getApplication().getCacheDir() + "/found/log";
    }

    /**
     * Ensures the parent directory and the file exist, then returns the file. Returns null when
     * the path has no parent or the file cannot be created; directory creation failures are only
     * logged.
     */
    public static File getFile(String path) {
        try {
            File f = new File(path);
            File parentFile = f.getParentFile();
            if (parentFile == null) {
                LogManager.getInstance().e(TAG, "file's parent dir is null, path=" + f.getCanonicalPath());
                return null;
            }
            if (!parentFile.exists()) {
                // mkdir suffices when the grandparent exists; otherwise mkdirs builds the whole
                // missing chain.
                if (parentFile.getParentFile().exists()) {
                    if (!parentFile.mkdir()) {
                        LogManager.getInstance().e(TAG, "failed when make directory");
                    }
                } else {
                    if (!parentFile.mkdirs()) {
                        LogManager.getInstance().e(TAG, "failed when make directory");
                    }
                }
            }

            // 创建目标文件
            if (!f.exists()) {
                boolean isCanCreate = f.createNewFile();
                if (!isCanCreate) {
                    LogManager.getInstance().e(TAG, "can not create dest file, path=" + path);
                    return null;
                }
            }
            return f;
        } catch (IOException e) {
            LogManager.getInstance().e(TAG, "can not create dest file, path=" + path);
            return null;
        }
    }

    /**
     * Tries to create dir, using the same mkdir or mkdirs choice as getFile, then joins dir and
     * file name with the platform separator. The path is returned even if the directory could not
     * be made.
     */
    public static String getFilePath(String dir, String fileName) {
        File file = new File(dir);
        if (!file.exists()) {
            if (file.getParentFile().exists()) {
                if (!file.mkdir()) {
                    LogManager.getInstance().e(TAG, "failed in make directory in getFilePath");
                }
            } else {
                if (!file.mkdirs()) {
                    LogManager.getInstance().e(TAG, "failed in make directory in getFilePath");
                }
            }
        }
        return dir + File.separator + fileName;
    }

    /**
     * Trims the file to its last maxSize bytes once it reaches minSize. Example: length 5000,
     * minSize 4000 and maxSize 3000 copy bytes 2000 to 4999 into the temp file, which then
     * replaces the original.
     */
    public static synchronized void shrink(String path, int minSize, int maxSize) {
        File f = new File(path);
        // Files smaller than minSize are left alone, including a missing file, whose length reads
        // as 0.
        if (f.length() < minSize) {
            return;
        }
        // 如果文件已经超过2G, 直接删除
        if (f.length() > Integer.MAX_VALUE) {
            if (!f.delete()) {
                LogManager.getInstance().e(TAG, "file delete failed in shrink");
            }
            return;
        }
        LogManager.getInstance().i(TAG, "success");
        // The kept tail goes to a sibling file named path plus _tmp, so the original is untouched
        // until the copy ends.
        File tmpFile = new File(path + "_tmp");
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(f);
            outputStream = new FileOutputStream(tmpFile);
            // 保留文件末尾的maxSize字节
            inputStream.getChannel().position(f.length() - maxSize);
            // transferFrom fills the temp file from offset 0, reading from the input position set
            // above. That offset is non-negative only when the file holds at least maxSize bytes,
            // which the minSize check assures when maxSize is no larger than minSize.
            outputStream.getChannel().transferFrom(inputStream.getChannel(), 0, maxSize);
        } catch (IOException e) {
            LogManager.getInstance().i(TAG, "appendFile: " + e.getLocalizedMessage());
            // On a copy error the method returns before the swap, so the original file stays as it
            // was.
            return;
        } finally {
            // The nested finally still closes the output stream when closing the input stream
            // throws.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogManager.getInstance().e(TAG, "error : " + e.getMessage());
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            LogManager.getInstance().e(TAG, "error : " + e.getMessage());
                        }
                    }
                }
            } else {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        LogManager.getInstance().e(TAG, "error : " + e.getMessage());
                    }
                }
            }
        }
        // The temp file replaces the original only if it exists and the original was deleted; a
        // failed rename is only logged.
        if (tmpFile.exists() && f.delete()) {
            if (!tmpFile.renameTo(f)) {
                LogManager.getInstance().e(TAG, "failed when rename");
            }
        }
    }
}
