/*
 * Wraps a LogBase backend, adding a process-name prefix to tags and a message hook that subclasses
 * may override. Each level method sends the results of buildTag and buildMessage to the matching
 * backend call. init must run first, because every logging method uses the log field without a
 * null check; only tryFlush tolerates an uninitialised instance.
 */
package com.huawei.cloudtwopizza.storm.foundation.log;

import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.log.LogEntity;
import com.huawei.hms.petalspeed.speedtest.common.log.impl.LogBase;

public class BaseLog {
    private LogBase log;

    private String process;

    /**
     * Stores the backend and process name, then hands the save path, entity and interceptor to the
     * backend's own init.
     */
    protected void init(LogBase blog, String processName, LogEntity entity, String savePath, LogBase.LogInterceptor interceptor) {
        log = blog;
        this.process = processName;
        log.init(savePath, entity, interceptor);
    }

    /**
     * Debug calls are written through the backend's info method, so they share the info level.
     */
    public void d(String tag, String msg) {
        log.i(buildTag(tag), buildMessage(msg));
    }

    public void d(String tag, String msg, Throwable thr) {
        log.i(buildTag(tag), buildMessage(msg), thr);

    }

    public void e(String tag, String msg) {
        log.e(buildTag(tag), buildMessage(msg));

    }

    public void e(String tag, String msg, Throwable thr) {
        log.e(buildTag(tag), buildMessage(msg), thr);

    }

    public void i(String tag, String msg) {
        log.i(buildTag(tag), buildMessage(msg));
    }

    public void i(String tag, String msg, Throwable thr) {
        log.i(buildTag(tag), buildMessage(msg), thr);
    }

    public void v(String tag, String msg) {
        log.v(buildTag(tag), buildMessage(msg));
    }

    public void v(String tag, String msg, Throwable thr) {
        log.v(buildTag(tag), buildMessage(msg), thr);
    }

    public void w(String tag, String msg) {
        log.w(buildTag(tag), buildMessage(msg));
    }

    /**
     * Logs only the throwable, with an empty string run through buildMessage as the message.
     */
    public void w(String tag, Throwable thr) {
        log.w(buildTag(tag), buildMessage(""), thr);
    }

    public void w(String tag, String msg, Throwable thr) {
        log.w(buildTag(tag), buildMessage(msg), thr);
    }

    /**
     * 构造tag
     *
     * @param tag tag
     * @return 构造后的tag
     */
    protected String buildTag(String tag) {
        // A non-empty process name is bracketed in front of the tag, so process main and tag Net
        // give [main]Net; a null or empty name leaves the tag as given.
        return !TextUtils.isEmpty(process) ? "[" + process + "]" + tag : tag;
    }

    /**
     * 可用于补充消息的详细信息
     *
     * @param msg 原消息
     * @return 修改后的消息
     */
    protected String buildMessage(String msg) {
        return msg;
    }

    protected LogBase getLog() {
        return log;
    }

    /**
     * 内核类日志
     *
     * @param msg 日志信息
     */
    public void core(String msg) {
        log.i(buildTag("core"), buildMessage(msg));
    }

    /**
     * 测试类日志
     *
     * @param msg 日志信息
     */
    public void test(String msg) {
        log.i(buildTag("test"), buildMessage(msg));
    }

    /**
     * UI操作类日日志
     *
     * @param msg 日志信息
     */
    public void ui(String msg) {
        log.i(buildTag("ui"), buildMessage(msg));
    }

    /**
     * 尝试刷新日志缓存
     */
    public void tryFlush() {
        // Unlike the other methods, this does nothing if it is called before init.
        if (log != null) {
            log.tryFlush();
        }
    }
}
