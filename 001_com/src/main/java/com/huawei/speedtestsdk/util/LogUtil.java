/*
 * Writes Android log messages at four levels. Each method first drops calls where the tag or
 * message is empty according to EmptyUtil, and logD, logE and logW also require the static debug
 * flag.
 */
package com.huawei.speedtestsdk.util;

import android.util.Log;

public class LogUtil {
    /**
     * Starts true, so messages are written before init is ever called. init(false) silences logD,
     * logE and logW.
     */
    private static boolean mDebug = true;
    public static void init(boolean flag){
        mDebug = flag;
    }

    public static void logD(String tag,String msg){
        if (EmptyUtil.isEmpty(tag) || EmptyUtil.isEmpty(msg)){
            return;
        }
        if (mDebug){
            Log.d(tag,msg);
        }
    }

    public static void logE(String tag,String msg){
        if (EmptyUtil.isEmpty(tag) || EmptyUtil.isEmpty(msg)){
            return;
        }
        if (mDebug){
            Log.e(tag,msg);
        }
    }

    public static void logW(String tag,String msg){
        if (EmptyUtil.isEmpty(tag) || EmptyUtil.isEmpty(msg)){
            return;
        }
        if (mDebug){
            if (EmptyUtil.isEmpty(tag)|| EmptyUtil.isEmpty(msg)){
                return;
            }
            Log.w(tag,msg);
        }
    }

    public static void logI(String tag,String msg){
        if (EmptyUtil.isEmpty(tag) || EmptyUtil.isEmpty(msg)){
            return;
        }
        // Unlike the other methods, this path never reads mDebug, so info messages are still
        // written after init(false).
        if (!EmptyUtil.isEmpty(tag)
                && !EmptyUtil.isEmpty(msg)){
            if (EmptyUtil.isEmpty(tag)|| EmptyUtil.isEmpty(msg)){
                return;
            }
            Log.i(tag,msg);
        }
    }
}
