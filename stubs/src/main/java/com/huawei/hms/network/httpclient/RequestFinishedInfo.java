package com.huawei.hms.network.httpclient;

import java.util.List;

/**
 * Stand-in for the HMS Network Kit call report: the host, the addresses tried and the times (ms,
 * wall clock) at which the request headers started and the response headers ended.
 */
public abstract class RequestFinishedInfo {
    public abstract String getHost();

    public abstract Metrics getMetrics();

    public abstract MetricsTime getMetricsRealTime();

    /**
     * Addresses of the exchange.
     */
    public abstract static class Metrics {
        public abstract String getSuccessIp();

        public abstract List<String> getConnectIps();
    }

    /**
     * Times of the exchange; 0 for a step that did not happen.
     */
    public abstract static class MetricsTime {
        public abstract long getRequestHeadersStartTime();

        public abstract long getResponseHeadersEndTime();
    }
}
