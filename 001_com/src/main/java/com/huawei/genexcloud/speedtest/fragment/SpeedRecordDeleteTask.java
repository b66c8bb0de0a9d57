/*
 * Runs on the main executor after OrderDao reports the result of a delete started by
 * SpeedRecordFragment.deleteItem. On success it removes the deleted beans from the fragment's
 * adapter list and redraws it. It then resets the fragment's shared page counter to 0, reloads
 * from the DAO and posts an EventBus event. On failure it only logs. It writes the fragment's
 * package-private mSpeedTestAdapter and mCurrentPage, which loadData also reads.
 */
package com.huawei.genexcloud.speedtest.fragment;

import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class SpeedRecordDeleteTask implements Runnable {

    final SpeedRecordFragment fragment;
    final Boolean success;
    /**
     * The same bean instances that deleteItem took from the adapter's list, so removeAll matches
     * them directly.
     */
    final List deletedItems;

    SpeedRecordDeleteTask(SpeedRecordFragment fragment, Boolean success, List deletedItems) {
        this.fragment = fragment;
        this.success = success;
        this.deletedItems = deletedItems;
    }

    @Override
    public void run() {
        if (success) {
            fragment.mSpeedTestAdapter.getAllData().removeAll(deletedItems);
            fragment.mSpeedTestAdapter.notifyDataSetChanged();
            // Delete ordering, no data left, refresh the page
            if (fragment.mSpeedTestAdapter.getAllData().size() == 0) {
                fragment.mSpeedTestAdapter.setInitLoading();
                fragment.mCurrentPage = 0;
                fragment.loadData();
            } else {
                fragment.refreshUi();
                // Rows not yet loaded shift up after a delete, so paging restarts from page 0.
                fragment.mSpeedTestAdapter.setInitLoading();
                fragment.mCurrentPage = 0;
                fragment.loadData();
            }
            EventBus.getDefault().post(new EventBusEvent(114));
            LogManager.d("SpeedRecordFragment", "delete item success");
        } else {
            LogManager.d("SpeedRecordFragment", "delete item failed");
        }
    }
}
