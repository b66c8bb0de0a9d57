package com.huawei.hms.petalspeed.speedtest.analytics;

import com.huawei.hms.petalspeed.speedtest.SpeedTestConfig;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.EvalResult;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;
import com.huawei.hms.petalspeed.speedtest.model.SpeedValueBean;

/**
 * 测速开始、结束、错误等事件回调接口
 *
 */
public interface EventListener {
    /**
     * 测速开始事件
     *
     * @param autoSelectServer 是否使用自动选择服务器模式
     * @param config           测速配置
     */
    void startSpeedTest(boolean autoSelectServer, SpeedTestConfig config);

    /**
     * ping测试开始事件回调
     *
     * @param server 选中的服务器
     */
    void startPingTest(SpeedTestServer server);

    /**
     * ping过程错误事件回调
     *
     * @param err 出现ping错误的异常
     */
    void pingError(Exception err);

    /**
     * ping测试结束事件回调
     *
     * @param pingResult ping结果对象
     */
    void endPingTest(SpeedResult.PingResult pingResult);

    /**
     * 下载开始事件回调
     */
    void startDownloadTest();

    /**
     * 下载过程错误事件回调
     *
     * @param err 出现错误的异常
     */
    void downloadError(Exception err);

    /**
     * 下载结束事件回调
     *
     * @param currentSpeed        当前测速结束的平均下载速度
     * @param downloadStartTimeNs 下载开始的时间戳
     * @param evalResult          速度评估结果
     */
    void endDownloadTest(float currentSpeed, long downloadStartTimeNs, EvalResult evalResult);

    /**
     * 上传开始事件回调
     */
    void startUploadTest();

    /**
     * 上传过程错误事件回调
     *
     * @param err 上传出现的错误
     */
    void uploadError(Exception err);

    /**
     * 上传结束事件回调
     *
     * @param currentSpeed     当前测速结束平均上传速度
     * @param uploadStartTimeNs 上传开始的时间戳
     * @param evalResult       速度评估结果
     */
    void endUploadTest(float currentSpeed, long uploadStartTimeNs, EvalResult evalResult);

    /**
     * 测速结束事件回调
     */
    void endSpeedTest();

    /**
     * 下载过程速度进度回调
     *
     * @param speedValueBean 包含当前速度值，和当前实时速度值等
     */
    void onDownLoadProcess(SpeedValueBean speedValueBean);

    /**
     * 上传过程速度进度回调
     *
     * @param speedValueBean 包含当前速度值，和当前实时速度值等
     */
    void onUpLoadProcess(SpeedValueBean speedValueBean);

    /**
     * 测速暂停事件回调
     */
    void suspendSpeedTest();
}
