/*
 * Process-wide logger that other classes call through static methods. The lazily built instance
 * wires a BaseLog to a date-based file writer with "base_log" file names, no process name, and an
 * interceptor that checks external storage. The static w and e overloads that take a throwable
 * first swap it for an anonymized copy from LogFormat.getNewThrowable. catchException writes raw
 * text straight into the writer's current file.
 */
package com.huawei.hms.petalspeed.speedtest.common.log;

import android.util.Log;

import com.huawei.hms.petalspeed.speedtest.common.log.impl.DateLogImpl;
import com.huawei.hms.petalspeed.speedtest.common.log.storage.ExternalStorage;
import com.huawei.hms.petalspeed.speedtest.common.log.utils.LogFileUtils;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

public class LogManager {
    private static final String FILE_NAME_PREFIX = "base_log";

    private static final String TAG_DEFAULT = "LogManager";

    private static volatile LogManager instance;

    private final BaseLog baseLog;

    private final DateLogImpl mDateLog;

    private LogManager() {
        this.baseLog = new BaseLog();
        this.mDateLog = new DateLogImpl();
        LogEntity logEntity = new LogEntity();
        // Without a context, the log directory stays null.
        if (ContextHolder.getContext() != null) {
            logEntity.setLogDir(LogFileUtils.getAppLog());
        }
        logEntity.setMaxLength(0);
        logEntity.setBaseLength(0);
        logEntity.setShrink(true);
        // A NullPointerException during init is caught and reported through android.util.Log
        // instead of failing construction.
        try {
            this.baseLog.init(this.mDateLog, null, logEntity, FILE_NAME_PREFIX,
                () -> ExternalStorage.getInstance().checkStorageValid());
        } catch (NullPointerException e) {
            Log.w(TAG_DEFAULT, "init LogManager Exception");
        }
    }

    public static void d(String tag, String msg) {
        getInstance().baseLog.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        getInstance().baseLog.e(tag, msg);
    }

    /**
     * Double-checked locking on the volatile field creates one instance, even when several threads
     * call this first.
     */
    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    public static void i(String tag, String msg) {
        getInstance().baseLog.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        getInstance().baseLog.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        getInstance().baseLog.w(tag, msg);
    }

    /**
     * Appends content directly to the writer's save path, with no tag, level or anonymization.
     */
    public void catchException(String content) {
        DateLogImpl dateLog = this.mDateLog;
        if (dateLog != null) {
            LogFileUtils.appendFile(content, dateLog.getSavepath());
        }
    }

    public static void e(String msg) {
        getInstance().baseLog.e(TAG_DEFAULT, msg);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        getInstance().baseLog.w(tag, msg, LogFormat.getNewThrowable(throwable));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        getInstance().baseLog.e(tag, msg, LogFormat.getNewThrowable(throwable));
    }
}
