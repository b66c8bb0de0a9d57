/*
 * Asks for the next page; isRetry is true after a failed-load tap.
 */
package com.huawei.hms.network.speedtest.common.ui.utils.loadmore;

public interface LoadMoreEventListener {
    void onLoadMore(boolean isRetry);
}
