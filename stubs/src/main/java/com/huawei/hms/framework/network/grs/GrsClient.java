package com.huawei.hms.framework.network.grs;

import android.content.Context;

import backend.LocalBackend;
import backend.ToolsRoutes;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the HMS GRS (global route service) client. The real one resolves the base URL of
 * each (service, key) from a route table; here every service of every country is served by the
 * local backend, so each lookup answers {@link LocalBackend#url()}.
 */
public class GrsClient {
    private static final String ROOT = "ROOT";

    /** The connectivity check service, which is asked over HTTPS. */
    private static final String NETWORK_CHECK = "com.huawei.cloud.networkcheck";

    private final GrsBaseInfo grsBaseInfo;

    public GrsClient(Context context, GrsBaseInfo grsBaseInfo) {
        this.grsBaseInfo = grsBaseInfo;
    }

    /**
     * The base URL of one key of a service.
     */
    public String synGetGrsUrl(String serviceName, String key) {
        return LocalBackend.url();
    }

    /**
     * All keys of a service with their base URLs.
     */
    public Map<String, String> synGetGrsUrls(String serviceName) {
        if (NETWORK_CHECK.equals(serviceName)) {
            return Collections.singletonMap(ROOT, ToolsRoutes.httpsUrl());
        }
        return Collections.singletonMap(ROOT, LocalBackend.url());
    }
}
