/*
 * Front end over a LogBase writer. Each call builds a tag from the thread name, the optional
 * process name and "SpeedTest_", passes the message through buildMessage(), and forwards both at
 * the matching level. init() must run first: until then log is null and every logging method
 * except tryFlush() throws a NullPointerException.
 */
package com.huawei.hms.petalspeed.speedtest.common.log;

import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.log.impl.LogBase;

public class BaseLog {
    private static final String PREFIX = "SpeedTest_";

    private LogBase log;

    private String process;

    /**
     * Tag "Http" on thread "main" gives "[main]SpeedTest_Http" with no process name, and
     * "[app|main]SpeedTest_Http" with process "app".
     */
    protected String buildTag(String tag) {
        String prefixedTag = PREFIX + tag;
        if (TextUtils.isEmpty(this.process)) {
            return "[" + Thread.currentThread().getName() + "]" + prefixedTag;
        }
        return "[" + this.process + "|" + Thread.currentThread().getName() + "]" + prefixedTag;
    }

    /**
     * core, test and ui all log at info level under a fixed tag named after the method.
     */
    public void core(String msg) {
        this.log.i(buildTag("core"), buildMessage(msg));
    }

    public void d(String tag, String msg) {
        this.log.d(buildTag(tag), buildMessage(msg));
    }

    public void e(String tag, String msg) {
        this.log.e(buildTag(tag), buildMessage(msg));
    }

    protected LogBase getLog() {
        return this.log;
    }

    public void i(String tag, String msg) {
        this.log.i(buildTag(tag), buildMessage(msg));
    }

    /**
     * Stores the writer and process name, then initialises the writer with the file name prefix,
     * settings and interceptor.
     */
    protected void init(LogBase logBase, String process, LogEntity logEntity, String fileNamePrefix,
            LogBase.LogInterceptor logInterceptor) {
        this.log = logBase;
        this.process = process;
        logBase.init(fileNamePrefix, logEntity, logInterceptor);
    }

    public void test(String msg) {
        this.log.i(buildTag("test"), buildMessage(msg));
    }

    public void tryFlush() {
        LogBase logBase = this.log;
        if (logBase != null) {
            logBase.tryFlush();
        }
    }

    public void ui(String msg) {
        this.log.i(buildTag("ui"), buildMessage(msg));
    }

    public void v(String tag, String msg) {
        this.log.v(buildTag(tag), buildMessage(msg));
    }

    public void w(String tag, String msg) {
        this.log.w(buildTag(tag), buildMessage(msg));
    }

    public void d(String tag, String msg, Throwable throwable) {
        this.log.d(buildTag(tag), buildMessage(msg), throwable);
    }

    public void e(String tag, String msg, Throwable throwable) {
        this.log.e(buildTag(tag), buildMessage(msg), throwable);
    }

    public void i(String tag, String msg, Throwable throwable) {
        this.log.i(buildTag(tag), buildMessage(msg), throwable);
    }

    public void v(String tag, String msg, Throwable throwable) {
        this.log.v(buildTag(tag), buildMessage(msg), throwable);
    }

    public void w(String tag, String msg, Throwable throwable) {
        this.log.w(buildTag(tag), buildMessage(msg), throwable);
    }

    /**
     * Hook for subclasses. Here the message passes through unchanged.
     */
    protected String buildMessage(String msg) {
        return msg;
    }

    /**
     * Logs only the throwable, with an empty message.
     */
    public void w(String tag, Throwable throwable) {
        this.log.w(buildTag(tag), buildMessage(""), throwable);
    }
}
