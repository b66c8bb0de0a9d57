package com.huawei.genexcloud.speedtest.ui;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * Load-more on the diagnose history screen: reads the next page while the last one came back full.
 */
class DiagnoseLoadMoreListener implements OnLoadMoreListener {
    private final SpeedTestDiagnoseActivity activity;

    DiagnoseLoadMoreListener(SpeedTestDiagnoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (activity.isHasMore) {
            activity.mCurrentPage++;
            activity.loadData();
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
