package com.huawei.genexcloud.speedtest.dialog;

import android.view.View;

/**
 * Left (negative) button of CommonDialog: runs the listener given to setNegativeButton, or closes
 * the dialog when none was given.
 */
class CommonDialogLeftClickListener implements View.OnClickListener {
    private final CommonDialog dialog;

    CommonDialogLeftClickListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.mLeftClick != null) {
            dialog.mLeftClick.onClick(view);
        } else {
            dialog.dismiss();
        }
    }
}
