package com.huawei.genexcloud.speedtest.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Redraws a LineChartView on the main thread once new data has been set (message 0x1234).
 */
class ChartHandler extends Handler {
    private final WeakReference<LineChartView> chart;

    ChartHandler(LineChartView chart) {
        super(Looper.getMainLooper());
        this.chart = new WeakReference<>(chart);
    }

    @Override
    public void handleMessage(Message msg) {
        LineChartView view = chart.get();
        if (msg.what == 0x1234 && view != null) {
            view.invalidate();
        }
    }
}
