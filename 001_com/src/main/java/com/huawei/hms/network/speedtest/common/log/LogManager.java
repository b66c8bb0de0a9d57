package com.huawei.hms.network.speedtest.common.log;

import com.huawei.hms.network.speedtest.common.log.storage.ExternalStorage;
import com.huawei.hms.network.speedtest.common.log.utils.LogFileUtils;
import com.huawei.hms.petalspeed.speedtest.common.log.LogEntity;
import com.huawei.hms.petalspeed.speedtest.common.log.impl.DateLogImpl;

/**
 * log manager
 */
public class LogManager {
    private static final String FILE_NAME_PREFIX = "base_log";

    /**
     * Resolved once, when the class loads.
     */
    private static final String LOG_PATH_DIR = LogFileUtils.getAppLog();

    private static final String TAG_DEFAULT = "LogManager";

    private static volatile LogManager instance;

    private final BaseLog baseLog;

    private final DateLogImpl mDateLog;

    /**
     * Writes dated logs under LOG_PATH_DIR at DEBUG level. The interceptor reports whether
     * external storage is usable.
     */
    private LogManager() {
        baseLog = new BaseLog();
        mDateLog = new DateLogImpl();
        LogEntity logEntity = new LogEntity();
        logEntity.setLogDir(LOG_PATH_DIR);
        logEntity.setLevel(android.util.Log.DEBUG);
        logEntity.setMaxLength(0);
        logEntity.setBaseLength(0);
        logEntity.setShrink(true);
        // No process name is given, so tags carry only the thread name.
        baseLog.init(
                mDateLog, null, logEntity, FILE_NAME_PREFIX, () -> ExternalStorage.getInstance().checkStorageValid());
    }

    /**
     * Debug
     *
     * @param tag tag
     * @param msg msg
     */
    public static void d(String tag, String msg) {
        getInstance().baseLog.d(tag, msg);
    }

    /**
     * Error
     *
     * @param tag tag
     * @param msg msg
     */
    public static void e(String tag, String msg) {
        getInstance().baseLog.e(tag, msg);
    }

    /**
     * get Instance
     *
     * @return log manager
     */
    public static LogManager getInstance() {
        // The volatile field plus the second null check under the lock keep a single instance.
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Info
     *
     * @param tag tag
     * @param msg msg
     */
    public static void i(String tag, String msg) {
        getInstance().baseLog.i(tag, msg);
    }

    /**
     * Verbose
     *
     * @param tag tag
     * @param msg msg
     */
    public static void v(String tag, String msg) {
        getInstance().baseLog.v(tag, msg);
    }

    /**
     * Warn
     *
     * @param tag tag
     * @param msg msg
     */
    public static void w(String tag, String msg) {
        getInstance().baseLog.w(tag, msg);
    }

    /**
     * Append the message to the current log file
     *
     * @param msg msg
     */
    public void catchException(String msg) {
        if (mDateLog != null) {
            // Appends straight to the current log file, bypassing tag formatting and level.
            LogFileUtils.appendFile(msg, mDateLog.getSavepath());
        }
    }

    /**
     * Error
     *
     * @param msg msg
     */
    public static void e(String msg) {
        getInstance().baseLog.e(TAG_DEFAULT, msg);
    }

    /**
     * Warn
     *
     * @param tag tag
     * @param msg msg
     * @param tr tr
     */
    public static void w(String tag, String msg, Throwable tr) {
        // Only the throwable is masked through getNewThrowable. msg is written as given, as in
        // every overload without a throwable.
        getInstance().baseLog.w(tag, msg, LogFormat.getNewThrowable(tr));
    }

    /**
     * error
     *
     * @param tag tag
     * @param msg msg
     * @param tr  tr
     */
    public static void e(String tag, String msg, Throwable tr) {
        getInstance().baseLog.e(tag, msg, LogFormat.getNewThrowable(tr));
    }
}
