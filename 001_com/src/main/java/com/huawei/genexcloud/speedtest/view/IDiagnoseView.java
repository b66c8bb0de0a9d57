package com.huawei.genexcloud.speedtest.view;

import com.huawei.cloudtwopizza.storm.foundation.mvp.view.IView;

/**
 * 诊断结果回调接口
 *
 */
public interface IDiagnoseView extends IView {
    /**
     * 获取诊断结果
     *
     * @param result 诊断回调参数
     */
    void diagnose(String result);
}
