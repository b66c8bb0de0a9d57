package com.huawei.hms.network.speedtest.dialog;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.network.speedtest.SpeedTestServer;
import com.huawei.hms.network.speedtest.speedtest.ui.R;

/**
 * Opens the speed test page's dialogs and remembers the server list dialog it showed last.
 */
public class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();

    private ServerListDialog serverListDialog;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the paged server list; the picked server goes to callBack.
     */
    public void showServerListDialog(Activity activity, ServerCheckedCallBack callBack, SpeedTestServer server) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        serverListDialog = new ServerListDialog(activity, callBack);
        serverListDialog.show();
    }

    public boolean isShowServerListDialog() {
        return serverListDialog != null && serverListDialog.isShowing();
    }

    /**
     * Shows what the server row means.
     */
    public void showTips(Context context) {
        if (context == null) {
            return;
        }
        LittleTipDialog littleTipDialog = new LittleTipDialog(context);
        littleTipDialog.setCanceledOnTouchOutside(false);
        littleTipDialog.show();
    }

    /**
     * Shows the address the test is run from.
     */
    public void showLocationDialog(Context context, String address, int type) {
        if (context == null) {
            return;
        }
        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setTitle(context.getString(R.string.netlib_location));
        commonDialog.setContent(address);
        commonDialog.setPositiveButton(context.getString(R.string.speedtest_confirm), view -> {
        });
        commonDialog.show();
    }
}
