package com.huawei.speedtestsdk.ping;

import com.huawei.speedtestsdk.beans.PingData;
import com.huawei.speedtestsdk.beans.ServerBean;

/**
 * ping callback
 */
public interface PingCallBack {
    /**
     * 测速失败返回
     */
    void pingFail();
    
    /**
     * ping success return
     * 
     * @param pingData Ping UI data
     * @param type type
     * @return ping test service node
     */
    ServerBean pingDataSuccess(PingData pingData, int type);
    
}
