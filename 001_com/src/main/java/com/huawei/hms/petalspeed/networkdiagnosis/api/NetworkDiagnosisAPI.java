package com.huawei.hms.petalspeed.networkdiagnosis.api;

import android.content.Context;

import com.huawei.hms.petalspeed.networkdiagnosis.IDiagnosisCallBack;
import com.huawei.hms.petalspeed.networkdiagnosis.diagprocess.DiagnosisOption;
import com.huawei.hms.petalspeed.networkdiagnosis.diagprocess.ProcessController;

/**
 * NetworkDiagnosisAPI.
 *
 */
public class NetworkDiagnosisAPI {
    /**
     * Starts the network diagnosis.
     *
     * @param context Application context
     * @param option Diagnosis option
     * @param iDiagnosisCallBack Diagnosis call back
     */
    public static void startNetworkDiagnosis(final Context context, final DiagnosisOption option,
        final IDiagnosisCallBack iDiagnosisCallBack) {
        // Delegates to ProcessController.getInstance() without checking or copying anything, so
        // null arguments pass straight through.
        ProcessController.getInstance().start(context, option, iDiagnosisCallBack);
    }

    /**
     * Stops the network diagnosis.
     */
    public static void stopNetworkDiagnosis() {
        ProcessController.getInstance().cancel();
    }

    /**
     * Releases the network diagnosis.
     */
    public static void release() {
        // Release does exactly what stop does: it only calls cancel, with no separate teardown
        // step here.
        ProcessController.getInstance().cancel();
    }
}
