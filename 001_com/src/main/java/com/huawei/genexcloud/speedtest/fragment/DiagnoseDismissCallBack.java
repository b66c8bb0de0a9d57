package com.huawei.genexcloud.speedtest.fragment;

import android.graphics.Color;

import com.huawei.genexcloud.speedtest.view.DiagnosisDialogNew;

/**
 * When the diagnosis dialog closes, the old diagnosis page takes back the see-through info panel
 * it turned black for the dialog's backdrop.
 */
class DiagnoseDismissCallBack implements DiagnosisDialogNew.DismissCallBack {
    private final SpeedDiagnoseFragment fragment;

    DiagnoseDismissCallBack(SpeedDiagnoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(boolean isFromWireless) {
        if (fragment.mDiagnoseInfo != null) {
            fragment.mDiagnoseInfo.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDiagnoseSuccess() {
    }
}
