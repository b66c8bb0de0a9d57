package com.huawei.hms.petalspeed.networkdiagnosis.api;

import android.content.Context;

import com.huawei.hms.petalspeed.networkdiagnosis.IDiagnosisCallBack;
import com.huawei.hms.petalspeed.networkdiagnosis.diagprocess.DiagnosisOption;
import com.huawei.hms.petalspeed.networkdiagnosis.diagprocess.ProcessController;
import com.huawei.hms.petalspeed.speedtest.common.SpeedPreferencesManager;

import org.json.JSONException;
import org.json.JSONObject;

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

    private static final String EVENT_CONFIG = "diagnosis_event_config";

    private static final String EVENT_CONFIG_VERSION = "diagnosis_event_config_version";

    /**
     * The version of the event diagnosis configuration kept on the device ("" before the first update).
     */
    public static String collectDiagnosisConfigVersion() {
        return SpeedPreferencesManager.getInstance().getString(EVENT_CONFIG_VERSION, "");
    }

    /**
     * Keeps the event diagnosis configuration the server sent (a JSON object with its "version");
     * an answer without a version leaves the kept configuration in place.
     *
     * @param config the server's answer
     */
    public static void updateDiagnosisConfig(String config) {
        String version;
        try {
            version = new JSONObject(config).optString("version");
        } catch (JSONException e) {
            return;
        }
        if (version.isEmpty()) {
            return;
        }
        SpeedPreferencesManager.getInstance().putString(EVENT_CONFIG, config);
        SpeedPreferencesManager.getInstance().putString(EVENT_CONFIG_VERSION, version);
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
