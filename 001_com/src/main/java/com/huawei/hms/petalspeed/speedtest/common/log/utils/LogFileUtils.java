/*
 * Static helpers for the app's log files: appending UTF-8 text, resolving fixed log locations
 * under the internal files directory, creating files and folders on demand, and trimming an
 * oversized file down to its tail. Close errors are logged rather than passed on. shrink is
 * synchronized on the class, so two trims cannot interleave their temporary-file swap. appendFile
 * takes no lock, so appends are not ordered against a running shrink.
 */
package com.huawei.hms.petalspeed.speedtest.common.log.utils;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

public class LogFileUtils {
    private static final String TAG = "FileUtils";

    private LogFileUtils() {
    }

    /**
     * Returns false for null or empty data or path without touching the file. Opens the target in
     * append mode, so existing content is kept and a missing file is created in an existing
     * folder; the text is written as UTF-8 and flushed before closing. Returns true once the flush
     * succeeds and false on an IOException from opening, writing or flushing; other throwables are
     * rethrown after the writers are closed.
     */
    public static boolean appendFile(String data, String path) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Never reassigned, so the success path always returns true.
        boolean isSuccess = true;
        BufferedWriter bufferedWriter = null;
        OutputStreamWriter outputStreamWriter = null;
        try {
            OutputStreamWriter streamWriter = new OutputStreamWriter(new FileOutputStream(path, true), StandardCharsets.UTF_8);
            try {
                bufferedWriter = new BufferedWriter(streamWriter);
                bufferedWriter.write(data);
                bufferedWriter.flush();
                try {
                    // Close errors after a successful flush are only logged and do not change the
                    // true result.
                    bufferedWriter.close();
                } catch (IOException closeException) {
                    Log.e(TAG, closeException.getMessage());
                }
                try {
                    streamWriter.close();
                } catch (IOException closeException) {
                    Log.e(TAG, closeException.getMessage());
                }
                return isSuccess;
            } catch (IOException e) {
                // Copies the open writer into the outer variable so the cleanup below can close
                // it.
                outputStreamWriter = streamWriter;
                try {
                    Log.i(TAG, e.getLocalizedMessage());
                    if (bufferedWriter != null) {
                        try {
                            bufferedWriter.close();
                        } catch (IOException closeException) {
                            Log.e(TAG, closeException.getMessage());
                        }
                    }
                    if (outputStreamWriter != null) {
                        try {
                            outputStreamWriter.close();
                        } catch (IOException closeException) {
                            Log.e(TAG, closeException.getMessage());
                        }
                    }
                    return false;
                } catch (Throwable throwable) {
                    if (bufferedWriter != null) {
                        try {
                            bufferedWriter.close();
                        } catch (IOException closeException) {
                            Log.e(TAG, closeException.getMessage());
                        }
                    }
                    if (outputStreamWriter != null) {
                        try {
                            outputStreamWriter.close();
                        } catch (IOException closeException) {
                            Log.e(TAG, closeException.getMessage());
                        }
                    }
                    throw throwable;
                }
            } catch (Throwable throwable) {
                outputStreamWriter = streamWriter;
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (IOException closeException) {
                        Log.e(TAG, closeException.getMessage());
                    }
                }
                if (outputStreamWriter != null) {
                    try {
                        outputStreamWriter.close();
                    } catch (IOException closeException) {
                        Log.e(TAG, closeException.getMessage());
                    }
                }
                throw throwable;
            }
        } catch (IOException e) {
            // Mainly reached when the FileOutputStream cannot be opened, for example when the
            // parent folder is missing; both writer variables are then still null and nothing is
            // closed.
            Log.i(TAG, e.getLocalizedMessage());
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException closeException) {
                    Log.e(TAG, closeException.getMessage());
                }
            }
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException closeException) {
                    Log.e(TAG, closeException.getMessage());
                }
            }
            return false;
        } catch (Throwable throwable) {
            // Non-IO failures are rethrown to the caller after the same cleanup.
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException closeException) {
                    Log.e(TAG, closeException.getMessage());
                }
            }
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException closeException) {
                    Log.e(TAG, closeException.getMessage());
                }
            }
            throw throwable;
        }
    }

    /**
     * The log folder is nested inside the folder returned by getAppZipLog, so both paths share the
     * same <files dir>/found prefix.
     */
    public static String getAppLog() {
        return ContextHolder.getContext().getFilesDir() + "/found/log";
    }

    public static String getAppZipLog() {
        return ContextHolder.getContext().getFilesDir() + "/found";
    }

    /**
     * Returns the file at path, creating it and its parent folder when absent, or null when the
     * path has no parent or the file cannot be created. A failed folder creation is only logged;
     * createNewFile then throws and the method returns null.
     */
    public static File getFile(String path) {
        try {
            File file = new File(path);
            File parentDir = file.getParentFile();
            if (parentDir == null) {
                Log.e(TAG, "file's parent dir is null");
                return null;
            }
            if (!parentDir.exists()) {
                boolean isSuccess = false;
                // mkdir is enough when only the last folder level is missing; mkdirs also builds
                // any missing ancestors.
                if (parentDir.getParentFile().exists()) {
                    isSuccess = parentDir.mkdir();
                } else {
                    isSuccess = parentDir.mkdirs();
                }
                if (!isSuccess) {
                    Log.e(TAG, "failed when make directory");
                }
            }
            if (file.exists() || file.createNewFile()) {
                return file;
            }
            Log.e(TAG, "can not create dest file");
            return null;
        } catch (IOException e) {
            Log.e(TAG, "can not create dest file");
            return null;
        }
    }

    /**
     * Ensures the output folder exists the same way getFile does, then joins outPathName and
     * fileName with the platform separator. The path is returned even if the folder could not be
     * made, so callers must not assume it exists.
     */
    public static String getFilePath(String outPathName, String fileName) {
        boolean isSuccess = false;
        File outFile = new File(outPathName);
        if (!outFile.exists()) {
            if (outFile.getParentFile().exists()) {
                isSuccess = outFile.mkdir();
            } else {
                isSuccess = outFile.mkdirs();
            }
            if (!isSuccess) {
                Log.e(TAG, "failed in make directory in getFilePath");
            }
        }
        return outPathName + File.separator + fileName;
    }

    /**
     * Cuts the file at path down to its last desiredSize bytes once it has reached currentSize
     * bytes; smaller files are left alone. The tail is copied into path_tmp, the original is
     * deleted and the temporary file is renamed into its place. desiredSize must not exceed the
     * file length, because a negative channel position makes position throw
     * IllegalArgumentException, which is rethrown.
     */
    public static synchronized void shrink(String path, int currentSize, int desiredSize) {
        synchronized (LogFileUtils.class) {
            File fileSrc = new File(path);
            if (fileSrc.length() >= ((long) currentSize)) {
                // Files larger than Integer.MAX_VALUE bytes are deleted outright rather than
                // trimmed.
                if (fileSrc.length() > 2147483647L) {
                    if (!fileSrc.delete()) {
                        Log.e(TAG, "file delete failed in shrink");
                    }
                    return;
                }
                Log.i(TAG, "success");
                File fileTmp = new File(path + "_tmp");
                FileInputStream fis = null;
                FileOutputStream fos = null;
                FileChannel srcFileChannel = null;
                FileChannel tmpFileChannel = null;
                try {
                    fis = new FileInputStream(fileSrc);
                    fos = new FileOutputStream(fileTmp);
                    srcFileChannel = fis.getChannel();
                    // Example: for a 1000-byte file with desiredSize 300, the position is 1000 -
                    // 300 = 700, so bytes 700 to 999 are the ones kept.
                    srcFileChannel.position(fileSrc.length() - ((long) desiredSize));
                    tmpFileChannel = fos.getChannel();
                    // fis.getChannel() returns the same channel positioned above, and transferFrom
                    // reads from that channel's current position, so only the tail is copied,
                    // written from offset 0 of the temporary file.
                    tmpFileChannel.transferFrom(fis.getChannel(), 0, (long) desiredSize);
                    if (srcFileChannel != null) {
                        try {
                            srcFileChannel.close();
                        } catch (IOException e) {
                            Log.w(TAG, "close exception");
                        }
                    }
                    if (tmpFileChannel != null) {
                        try {
                            tmpFileChannel.close();
                        } catch (IOException e) {
                            Log.w(TAG, "close exception");
                        }
                    }
                    try {
                        fis.close();
                    } catch (IOException e) {
                        Log.w(TAG, "close exception");
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.w(TAG, "close exception");
                    }
                } catch (IOException e) {
                    // On an IO failure the streams are closed and the method returns before the
                    // swap, leaving the original file unchanged.
                    Log.i(TAG, "appendFile: " + e.getLocalizedMessage());
                    if (srcFileChannel != null) {
                        try {
                            srcFileChannel.close();
                        } catch (IOException closeException) {
                            Log.w(TAG, "close exception");
                        }
                    }
                    if (tmpFileChannel != null) {
                        try {
                            tmpFileChannel.close();
                        } catch (IOException closeException) {
                            Log.w(TAG, "close exception");
                        }
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException closeException) {
                            Log.w(TAG, "close exception");
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException closeException) {
                            Log.w(TAG, "close exception");
                        }
                    }
                    return;
                } catch (Throwable throwable) {
                    if (srcFileChannel != null) {
                        try {
                            srcFileChannel.close();
                        } catch (IOException closeException) {
                            Log.w(TAG, "close exception");
                        }
                    }
                    if (tmpFileChannel != null) {
                        try {
                            tmpFileChannel.close();
                        } catch (IOException closeException) {
                            Log.w(TAG, "close exception");
                        }
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException closeException) {
                            Log.w(TAG, "close exception");
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException closeException) {
                            Log.w(TAG, "close exception");
                        }
                    }
                    throw throwable;
                }
                // The rename is tried only after the original was deleted; if deletion fails, the
                // original stays and the temporary file is kept beside it.
                if (fileTmp.exists()) {
                    if (fileSrc.delete() && !fileTmp.renameTo(fileSrc)) {
                        Log.e(TAG, "failed when rename");
                    }
                }
            }
        }
    }
}
