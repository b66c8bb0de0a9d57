package com.huawei.genexcloud.speedtest.api;

import com.huawei.genexcloud.speedtest.response.UpdateResponse;

import d.a.d_2;

import h.E;
import h.c.e_2;
import h.c.q;

public interface UpdateApi {
    /**
     * appName, channel and appVersion go under these exact names, and appVersion is an int.
     */
    @e_2("stormcommon/v1/version/update")
    d_2<E<UpdateResponse>> checkAppUpdate(@q("appName") String str, @q("channel") String str2, @q("appVersion") int i);
}
