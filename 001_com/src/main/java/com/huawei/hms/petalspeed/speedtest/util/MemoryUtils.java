/*
 * Estimates, from Runtime heap figures in megabytes, whether the heap can still supply the
 * required amount. It returns false when the activity service is unavailable or when anything
 * throws.
 */
package com.huawei.hms.petalspeed.speedtest.util;

import android.content.Context;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

public class MemoryUtils {
    private static final String TAG = "MemoryUtils";

    public static boolean isMemoryFree(float requiredMemory) {
        boolean isFree = false;
        try {
            if (ContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE) == null) {
                return false;
            }
            // Bytes are divided by 1048576 to get megabytes.
            float maxMemory = (float) ((((double) Runtime.getRuntime().maxMemory()) * 1.0d) / 1048576.0d);
            float totalMemory = (float) ((((double) Runtime.getRuntime().totalMemory()) * 1.0d) / 1048576.0d);
            float freeMemory = (float) ((((double) Runtime.getRuntime().freeMemory()) * 1.0d) / 1048576.0d);
            LogManager.i(TAG, "maxMemory: " + maxMemory + "\ttotalMemory: " + totalMemory + "\tfreeMemory: " + freeMemory);
            // maxMemory minus totalMemory is the room the heap can still grow into; free space
            // inside the current heap is counted only if that room alone is not enough. With max
            // 256, total 200, free 30 and 80 required, 56 fails but 56 + 30 = 86 passes. Both
            // comparisons are strict.
            float unallocatedMemory = maxMemory - totalMemory;
            if (unallocatedMemory > requiredMemory) {
                isFree = true;
            } else if (unallocatedMemory + freeMemory > requiredMemory) {
                return true;
            }
            return isFree;
        } catch (Throwable th) {
            LogManager.w(TAG, "get runtime memory info err");
            return false;
        }
    }
}
