/*
 * Declares what a client of the speed-test SDK can drive: setup, downlink, uplink and ping tests
 * against a chosen server, server lookup, thread mode and location. Most calls return nothing, so
 * their results must come back asynchronously. Only the two speed getters return data directly.
 * Each test start has a matching stop method.
 */
package com.huawei.speedtestsdk;

import android.content.Context;

import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.threadmode.SpeedThreadMode;
import com.huawei.speedtestsdk.upload.SpeedData;

/**
 * 测试总SDK控制类
 *
 */

public interface ISpeedSdkManager {


    //初始化
    public void init(boolean isDebug, Context context);

    /**
     * 下行测速调用开始
     *
     * @param serverBean           测试对象
     * @param speedDownLoadListSize 线程数
     */
    void speedTestDownLoad(ServerBean serverBean, int speedDownLoadListSize);

    /**
     * 上行测速调用开始
     *
     * @param serverBean         测试对象
     * @param speedUpLoadListSize 线程数
     */
    void speedTestUpload(ServerBean serverBean, int speedUpLoadListSize);

    /**
     * Runs a ping test against the given server. The result is delivered asynchronously, not
     * returned.
     */
    void speedTestPing(ServerBean serverBeanReal);

    /**
     * Looks up servers from the given url and number. The list arrives asynchronously.
     */
    void getServerList(String url, int serverId);

    void getBestUrl();

    void setMode(SpeedThreadMode mode);

    /**
     * 停止下行测速
     */
    void stopSpeedTestDownLoad();

    /**
     * 停止上行测速
     */
    void stopSpeedTestUpload();

    /**
     * 停止Ping
     */
    void stopSpeedTestPing();

    /**
     * 调用定位信息
     */
    void startLocation();

    /**
     * 停止定位
     */
    void stopLocation();

    /**
     * 获取下载速度值
     */
    SpeedData getDownLoadData();

    /**
     * 获取上传速度值
     */
    SpeedData getUploadData();


}
