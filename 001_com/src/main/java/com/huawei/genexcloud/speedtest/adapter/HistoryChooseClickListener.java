/*
 * Flips one history row's selection flag and mirrors the change in the adapter's list of chosen
 * positions. It then updates the row's choice image when the clicked view carries the row's holder
 * as a tag.
 */
package com.huawei.genexcloud.speedtest.adapter;

import android.view.View;

import com.huawei.genexcloud.speedtest.beans.SpeedTestResultBean;

/**
 * Choice box of a history row: toggles the row's selection and keeps the adapter's list of chosen
 * positions in step.
 */
class HistoryChooseClickListener implements View.OnClickListener {
    private final SpeedTestHisListAdapter adapter;

    private final int position;

    HistoryChooseClickListener(SpeedTestHisListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SpeedTestResultBean bean = adapter.getSpeedTestResultBeans().get(position);
        bean.setSelect(!bean.isSelect());
        if (bean.isSelect()) {
            adapter.getmHisList().add(position);
        } else {
            // Integer.valueOf selects remove(Object), which drops the entry equal to position.
            // With remove(int), position 3 in the list [5, 3] would be taken as an index and fail.
            adapter.getmHisList().remove(Integer.valueOf(position));
        }
        // Views without a ViewHolder tag still toggle the data; only the image update is skipped.
        Object holder = view.getTag(com.huawei.genexcloud.speedtest.R.id.holder);
        if (holder instanceof SpeedTestHisListAdapter.ViewHolder) {
            ((SpeedTestHisListAdapter.ViewHolder) holder).historyChoiceImg.setSelected(bean.isSelect());
        }
    }
}
