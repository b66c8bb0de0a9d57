/*
 * Receives results that SpeedSdkManager pushes to every registered listener: speeds with a done
 * flag, ping data, failures, server lists and the best server.
 */
package com.huawei.speedtestsdk;

import com.huawei.speedtestsdk.beans.PingData;
import com.huawei.speedtestsdk.beans.ServerBean;

import java.util.List;

/**
 * 测试文件回调
 *
 */

public interface SpeedSdkCallback {

    void speedTestDownData(long realtimeBps, long averageBps, boolean isDone);

    void speedTestUploadData(long realtimeBps, long averageBps, boolean isDone);

    void pingData(PingData pingData);

    void pingFail();

    void uploadFail();

    void downloadFail();

    void getServerList(List<ServerBean> list, boolean isLast);

    void getBestServer(ServerBean bean);
}
