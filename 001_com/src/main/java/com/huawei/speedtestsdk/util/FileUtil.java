/*
 * Helpers for the speed folders under the external storage root. The getters only build File paths
 * and create nothing. init creates any missing folders, and saveLogFile writes one text file into
 * the log folder.
 */
package com.huawei.speedtestsdk.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    private final static String ERROR_PATH = "speed/cache";

    /**
     * The path is speed/cache, the same folder that init creates from ERROR_PATH.
     */
    public static File getRootFile() {
        File sdFile = Environment.getExternalStorageDirectory();
        return new File(sdFile, ERROR_PATH);
    }

    public static File getCrashFile(){
        File sdFile = Environment.getExternalStorageDirectory();
        return new File(sdFile, "speed/crash");
    }

    public static File getRootLogFile() {
        File sdFile = Environment.getExternalStorageDirectory();
        return new File(sdFile, "speed/log");
    }

    /**
     * mkdirs also creates the parent speed folder, so calling init again leaves the existing
     * folders unchanged.
     */
    public static void init() {
        File sdFile = Environment.getExternalStorageDirectory();
        File rootFile = new File(sdFile, ERROR_PATH);

        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }

        File rootLogFile = new File(sdFile, "speed/log");
        File crashLogFile = new File(sdFile, "speed/crash");
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }

        if (!rootLogFile.exists()) {
            rootLogFile.mkdirs();
        }

        if (!crashLogFile.exists()) {
            crashLogFile.mkdirs();
        }
    }

    /**
     * The file name is the current time in milliseconds followed by name, so a time of 1000 and
     * the name "ping" give 1000ping.txt.
     */
    public static void saveLogFile(String content, String name) {
        try {

            File rootLogFile = getRootLogFile();

            // If speed/log does not exist, this throws FileNotFoundException, which the catch
            // below handles as an IOException.
            FileOutputStream fileOutputStream = new FileOutputStream(
                    new File(rootLogFile, System.currentTimeMillis() + name + ".txt"));
            try {
                // The whole content is written at once as UTF-8 bytes.
                fileOutputStream.write(content.getBytes("UTF-8"));
            } finally {
                // The stream is closed even if the write fails.
                fileOutputStream.close();
            }
        } catch (IOException e) {
            // The caller gets no signal that the write failed; only a stack trace is printed.
            e.printStackTrace();
        }
    }
}
