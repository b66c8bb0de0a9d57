/*
 * Asks the fragment for another page of tasks when the recycler view scrolls to its end, unless
 * the task adapter's load state is 3.
 */
package com.huawei.genexcloud.speedtest.fragment;

class LoadMoreScrollListener extends SpeedTaskFragment.EndlessRecyclerOnScrollListener {
    final SpeedTaskFragment fragment;

    LoadMoreScrollListener(SpeedTaskFragment speedTaskFragment) {
        // the superclass is an inner class of SpeedTaskFragment
        speedTaskFragment.super();
        this.fragment = speedTaskFragment;
    }

    @Override
    public void onLoadMore() {
        if (this.fragment.taskAdapter.getLoadState() != 3) {
            this.fragment.initTaskList();
        }
    }
}
