/*
 * Room, user and token for RtsaApi.joinRoom. appId is filled from AuthUtil.getAppId() each time an
 * instance is created.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine;

import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.utils.AuthUtil;

public class JoinRoomParam {
    public String appId = AuthUtil.getAppId();
    public String roomId = "";
    public String userId = "";
    public String token = "";
    public long ctime = 0;
    public int scenario = 0;

    @Override
    public String toString() {
        return super.toString();
    }
}
