/*
 * Saves a snapshot of the main thread's stack to a file when a stall lasts too long. startMonitor
 * schedules the capture on a dedicated background thread five seconds later, and removeMonitor
 * cancels it. A caller that starts before some work and removes after it gets a file only when
 * that work runs past five seconds. A single instance and a single Runnable are shared, so
 * removeCallbacks matches exactly what startMonitor posted.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.utils.ContextHolder;
import com.huawei.hms.network.speedtest.common.utils.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class LogMonitor {
    private static final String TAG = "LogMonitor";
    /**
     * 卡顿超过5秒存储堆栈。
     */
    private static final long TIME_BLOCK = 1000L * 5L;

    /**
     * Created eagerly at class load, which also starts the log thread.
     */
    private static LogMonitor sInstance = new LogMonitor();
    private Handler mIoHandler;

    private LogMonitor() {
        HandlerThread logThread = new HandlerThread("log");
        logThread.start();
        mIoHandler = new Handler(logThread.getLooper());
    }

    public static LogMonitor getInstance() {
        return sInstance;
    }

    /**
     * 保存数据到文件。
     *
     * @param content 要保存的内容
     */
    private static void saveToFile(String content) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return;
        }
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            return;
        }
        // Files go under the app's external files directory in speed/LogMonitor. A mkdirs failure
        // is only logged, and the write that follows then fails with an IOException that is logged
        // as well.
        File folder = new File(externalFilesDir, "speed/LogMonitor");
        if (!folder.exists() && !folder.mkdirs()) {
            LogManager.e(TAG, "failed when make directory");
        }
        FileOutputStream outputStream = null;
        try {
            // Files are named by time to the second, so two dumps in the same second write the
            // same file, and the later one replaces the earlier.
            outputStream = new FileOutputStream(
                    new File(folder, TimeUtil.getTic2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                            + ".txt"));
            outputStream.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogManager.e(TAG, "IOException");
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LogManager.e(TAG, "IOException");
                }
            }
        }
    }

    private static Runnable mLogRunnable = () -> {
        StringBuilder stringBuilder = new StringBuilder();
        // 获取程序主线程
        Thread mainThread = Looper.getMainLooper().getThread();
        // 获取主线程堆栈信息，输出到本地文件
        StackTraceElement[] trace = mainThread.getStackTrace();
        for (StackTraceElement s : trace) {
            stringBuilder.append(s.toString());
            stringBuilder.append(System.lineSeparator());
        }

        saveToFile(stringBuilder.toString());
    };

    /**
     * 移除待执行的堆栈记录。
     */
    public void removeMonitor() {
        mIoHandler.removeCallbacks(mLogRunnable);
    }

    /**
     * 延迟记录主线程堆栈，未被移除时执行。
     */
    public void startMonitor() {
        // Posting again before a removal queues a second capture.
        mIoHandler.postDelayed(mLogRunnable, TIME_BLOCK);
    }
}
