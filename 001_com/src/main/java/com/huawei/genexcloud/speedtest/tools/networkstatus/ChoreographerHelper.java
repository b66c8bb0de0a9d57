/*
 * Measures frame pacing. start posts a Choreographer callback that re-posts itself every frame,
 * compares each frame's timestamp with the previous one, and logs an estimated dropped-frame count
 * when the gap exceeds 16.6 ms. Once started, the callback keeps running, and each call to start
 * adds another one.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.os.Build;
import android.util.Log;
import android.view.Choreographer;

public class ChoreographerHelper {

    private static final String TAG = "ChoreographerHelper";

    private static final float FRAME_MAX_TIME = 16.6f;
    private static final int MILLI_TO_NA_RATE = 1000000;
    private ChoreographerHelper() {

    }

    /**
     * Choreographer.getInstance is per thread and needs a thread with a Looper, so start must be
     * called on such a thread; below API 16 it does nothing.
     */
    public static void start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
                long lastFrameTimeNanos = 0;

                @Override
                public void doFrame(long frameTimeNanos) {
                    // The first frame only records a baseline, because there is no earlier
                    // timestamp to compare with.
                    if (lastFrameTimeNanos == 0) {
                        lastFrameTimeNanos = frameTimeNanos;
                        Choreographer.getInstance().postFrameCallback(this);
                        return;
                    }

                    // 两帧间隔（毫秒）
                    float frameIntervalMillis = (frameTimeNanos - lastFrameTimeNanos) / (float) MILLI_TO_NA_RATE;
                    // Float division keeps the fractional milliseconds. For example,
                    // 33.9 ms stays 33.9, and 33.9 / 16.6 logs two dropped frames.
                    if (frameIntervalMillis > FRAME_MAX_TIME) {
                        int droppedFrameCount = (int)(frameIntervalMillis / FRAME_MAX_TIME);
                        Log.d(TAG, "doFrame: droppedFrameCount=" + droppedFrameCount);
                    }
                    lastFrameTimeNanos = frameTimeNanos;
                    Choreographer.getInstance().postFrameCallback(this);
                }
            });
        }
    }
}
