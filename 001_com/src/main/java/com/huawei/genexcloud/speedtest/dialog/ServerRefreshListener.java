package com.huawei.genexcloud.speedtest.dialog;

import com.huawei.speedtestsdk.SpeedSdkManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh on the server list: asks for the first page again, for the current search text.
 */
class ServerRefreshListener implements OnRefreshListener {
    private final ServerListDialog dialog;

    ServerRefreshListener(ServerListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        dialog.pageNumber = 1;
        SpeedSdkManager.createInstance().getServerList(dialog.serverEdt.getText().toString(), dialog.pageNumber);
        refreshLayout.finishRefresh();
    }
}
