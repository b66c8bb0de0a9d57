package com.huawei.hms.petalspeed.speedtest.common.log.impl;

import com.huawei.hms.petalspeed.speedtest.common.log.LogEntity;

/**
 * A log sink: BaseLog builds tags and hands every line to one of these.
 */
public abstract class LogBase {
    /**
     * Asked before a line goes to the log file; false keeps the line in logcat only.
     */
    public interface LogInterceptor {
        boolean canWrite();
    }

    /**
     * @param filePrefix start of the log file names
     * @param logEntity log folder, lowest level written to file, shrink sizes
     * @param logInterceptor decides per line whether the file may be written
     */
    public abstract void init(String filePrefix, LogEntity logEntity, LogInterceptor logInterceptor);

    public abstract void d(String tag, String msg);

    public abstract void i(String tag, String msg);

    public abstract void v(String tag, String msg);

    public abstract void w(String tag, String msg);

    public abstract void e(String tag, String msg);

    public abstract void d(String tag, String msg, Throwable throwable);

    public abstract void i(String tag, String msg, Throwable throwable);

    public abstract void v(String tag, String msg, Throwable throwable);

    public abstract void w(String tag, String msg, Throwable throwable);

    public abstract void e(String tag, String msg, Throwable throwable);

    public abstract void tryFlush();
}
