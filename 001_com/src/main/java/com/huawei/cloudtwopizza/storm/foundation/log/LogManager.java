/*
 * Provides the process-wide logger: a lazily created singleton builds a date-based file log at
 * debug level with shrinking on and routes calls through BaseLog. Outside debug mode, every
 * message is masked by LogFormat before it is written, and the three-argument error call also
 * masks the throwable. catchException skips that path and appends raw text to the log file.
 * delFile prunes base_log files not stamped with today's date.
 */
package com.huawei.cloudtwopizza.storm.foundation.log;

import android.util.Log;

import com.huawei.cloudtwopizza.storm.foundation.R;
import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.cloudtwopizza.storm.foundation.log.storage.ExternalStorage;
import com.huawei.cloudtwopizza.storm.foundation.log.utils.LogFileUtils;
import com.huawei.hms.petalspeed.speedtest.common.log.LogEntity;
import com.huawei.hms.petalspeed.speedtest.common.log.impl.DateLogImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 管理日志
 */

public class LogManager {
    private static final String TAG_DEFAULT = "LogManager";
    private static final String TAG = "LogManager: ";

    /**
     * 日志保存路径
     */
    private static final String LOG_PATH_DIR = LogFileUtils.getAppLog();

    /**
     * 系统自身日志默认文件名
     */
    private static final String FILE_NAME_PREFIX = "base_log";

    private static final String LOGFILENAME = ".log";

    /**
     * 日志对象
     */
    private BaseLog baseLog;

    /**
     * 文件系统日志
     */
    private DateLogImpl mDateLog;

    /**
     * 时间转换器
     */
    private SimpleDateFormat logfile;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile LogManager instance;

    private LogManager() {
        logfile = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        baseLog = new BaseLog();
        mDateLog = new DateLogImpl();
        // This LogEntity is the speedtest common type from the import, not this package's class of
        // the same name.
        LogEntity logEntity = new LogEntity();
        //指定日志目录
        logEntity.setLogDir(LOG_PATH_DIR);
        //最低日志级别
        logEntity.setLevel(Log.DEBUG);
        logEntity.setMaxLength(0);
        logEntity.setBaseLength(0);
        logEntity.setShrink(true);
        // A null process name leaves tags unprefixed. FILE_NAME_PREFIX is passed as the save path
        // argument, and the interceptor delegates to the external storage validity check.
        baseLog.init(mDateLog, null, logEntity, FILE_NAME_PREFIX, () -> ExternalStorage.getInstance().checkStorageValid());
    }

    /**
     * 获取单例
     *
     * @return LogManager
     */
    public static LogManager getInstance() {
        // The first check avoids locking once the instance exists. The second, under the class
        // lock, stops two threads that both saw null from building two instances.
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
     * 日志预处理
     *
     * @param mes msg
     * @return result
     */
    private String preHandlerLog(String mes) {
        //非调试模式需要处理信息
        if (!FoundEnvironment.isDebug()) {
            // For example, hello world becomes hell* worl*, because the space is not counted.
            mes = LogFormat.formatLogWithStar(mes);
        }
        return mes;
    }

    /**
     * debug Level
     *
     * @param tag tag
     * @param msg msg
     */
    public void d(String tag, String msg) {
        baseLog.i(tag, preHandlerLog(msg));
    }

    /**
     * error Level
     *
     * @param tag tag
     * @param msg msg
     */
    public void e(String tag, String msg) {
        baseLog.e(tag, preHandlerLog(msg));
    }

    /**
     * info level
     *
     * @param tag tag
     * @param msg msg
     */
    public void i(String tag, String msg) {
        baseLog.i(tag, preHandlerLog(msg));
    }

    /**
     * warn level
     *
     * @param tag tag
     * @param msg msg
     */
    public void w(String tag, String msg) {
        baseLog.w(tag, preHandlerLog(msg));
    }

    /**
     * 使用默认的TAG
     *
     * @param msg msg
     */
    public void e(String msg) {
        String newMsg = preHandlerLog(msg);
        baseLog.e(TAG_DEFAULT, newMsg);
    }

    /**
     * 使用默认的错误信息
     */
    public void errorSimple() {
        // The resource text also passes through e(String), so it is masked outside debug mode.
        String errorInfo = FoundEnvironment.getApplication().getString(R.string.default_error_msg);
        e(errorInfo);
    }

    /**
     * 捕捉异常,写入进去，必须使用此方法
     * @param msg msg
     */
    public void catchException(String msg) {
        if (mDateLog != null) {
            // Appends msg as given, without preHandlerLog, to the file path reported by the date
            // log.
            LogFileUtils.appendFile(msg, mDateLog.getSavepath());
        }
    }

    public void e(String tag, String msg, Throwable er) {
        // Both the message and the throwable are masked unless the app is in debug mode.
        Throwable newThrowable = LogFormat.getNewThrowable(er);
        baseLog.e(tag, preHandlerLog(msg), newThrowable);
    }

    /**
     * 删除日志文件
     */
    public void delFile() {
        String dateToday;
        // 获取当前系统时间
        Date now = new Date();
        dateToday = logfile.format(now);
        String dateBeforeDays;

        File mFile = new File(LOG_PATH_DIR);
        File[] files = mFile.listFiles();
        // listFiles returns null when the directory is missing or unreadable, leaving nothing to
        // prune.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.isDirectory()) {
                String fileName = file.getName();
                boolean matchPrefix = fileName.startsWith(FILE_NAME_PREFIX);
                // Only base_log files whose names end with today's yyyyMMdd stamp plus .log
                // survive. Any other file with the prefix, whether from an older day or with a
                // different ending, is deleted and the result is logged.
                dateBeforeDays = dateToday + LOGFILENAME;
                boolean matchEndday = fileName.endsWith(dateBeforeDays);
                if (matchPrefix && !matchEndday) {
                    i(TAG, "delFile: " + fileName + "," + "The result is " + file.delete());
                }
            }
        }
    }

}
