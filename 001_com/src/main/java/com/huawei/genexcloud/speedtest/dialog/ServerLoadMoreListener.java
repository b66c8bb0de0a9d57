package com.huawei.genexcloud.speedtest.dialog;

import com.huawei.speedtestsdk.SpeedSdkManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * Load-more on the server list: asks for the next page while the last reply said there are more.
 */
class ServerLoadMoreListener implements OnLoadMoreListener {
    private final ServerListDialog dialog;

    ServerLoadMoreListener(ServerListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (dialog.isHasMore) {
            dialog.pageNumber++;
            SpeedSdkManager.createInstance().getServerList(dialog.serverEdt.getText().toString(), dialog.pageNumber);
        }
        refreshLayout.finishLoadMore();
    }
}
