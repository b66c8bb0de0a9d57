/*
 * Turns the load manager's download-phase callbacks into a download entry on the shared result,
 * SDK events and calls to the download listener registered on the service. onStartTest stamps the
 * start time and clears the sample list. onUpDownLoadProcess stores each sample and forwards a
 * converted copy. onComplete or onUpDownLoadFail counts down the latch that the service's worker
 * thread waits on. A failure goes into the service's shared exception slot, which the service
 * checks after the latch opens so the run stops before upload.
 */
package com.huawei.hms.petalspeed.speedtest;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.EvalResult;
import com.huawei.hms.petalspeed.speedtest.listener.SpeedTestBaseCallbackListener;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedResult;
import com.huawei.hms.petalspeed.speedtest.model.SpeedValueBean;
import com.huawei.hms.petalspeed.speedtest.updown.OnUpDownLoadListener;
import com.huawei.hms.petalspeed.speedtest.util.SpeedUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class SpeedTestDownloadListener implements OnUpDownLoadListener {

    private static final String TAG = "SpeedTestServiceImpl";

    final SpeedTestServiceImpl service;

    final EditableSpeedResult speedResult;

    final CountDownLatch countDownLatch;

    /**
     * Raw samples in the unit they were reported in; onStartTest empties the list so the result
     * carries only the current run's samples.
     */
    private final List speedValueBeans;

    private long startTime;

    SpeedTestDownloadListener(SpeedTestServiceImpl service, EditableSpeedResult speedResult, CountDownLatch countDownLatch) {
        this.service = service;
        this.speedResult = speedResult;
        this.countDownLatch = countDownLatch;
        this.speedValueBeans = new ArrayList();
    }

    @Override
    public void onComplete(float avg, long allByte, EvalResult evaluationResult) {
        EditableSpeedResult.EditableLoadSpeedResult downloadResult = new EditableSpeedResult.EditableLoadSpeedResult();
        downloadResult.setAllByte(allByte);
        downloadResult.setAvgSpeed(SpeedUtil.toMbsOrMbps(this.service.unit, avg));
        // Total duration is wall-clock time since onStartTest, so onStartTest must come first;
        // otherwise startTime is still 0 and the value is the raw current time.
        downloadResult.setAllDelay(TimeUtil.getCurrentTimeMillis() - startTime);
        speedResult.setDownloadSpeedResult(downloadResult);
        // The same result object was already stored above, so attaching the samples after
        // setDownloadSpeedResult still reaches the shared result.
        downloadResult.setSpeedValues(speedValueBeans);

        service.speedSdkEventListener.endDownloadTest(avg, allByte, evaluationResult);

        SpeedTestBaseCallbackListener downloadStatusListener = service.downloadAtomic.get();
        if (downloadStatusListener != null) {
            if (service.callbackExecutor != null) {
                service.callbackExecutor.execute(() -> downloadStatusListener.onComplete(downloadResult));
            } else {
                downloadStatusListener.onComplete(downloadResult);
            }
        }
        // Releases the service thread blocked in await. The status flag is left alone here because
        // only the upload phase sets it to true.
        countDownLatch.countDown();
    }

    @Override
    public void onStartTest(SpeedTestServer speedTestServer) {
        startTime = TimeUtil.getCurrentTimeMillis();
        speedValueBeans.clear();
        service.speedSdkEventListener.startDownloadTest();
        SpeedTestBaseCallbackListener speedTestListener = service.downloadAtomic.get();
        if (speedTestListener != null) {
            if (service.callbackExecutor != null) {
                service.callbackExecutor.execute(() -> speedTestListener.onStart(speedTestServer));
            } else {
                speedTestListener.onStart(speedTestServer);
            }
        }
    }

    @Override
    public void onUpDownLoadFail(Exception e) {
        LogManager.w(TAG, "down load test Exception is: ", e);
        // Stored so the service's throwException after await aborts the run before the upload
        // phase starts.
        service.speedTestExceptionAtomic.set(e);

        service.speedSdkEventListener.downloadError(e);
        // Marks the whole result as failed, not just the download part.
        this.speedResult.setStatus(false);
        SpeedTestBaseCallbackListener downloadStatusListener = service.downloadAtomic.get();
        if (downloadStatusListener != null) {
            if (service.callbackExecutor != null) {
                service.callbackExecutor.execute(() -> downloadStatusListener.onError(e));
            } else {
                downloadStatusListener.onError(e);
            }
        }
        // Counting down on failure as well as on completion keeps the waiting service thread from
        // blocking forever.
        countDownLatch.countDown();
    }

    @Override
    public void onUpDownLoadProcess(SpeedValueBean valueBean, long pos) {
        service.speedSdkEventListener.onDownLoadProcess(valueBean);
        this.speedValueBeans.add(valueBean);
        SpeedTestBaseCallbackListener callbackListener = service.downloadAtomic.get();
        // The listener gets a copy converted to the service's current unit, while the list above
        // keeps the unconverted sample.
        SpeedValueBean mbpsValue = SpeedValueBean.toSpeedUnitValueBean(valueBean, service.unit);
        service.handleSpeedTestListener(mbpsValue, callbackListener);
    }
}
