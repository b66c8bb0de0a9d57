package com.huawei.genexcloud.speedtest.view;

import com.huawei.cloudtwopizza.storm.foundation.mvp.view.IView;

/**
 * 获取运营商接口回调
 */
public interface ICarrierView extends IView {

    /**
     * 获取运营商成功
     *
     * @param response 获取运营商信息
     */
    void getCarrierSuccess(String response);

    /**
     * 获取运营商失败
     */
    void getCarrierFail();
}
