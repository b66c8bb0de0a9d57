package com.huawei.genexcloud.speedtest.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click on the diagnose history screen's choice label to onViewClicked.
 */
class DiagnoseChoiceClickListener extends DebouncingOnClickListener {
    private final SpeedTestDiagnoseActivity target;

    DiagnoseChoiceClickListener(SpeedTestDiagnoseActivity_ViewBinding binding, SpeedTestDiagnoseActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
