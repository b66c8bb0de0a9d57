// Stand-in for the FAQ SDK's HiAnalyticsUtils (the SDK is not served): builds the fields of an API
// call event and records it through the HiAnalytics stand-in.
package com.huawei.phoneservice.faq.base.tracker;

import com.huawei.hianalytics.v2.HiAnalytics;

import java.util.LinkedHashMap;

public final class HiAnalyticsUtils {
    private HiAnalyticsUtils() {
    }

    public static void trackEvent(String eventId, LinkedHashMap<String, String> data) {
        HiAnalytics.onEvent(0, eventId, data);
    }

    /**
     * Each setter sets one field; a result code given to setResultSucceed or setResultFailed
     * replaces the default one (200 or -1).
     */
    public static class Builder {
        private final LinkedHashMap<String, String> data = new LinkedHashMap<>();

        private Builder put(String key, Object value) {
            data.put(key, String.valueOf(value));
            return this;
        }

        public Builder setType(String type) {
            return put("type", type);
        }

        public Builder setNetType(String netType) {
            return put("netType", netType);
        }

        public Builder setURL(String url) {
            return put("url", url);
        }

        public Builder setTotalTime(long totalTimeMs) {
            return put("totalTime", totalTimeMs);
        }

        public Builder setErrInfo(String errInfo) {
            return put("errInfo", errInfo);
        }

        public Builder setResultSucceed() {
            return setResultSucceed(200);
        }

        public Builder setResultSucceed(int code) {
            return put("result", "success").put("code", code);
        }

        public Builder setResultFailed() {
            return setResultFailed(-1);
        }

        public Builder setResultFailed(int code) {
            return put("result", "failed").put("code", code);
        }

        public LinkedHashMap<String, String> build() {
            return new LinkedHashMap<>(data);
        }
    }
}
