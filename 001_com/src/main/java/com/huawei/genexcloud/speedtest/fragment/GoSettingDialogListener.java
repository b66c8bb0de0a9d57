package com.huawei.genexcloud.speedtest.fragment;

import android.view.View;

import com.huawei.genexcloud.speedtest.dialog.CommonDialog;

/**
 * "Change node" on the old speed page's fail dialog: closes it and opens the server list.
 */
class GoSettingDialogListener implements View.OnClickListener {
    private final SpeedStartFragment fragment;

    private final CommonDialog dialog;

    GoSettingDialogListener(SpeedStartFragment fragment, CommonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        fragment.showServerList();
    }
}
