package com.huawei.genexcloud.speedtest.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.huawei.secure.android.common.intent.IntentUtils;

/**
 * "Go to settings" on the 5G data tip: opens the system's network settings and closes the tip.
 */
class TipsSettingClickListener implements View.OnClickListener {
    private final Context context;

    private final CommonDialog dialog;

    TipsSettingClickListener(DialogManager manager, Context context, CommonDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        IntentUtils.safeStartActivity(context, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        dialog.dismiss();
    }
}
