package com.huawei.genexcloud.speedtest.api;

import com.huawei.genexcloud.speedtest.beans.CarrierBean;

import d.a.d_2;

import h.c.e_2;
import h.c.u;

public interface SpeedApi {
    /**
     * A single call; its result wraps the CarrierBean for the given string.
     */
    @e_2
    d_2<CarrierBean> getCarrierByIp(@u String str);
}
