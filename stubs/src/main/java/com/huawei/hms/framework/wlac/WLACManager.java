package com.huawei.hms.framework.wlac;

import android.content.Context;

import com.huawei.hms.framework.wlac.acce.AccelerationResponse;
import com.huawei.hms.framework.wlac.wrap.AccelerationCallBack;
import com.huawei.hms.framework.wlac.wrap.AppInfo;
import com.huawei.hms.framework.wlac.wrap.BasicInfo;
import com.huawei.hms.framework.wlac.wrap.QueryInfo;
import com.huawei.hms.framework.wlac.wrap.ServerInfo;

import java.io.IOException;
import java.util.Collections;

/**
 * Stand-in for the HMS WLAC (wireless link acceleration) SDK entry. Link acceleration is a
 * service of the phone's operator network, which this host does not have: the stand-in keeps the
 * acceleration state and its time left, and answers each call from that state.
 */
public final class WLACManager {
    /** WLAC status: the last call went through. */
    public static final int STATUS_OK = 0;

    /** WLAC status: acceleration is not supported here. */
    public static final int STATUS_AREA_NOT_SUPPORT = 2;

    /** Acceleration time an order gives, in seconds. */
    public static final long ACCELERATION_SECONDS = 30 * 60;

    private static final WLACManager INSTANCE = new WLACManager();

    private int status = STATUS_OK;

    private long accelerationEnd;

    private WLACManager() {
    }

    public static WLACManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, BasicInfo basicInfo) {
        status = STATUS_OK;
    }

    public int getWlacStatus() {
        return status;
    }

    public synchronized void queryIfSupport(AppInfo appInfo, ServerInfo serverInfo, AccelerationCallBack callBack) {
        // The service judges the area by the phone's source IP: with none (no network) it is not reached.
        if (serverInfo.getSourceIp() == null || serverInfo.getSourceIp().isEmpty()) {
            callBack.onFailure(new IOException("network unavailable"));
            return;
        }
        callBack.onSuccess(new AccelerationResponse(status != STATUS_AREA_NOT_SUPPORT, null));
    }

    public synchronized void queryAcceleration(AppInfo appInfo, ServerInfo serverInfo, AccelerationCallBack callBack) {
        long left = (accelerationEnd - System.currentTimeMillis()) / 1000;
        QueryInfo info = new QueryInfo(left > 0, Math.max(left, 0));
        callBack.onSuccess(new AccelerationResponse(true, Collections.singletonList(info)));
    }

    public synchronized void startAcceleration(AppInfo appInfo, ServerInfo serverInfo, AccelerationCallBack callBack) {
        accelerationEnd = System.currentTimeMillis() + ACCELERATION_SECONDS * 1000;
        status = STATUS_OK;
        callBack.onSuccess(new AccelerationResponse(true, null));
    }

    public synchronized void stopAcceleration(ServerInfo serverInfo, AccelerationCallBack callBack) {
        accelerationEnd = 0;
        status = STATUS_OK;
        callBack.onSuccess(new AccelerationResponse(true, null));
    }
}
