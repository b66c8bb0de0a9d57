package com.huawei.genexcloud.speedtest.dialog;

import android.view.View;

/**
 * The little tip's close button closes the tip.
 */
class LittleTipCloseListener implements View.OnClickListener {
    private final LittleTipDialog dialog;

    LittleTipCloseListener(LittleTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
