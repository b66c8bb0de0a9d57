/*
 * Manages the app's file locations and simple file writes. Most locations are subfolders under
 * speed/ in the app-specific external files directory, and each of those getters returns null when
 * that directory cannot be obtained. init creates those folders; the download folder sits under
 * the internal files directory instead. The save methods write whole files, overwriting any
 * existing file, and print I/O errors rather than rethrow them.
 */
package com.huawei.genexcloud.speedtest.util;

import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.speedtestsdk.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类
 */
public class FileUtil {

    private static final String TAG = "文件工具";


    private static final String APK_NAME = "apk";

    /**
     * Returns true only when the path names an existing regular file and the delete succeeds. A
     * null or empty path, a missing path or a directory all give false.
     */
    public static boolean deleteFile(String path){
        if(TextUtils.isEmpty(path)){
            return false;
        }

        boolean flag = false;
        File file = new File(path);
        if(file.exists() && file.isFile()){
            flag = file.delete();
        }

        return flag;
    }

    public static String getAppDownLoadFolder(String path){
        // Produces <filesDir>/APK/apk, joining getAppFoler's result, the separator and APK_NAME.
        return getAppFoler(path) +  File.separator + FileUtil.APK_NAME;
    }

    private static String getAppFoler(String folder){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(FoundEnvironment.getApplication().getFilesDir())
                .append(File.separator)
                .append("APK");
        return stringBuilder.toString();
    }


    public static File getCrashFile(){
        File rootFile = getRootFile();
        // Null when the root directory is unavailable. The folder may not exist on disk until init
        // has run.
        if(rootFile == null){
            return null;
        }

        return new File(rootFile,"speed/crash");
    }

    public static String getDownLoadApkName(String prefix,String content){
        StringBuilder stringBuilder = new StringBuilder();
        // The name is prefix, then SHA.sha256Encrypt of content, then ".apk".
        stringBuilder.append(prefix)
                .append(SHA.sha256Encrypt(content))
                .append(".apk");
        return stringBuilder.toString();
    }


    public static File getRootFile(){
        ContextWrapper contextWrapper = FoundEnvironment.getApplication();
        // Returns null if FoundEnvironment has no application yet. Every getter built on this
        // method passes that null on.
        if(contextWrapper == null){
            return null;
        }
        File res = contextWrapper.getExternalFilesDir(null);
        // null when external storage is unavailable
        if(res != null){
            LogUtil.logE(TAG,res.getAbsolutePath());
        }
        return res;
    }


    public static File getRootLogFile(){
        File rootFile = getRootFile();
        if(rootFile == null){
            return null;
        }

        return new File(rootFile,"speed/log");
    }

    public static File getRootMapFile(){
        File rootFile = getRootFile();
        if(rootFile == null){
            return null;
        }

        return new File(rootFile,"speed/map");
    }


    public static File getRootUpdateFile(){
        File rootFile = getRootFile();
        if(rootFile == null){
            return null;
        }

        return new File(rootFile,"speed/apk");
    }


    /**
     * Creates the log, crash, map and apk folders under speed/, using the same relative paths as
     * the getters above. It does nothing when the root is null, and folders that already exist are
     * left alone.
     */
    public static void init(){
        Log.e(TAG,"初始化");
        File rootFile = getRootFile();
        if(rootFile == null){
            return;
        }

        File logFile = new File(rootFile,"speed/log");
        File crashFile = new File(rootFile,"speed/crash");
        File mapFile = new File(rootFile,"speed/map");
        File updateFile = new File(rootFile,"speed/apk");

        if(!logFile.exists()){
            logFile.mkdirs();
        }

        if(!crashFile.exists()){
            crashFile.mkdirs();
        }

        if(!mapFile.exists()){
            mapFile.mkdirs();
        }

        if(!updateFile.exists()){
            updateFile.mkdirs();
        }
    }

    public static void saveFile(InputStream inputStream,File localFile){
        try {
            // The stream is copied in chunks until its end. An IOException is
            // only printed, and the caller receives no signal.
            byte[] buffer = new byte[8192];
            // inputStream is read to its end but not closed here, so the caller keeps ownership of
            // it. An existing localFile is overwritten.
            FileOutputStream fos = new FileOutputStream(localFile);
            try {
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveLogFile(String content,String tag){
        try {
            // The file name is the current time in milliseconds followed by tag and ".txt"; time
            // 12345 and tag "net" give "12345net.txt". If the log folder does not exist, opening
            // the stream throws and the error is only printed.
            File file = new File(getRootLogFile(),System.currentTimeMillis() +  tag + ".txt");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // Content is written as UTF-8 and replaces any file of the same name.
                fileOutputStream.write(content.getBytes("UTF-8"));
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
