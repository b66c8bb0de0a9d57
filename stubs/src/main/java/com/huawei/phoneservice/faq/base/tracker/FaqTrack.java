// Stand-in for the FAQ SDK's FaqTrack (the SDK is not served): records an event (category, action,
// label) through the HiAnalytics stand-in.
package com.huawei.phoneservice.faq.base.tracker;

import com.huawei.hianalytics.v2.HiAnalytics;

import java.util.LinkedHashMap;

public final class FaqTrack {
    private FaqTrack() {
    }

    public static void event(String category, String action, String label) {
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put("action", action);
        data.put("label", label);
        HiAnalytics.onEvent(0, category, data);
    }
}
