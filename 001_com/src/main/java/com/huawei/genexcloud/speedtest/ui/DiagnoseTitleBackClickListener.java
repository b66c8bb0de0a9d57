package com.huawei.genexcloud.speedtest.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click on the diagnose history screen's back button to onViewClicked.
 */
class DiagnoseTitleBackClickListener extends DebouncingOnClickListener {
    private final SpeedTestDiagnoseActivity target;

    DiagnoseTitleBackClickListener(SpeedTestDiagnoseActivity_ViewBinding binding, SpeedTestDiagnoseActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
