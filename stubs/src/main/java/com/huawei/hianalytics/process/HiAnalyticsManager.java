// Stand-in for the HiAnalytics SDK (com.huawei.hianalytics.process.HiAnalyticsManager): the
// instances created under a tag; none exists until one is created.
package com.huawei.hianalytics.process;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HiAnalyticsManager {
    private static final Map<String, HiAnalyticsInstance> INSTANCES = new ConcurrentHashMap<>();

    private HiAnalyticsManager() {
    }

    public static HiAnalyticsInstance getInstanceByTag(String tag) {
        return tag == null ? null : INSTANCES.get(tag);
    }
}
