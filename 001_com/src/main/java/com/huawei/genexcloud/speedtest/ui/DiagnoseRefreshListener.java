/*
 * Resets the page counter to 0 and reloads; DiagnoseLoadMoreListener shares that counter and
 * advances it, so a later load-more continues from page 1.
 */
package com.huawei.genexcloud.speedtest.ui;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh on the diagnose history screen: reloads from the first page.
 */
class DiagnoseRefreshListener implements OnRefreshListener {
    private final SpeedTestDiagnoseActivity activity;

    DiagnoseRefreshListener(SpeedTestDiagnoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Unlike the history screen's refresh, no list is cleared before loading.
        activity.mCurrentPage = 0;
        activity.loadData();
        refreshLayout.finishRefresh();
    }
}
