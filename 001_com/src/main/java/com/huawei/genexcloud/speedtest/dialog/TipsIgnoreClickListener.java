package com.huawei.genexcloud.speedtest.dialog;

import android.view.View;

/**
 * "Ignore" on the 5G data tip: closes the tip.
 */
class TipsIgnoreClickListener implements View.OnClickListener {
    private final CommonDialog dialog;

    TipsIgnoreClickListener(DialogManager manager, CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
