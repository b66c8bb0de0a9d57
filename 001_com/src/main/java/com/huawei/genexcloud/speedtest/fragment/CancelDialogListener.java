package com.huawei.genexcloud.speedtest.fragment;

import android.view.View;

import com.huawei.genexcloud.speedtest.dialog.CommonDialog;

/**
 * "Cancel" on the old speed page's fail dialog: closes it (the page is already reset).
 */
class CancelDialogListener implements View.OnClickListener {
    private final CommonDialog dialog;

    CancelDialogListener(SpeedStartFragment fragment, CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
