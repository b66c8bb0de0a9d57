/*
 * Hands the diagnosis result string to the presenter's view, dropping the result code.
 */
package com.huawei.genexcloud.speedtest.presenter;

import com.huawei.smartcare.netview.diagnosis.api.IDiagnosisCallBack;

/**
 * The diagnosis result for the presenter's view.
 */
class DiagnoseCallback implements IDiagnosisCallBack {
    private final DiagnosePresenter presenter;

    DiagnoseCallback(DiagnosePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callBack(int code, String result) {
        // The code is not checked, so the view gets the same call whatever code the diagnosis
        // reports.
        presenter.iDiagnoseView.diagnose(result);
    }
}
