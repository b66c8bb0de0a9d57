package com.huawei.genexcloud.speedtest.view;

/**
 * 诊断结果回调接口
 *
 */
public interface IDiagnoseView {
    /**
     * 获取诊断结果
     *
     * @param result 诊断回调参数
     */
    void diagnose(String result);
}
