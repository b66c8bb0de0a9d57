/*
 * Resets the page counter, empties hisList and reloads; HistoryLoadMoreListener shares that
 * counter and advances it, so a later load-more asks for page 1.
 */
package com.huawei.genexcloud.speedtest.ui;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh on the history history screen: reloads from the first page.
 */
class HistoryRefreshListener implements OnRefreshListener {
    private final SpeedTestHistoryActivity activity;

    HistoryRefreshListener(SpeedTestHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.mCurrentPage = 0;
        // Cleared before loadData, so whatever loadData puts in hisList starts from an empty list.
        activity.hisList.clear();
        activity.loadData();
        refreshLayout.finishRefresh();
    }
}
