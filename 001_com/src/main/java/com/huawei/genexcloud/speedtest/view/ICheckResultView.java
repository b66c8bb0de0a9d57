package com.huawei.genexcloud.speedtest.view;

import com.huawei.cloudtwopizza.storm.foundation.mvp.view.IView;
import com.huawei.genexcloud.speedtest.beans.CheckResultBean;

import java.util.List;

/**
 * 检测结果回调接口
 *
 */
public interface ICheckResultView extends IView {
    /**
     * 获取检测回调结果
     *
     * @param result 诊断结果参数
     */
    void getCheckResult(List<CheckResultBean> result);
}
