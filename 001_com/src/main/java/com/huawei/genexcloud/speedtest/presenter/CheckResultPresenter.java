/*
 * Builds a placeholder list of fourteen results, each with download speed "NA", and pushes it to
 * the view.
 */
package com.huawei.genexcloud.speedtest.presenter;

import com.huawei.genexcloud.speedtest.base.mvp.presenter.DataPresenter;
import com.huawei.genexcloud.speedtest.beans.CheckResultBean;
import com.huawei.genexcloud.speedtest.view.ICheckResultView;

import java.util.ArrayList;
import java.util.List;

public class CheckResultPresenter extends DataPresenter {
    private ICheckResultView mICheckResultView;

    public CheckResultPresenter(ICheckResultView iView) {
        super(iView);
        this.mICheckResultView = iView;
    }

    public List<CheckResultBean> getData() {
        List<CheckResultBean> datas = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            CheckResultBean testBean = new CheckResultBean();
            testBean.setDownloadSpeed("NA");
            datas.add(testBean);
            // This call is inside the loop, so the view receives the same list fourteen times, at
            // sizes 1 through 14.
            mICheckResultView.getCheckResult(datas);
        }
        return datas;
    }
}
