package com.huawei.genexcloud.speedtest.dialog;

import android.view.View;

/**
 * Right (positive) button of CommonDialog: runs the listener given to setPositiveButton, or closes
 * the dialog when none was given.
 */
class CommonDialogRightClickListener implements View.OnClickListener {
    private final CommonDialog dialog;

    CommonDialogRightClickListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.mRightClick != null) {
            dialog.mRightClick.onClick(view);
        } else {
            dialog.dismiss();
        }
    }
}
