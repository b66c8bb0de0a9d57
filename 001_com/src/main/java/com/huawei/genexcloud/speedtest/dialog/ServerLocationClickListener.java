package com.huawei.genexcloud.speedtest.dialog;

import android.view.View;

/**
 * "Use the recommended node": hands no server to the page (it then looks for the best one) and
 * closes the list.
 */
class ServerLocationClickListener implements View.OnClickListener {
    private final ServerListDialog dialog;

    ServerLocationClickListener(ServerListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.callback(null);
        dialog.dismiss();
    }
}
