package com.huawei.genexcloud.speedtest.dialog;

import com.huawei.genexcloud.speedtest.adapter.SpeedServerAdapter;
import com.huawei.speedtestsdk.beans.ServerBean;

/**
 * A tapped server row: hands the server to the page and closes the list.
 */
class ServerItemClickListener implements SpeedServerAdapter.ItemClick {
    private final ServerListDialog dialog;

    ServerItemClickListener(ServerListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(ServerBean serverBean) {
        dialog.callback(serverBean);
        dialog.dismiss();
    }
}
