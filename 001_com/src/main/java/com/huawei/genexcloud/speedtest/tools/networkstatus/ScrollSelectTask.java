/*
 * Performs one deferred selection on a ScrollSelectView: it smooth-scrolls the view, records the
 * selected index and fires the view's selection callback.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

class ScrollSelectTask implements Runnable {
    final ScrollSelectView scrollView;
    final int scrollDistance;
    final int indexOffset;

    ScrollSelectTask(ScrollSelectView scrollView, int scrollDistance, int indexOffset) {
        this.scrollView = scrollView;
        this.scrollDistance = scrollDistance;
        this.indexOffset = indexOffset;
    }

    @Override
    public void run() {
        // initY and offset are read when the task runs, not when it is built; initY 300 with
        // distance 120 scrolls to y 180.
        int selectedY = scrollView.initY - scrollDistance;
        scrollView.smoothScrollTo(0, selectedY);
        scrollView.selectIndex = indexOffset + scrollView.offset;
        scrollView.onSeletedCallBack();
    }
}
