/*
 * Handles the upload phase in the same way as the download listener, and its completion is what
 * marks the whole run successful. onStartTest stamps the start time and clears the samples. Each
 * progress sample is stored raw and passed on converted to the service's unit. onComplete or
 * onUpDownLoadFail fills the shared result, reports the event, calls the upload listener and
 * counts down the latch the service's worker thread waits on.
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

/**
 * 监听上传操作
 *
 */
class SpeedTestUploadListener implements OnUpDownLoadListener {

    private static final String TAG = "SpeedTestServiceImpl";

    SpeedTestServiceImpl service;

    EditableSpeedResult speedResult;

    CountDownLatch countDownLatch;

    /**
     * Raw samples for the current upload run; cleared in onStartTest so an earlier run's values
     * are never attached.
     */
    private final List speedValueBeans;

    private long startTime;

    SpeedTestUploadListener(SpeedTestServiceImpl service, EditableSpeedResult speedResult, CountDownLatch countDownLatch) {
        this.service = service;
        this.speedResult = speedResult;
        this.countDownLatch = countDownLatch;
        this.speedValueBeans = new ArrayList();
    }

    @Override
    public void onComplete(float avg, long allByte, EvalResult evaluationResult) {
        // Unlike the download listener, the end event is sent before the result is built.
        service.speedSdkEventListener.endUploadTest(avg, allByte, evaluationResult);

        EditableSpeedResult.EditableLoadSpeedResult uploadResult = new EditableSpeedResult.EditableLoadSpeedResult();
        uploadResult.setAllByte(allByte);
        uploadResult.setAvgSpeed(SpeedUtil.toMbsOrMbps(service.unit, avg));
        // Duration is measured from onStartTest, so that call must come first; otherwise startTime
        // is 0.
        uploadResult.setAllDelay(TimeUtil.getCurrentTimeMillis() - startTime);
        this.speedResult.setUploadSpeedResult(uploadResult);
        // Upload is the last phase, and a ping or download failure aborts the task before it
        // starts, so reaching here means every phase succeeded.
        this.speedResult.setStatus(true);

        uploadResult.setSpeedValues(speedValueBeans);
        SpeedTestBaseCallbackListener uploadStatusListener = service.uploadAtomic.get();
        if (uploadStatusListener != null) {
            if (service.callbackExecutor != null) {
                service.callbackExecutor.execute(() -> uploadStatusListener.onComplete(uploadResult));
            } else {
                uploadStatusListener.onComplete(uploadResult);
            }
        }
        countDownLatch.countDown();
    }

    @Override
    public void onStartTest(SpeedTestServer speedTestServer) {
        startTime = TimeUtil.getCurrentTimeMillis();
        speedValueBeans.clear();

        service.speedSdkEventListener.startUploadTest();
        SpeedTestBaseCallbackListener speedTestListener = service.uploadAtomic.get();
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
        LogManager.w(TAG, "up load test Exception is: ", e);
        // The service's throwException after await turns this into the task's failure.
        service.speedTestExceptionAtomic.set(e);

        this.speedResult.setStatus(false);

        service.speedSdkEventListener.uploadError(e);

        SpeedTestBaseCallbackListener uploadStatusListener = service.uploadAtomic.get();

        if (uploadStatusListener != null) {
            if (service.callbackExecutor != null) {
                service.callbackExecutor.execute(() -> uploadStatusListener.onError(e));
            } else {
                uploadStatusListener.onError(e);
            }
        }
        // Counted down on failure too, so the worker thread leaves await and can report the error.
        countDownLatch.countDown();
    }

    @Override
    public void onUpDownLoadProcess(SpeedValueBean valueBean, long pos) {
        service.speedSdkEventListener.onUpLoadProcess(valueBean);
        this.speedValueBeans.add(valueBean);

        SpeedTestBaseCallbackListener callbackListener = service.uploadAtomic.get();
        // The listener gets a copy converted to the chosen unit, while the stored list keeps the
        // original sample.
        SpeedValueBean mbpsValue = SpeedValueBean.toSpeedUnitValueBean(valueBean, service.unit);
        service.handleSpeedTestListener(mbpsValue, callbackListener);
    }
}
