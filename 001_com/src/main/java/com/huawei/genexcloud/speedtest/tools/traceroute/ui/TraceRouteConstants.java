/*
 * Sets 17 hops as the traceroute list's footer threshold.
 */
package com.huawei.genexcloud.speedtest.tools.traceroute.ui;

public class TraceRouteConstants {
    public static final int LOAD_MORE_PAGE_SIZE = 17;
}
