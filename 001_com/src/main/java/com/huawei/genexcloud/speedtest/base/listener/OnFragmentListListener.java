/*
 * Contract for fragments that receive list data updates or show an empty state.
 */
package com.huawei.genexcloud.speedtest.base.listener;

import java.util.List;

public interface OnFragmentListListener<T> {
    void onListDataChanged(List<T> datas, boolean isRefresh);

    void showNoData();
}
