package com.huawei.genexcloud.speedtest.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click on the diagnose history screen's confirm-delete button to onViewClicked.
 */
class DiagnoseSureDeleteClickListener extends DebouncingOnClickListener {
    private final SpeedTestDiagnoseActivity target;

    DiagnoseSureDeleteClickListener(SpeedTestDiagnoseActivity_ViewBinding binding, SpeedTestDiagnoseActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
