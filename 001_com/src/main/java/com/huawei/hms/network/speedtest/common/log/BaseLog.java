/*
 * Formats tags for a LogBase backend and forwards each level call to it. init supplies the
 * backend, an optional process name, a LogEntity, a base log name and an interceptor, and must run
 * before any logging method, since only tryFlush checks log for null. core, ui and test write at
 * info level under fixed tags.
 */
package com.huawei.hms.network.speedtest.common.log;

import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.log.LogEntity;
import com.huawei.hms.petalspeed.speedtest.common.log.impl.LogBase;

/**
 * base log
 */
public class BaseLog {
    private static final String PREFIX = "SpeedTest_";

    private LogBase log;

    private String process;

    /**
     * Example: tag "Net" on thread "main" gives "[main]SpeedTest_Net" when process is empty, and
     * "[svc|main]SpeedTest_Net" when process is "svc".
     */
    protected String buildTag(String tag) {
        String fullTag = PREFIX + tag;
        if (TextUtils.isEmpty(process)) {
            return "[" + Thread.currentThread().getName() + "]" + fullTag;
        }
        return "[" + process + "|" + Thread.currentThread().getName() + "]" + fullTag;
    }

    /**
     * Output the DATA information of the core class of the software.
     *
     * @param msg msg
     */
    public void core(String msg) {
        log.i(buildTag("core"), buildMessage(msg));
    }

    /**
     * Debug
     *
     * @param tag tag
     * @param msg msg
     */
    public void d(String tag, String msg) {
        log.d(buildTag(tag), buildMessage(msg));
    }

    /**
     * Error
     *
     * @param tag tag
     * @param msg msg
     */
    public void e(String tag, String msg) {
        log.e(buildTag(tag), buildMessage(msg));
    }

    protected LogBase getLog() {
        return log;
    }

    public void i(String tag, String msg) {
        log.i(buildTag(tag), buildMessage(msg));
    }

    /**
     * log is assigned first because the next lines call init on it; process is read by buildTag on
     * every later call.
     */
    protected void init(LogBase log, String process, LogEntity entity, String baseLog,
                        LogBase.LogInterceptor interceptor) {
        this.log = log;
        this.process = process;
        this.log.init(baseLog, entity, interceptor);
    }

    public void test(String msg) {
        log.i(buildTag("test"), buildMessage(msg));
    }

    public void tryFlush() {
        if (log != null) {
            log.tryFlush();
        }
    }

    /**
     * Output the DATA information of the UI class of the software.
     *
     * @param msg msg
     */
    public void ui(String msg) {
        log.i(buildTag("ui"), buildMessage(msg));
    }

    public void v(String tag, String msg) {
        log.v(buildTag(tag), buildMessage(msg));
    }

    public void w(String tag, String msg) {
        log.w(buildTag(tag), buildMessage(msg));
    }

    public void d(String tag, String msg, Throwable tr) {
        log.d(buildTag(tag), buildMessage(msg), tr);
    }

    public void e(String tag, String msg, Throwable tr) {
        log.e(buildTag(tag), buildMessage(msg), tr);
    }

    public void i(String tag, String msg, Throwable tr) {
        log.i(buildTag(tag), buildMessage(msg), tr);
    }

    public void v(String tag, String msg, Throwable tr) {
        log.v(buildTag(tag), buildMessage(msg), tr);
    }

    public void w(String tag, String msg, Throwable tr) {
        log.w(buildTag(tag), buildMessage(msg), tr);
    }

    /**
     * Logs only the throwable, passing an empty string through buildMessage as the message.
     */
    public void w(String tag, Throwable tr) {
        log.w(buildTag(tag), buildMessage(""), tr);
    }

    /**
     * Reserved.
     *
     * @param msg msg
     * @return String
     */
    protected String buildMessage(String msg) {
        return msg;
    }
}
