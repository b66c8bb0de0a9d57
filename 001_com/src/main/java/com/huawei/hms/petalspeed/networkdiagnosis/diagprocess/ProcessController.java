/*
 * Singleton that runs one diagnosis at a time. start() cancels any still-active DiagProcess,
 * replaces it, optionally prepares the speed-test module and then starts the diagnosis. The
 * speed-test module is created once and kept across runs; startSpeedTest and stopSpeedTest only
 * delegate to it and do nothing if it was never activated.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.diagprocess;

import android.annotation.SuppressLint;
import android.content.Context;

import com.huawei.hms.petalspeed.networkdiagnosis.EventType;
import com.huawei.hms.petalspeed.networkdiagnosis.IDiagnosisCallBack;

/**
 * Process Controller for diagnosis process
 */
public class ProcessController {
    @SuppressLint("StaticFieldLeak")
    private static final ProcessController INSTANCE = new ProcessController();

    DiagProcess currentDiaProcess;

    private SpeedTestModule speedTestModule = null;

    /**
     * Needs the optional speed-test library; the module is reused and init is called on each
     * activation, and init creates its service only once.
     */
    private void activateSpeedModule(Context context, String param) {
        if (!SpeedTestModule.checkSpeedTestModule()) {
            return;
        }
        if (speedTestModule == null) {
            speedTestModule = new SpeedTestModule();
        }
        speedTestModule.init(context, param);
    }

    public static ProcessController getInstance() {
        return INSTANCE;
    }

    public synchronized void cancel() {
        if (currentDiaProcess != null) {
            currentDiaProcess.cancel();
        }

    }


    /**
     * Synchronized with cancel, so a cancel cannot interleave with replacing currentDiaProcess.
     */
    public synchronized void start(Context context, DiagnosisOption diagnosisOption, IDiagnosisCallBack diagnosisCallBack) {
        if (currentDiaProcess != null && currentDiaProcess.isActive()) {
            currentDiaProcess.cancel();
        }
        currentDiaProcess = new DiagProcess(diagnosisOption, diagnosisCallBack);
        if (diagnosisOption.contains(EventType.EVENT_SPEED) && diagnosisOption.checkSpeedModuleKey()) {
            activateSpeedModule(context, diagnosisOption.getSpeedModuleParam());
        }
        currentDiaProcess.startDiagnosis();
    }


    /**
     * Returns null when no module was activated; otherwise it blocks inside the module, which
     * rejects calls from the main thread.
     */
    public SpeedTestModule.SpeedTestResult startSpeedTest() {
        if (speedTestModule == null) {
            return null;
        }
        return speedTestModule.startSpeedTest();
    }


    public void stopSpeedTest() {
        if (speedTestModule == null) {
            return;
        }
        speedTestModule.stopSpeedTest();
    }


}
