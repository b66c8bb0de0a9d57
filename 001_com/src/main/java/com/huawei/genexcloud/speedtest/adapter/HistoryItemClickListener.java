package com.huawei.genexcloud.speedtest.adapter;

import android.view.View;

/**
 * A tap on a history row: while the choice boxes show, it toggles the row like its choice box.
 */
class HistoryItemClickListener implements View.OnClickListener {
    private final SpeedTestHisListAdapter adapter;

    private final int position;

    private final SpeedTestHisListAdapter.ViewHolder holder;

    HistoryItemClickListener(SpeedTestHisListAdapter adapter, int position, SpeedTestHisListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.isShowCheckedBox()) {
            new HistoryChooseClickListener(adapter, position).onClick(holder.historyChoose);
        }
    }
}
