package com.huawei.genexcloud.speedtest.dialog;

import android.view.View;

/**
 * The server list's close button: closes the list without choosing a server.
 */
class ServerListCloseListener implements View.OnClickListener {
    private final ServerListDialog dialog;

    ServerListCloseListener(ServerListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
