package com.huawei.hms.network.speedtest.common.log.impl;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.network.speedtest.common.log.LogEntity;
import com.huawei.hms.network.speedtest.common.log.utils.LogFileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each line to logcat and, from the entity's level up, to one file per day in the
 * entity's log folder: {logDir}/{prefix}_{yyyyMMdd}.log.
 */
public class DateLogImpl extends LogBase {
    private String filePrefix;

    private LogEntity logEntity;

    private LogInterceptor logInterceptor;

    @Override
    public void init(String filePrefix, LogEntity logEntity, LogInterceptor logInterceptor) {
        this.filePrefix = filePrefix;
        this.logEntity = logEntity;
        this.logInterceptor = logInterceptor;
    }

    /**
     * The file that today's lines go to, or null without a log folder.
     *
     * @return path
     */
    public String getSavepath() {
        if (logEntity == null || TextUtils.isEmpty(logEntity.getLogDir())) {
            return null;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
        return LogFileUtils.getFilePath(logEntity.getLogDir(), filePrefix + "_" + day + ".log");
    }

    private void write(int priority, String tag, String msg, Throwable throwable) {
        String text = throwable == null ? msg : msg + '\n' + Log.getStackTraceString(throwable);
        Log.println(priority, tag, text == null ? "" : text);
        if (logEntity == null || priority < logEntity.getLevel()) {
            return;
        }
        if (logInterceptor != null && !logInterceptor.canWrite()) {
            return;
        }
        String path = getSavepath();
        if (path == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date());
        LogFileUtils.appendFile(time + ' ' + tag + ": " + text + '\n', path);
        if (logEntity.isShrink() && logEntity.getMaxLength() > 0) {
            LogFileUtils.shrink(path, logEntity.getMaxLength(), logEntity.getBaseLength());
        }
    }

    @Override
    public void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    @Override
    public void i(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    @Override
    public void v(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    @Override
    public void w(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    @Override
    public void e(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    @Override
    public void d(String tag, String msg, Throwable throwable) {
        write(Log.DEBUG, tag, msg, throwable);
    }

    @Override
    public void i(String tag, String msg, Throwable throwable) {
        write(Log.INFO, tag, msg, throwable);
    }

    @Override
    public void v(String tag, String msg, Throwable throwable) {
        write(Log.VERBOSE, tag, msg, throwable);
    }

    @Override
    public void w(String tag, String msg, Throwable throwable) {
        write(Log.WARN, tag, msg, throwable);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        write(Log.ERROR, tag, msg, throwable);
    }

    @Override
    public void tryFlush() {
        // Every line is flushed as it is written.
    }
}
