package com.huawei.hms.petalspeed.networkdiagnosis.diagprocess;

import android.text.TextUtils;

import com.huawei.hms.petalspeed.networkdiagnosis.EventType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects the event types a diagnosis should run. Callers query it through contains.
 */
public class DiagnosisOption {

    // Store the selected option
    List<EventType> eventsList = new ArrayList<>();

    // Parameter passed when the speed test module is activated
    private String speedModuleParam = "";

    /**
     * Diagnose network, connection, signal and stability
     *
     * @return diagnosisOption
     */
    public static DiagnosisOption defaultOption() {
        DiagnosisOption diagnosisOption = new DiagnosisOption();
        diagnosisOption.eventsList.addAll(Arrays.asList(
                EventType.EVENT_NETWORK, EventType.EVENT_CONNECTED, EventType.EVENT_SIGNAL, EventType.EVENT_STABILITY));

        return diagnosisOption;
    }

    /**
     * Activate the speed test module
     *
     * @param speedTestEntrance    The speed module parameter
     * @return this option
     */
    public DiagnosisOption activateSpeedModule(String speedTestEntrance) {
        // Each call appends EVENT_SPEED again, so the list can hold duplicates. contains is not
        // affected by them.
        synchronized (this) {
            eventsList.add(EventType.EVENT_SPEED);
        }
        this.speedModuleParam = speedTestEntrance;
        return this;
    }

    /**
     * This is true only if activateSpeedModule received a non-null, non-empty parameter.
     * EVENT_SPEED can be in the list while this is still false.
     */
    public boolean checkSpeedModuleKey() {
        return !TextUtils.isEmpty(speedModuleParam);
    }

    public boolean contains(EventType eventType) {
        if (eventType == null) {
            return false;
        }
        return eventsList.contains(eventType);
    }

    /**
     * Get the speed module parameter
     *
     * @return speedModuleParam
     */
    String getSpeedModuleParam() {
        return speedModuleParam;
    }


}
