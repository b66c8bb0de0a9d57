/*
 * Keeps one lazily built GrsClient, configured with a fixed service country, and resolves base
 * URLs for three services from a service name and an address key. The client is created from
 * ContextHolder's context during the first getInstance call, and each synGet method queries it
 * synchronously.
 */
package com.huawei.hms.petalspeed.speedtest.common.grs;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

public class GrsManager {
    private static final String TAG = "GrsManager";

    public static final String ADDRESS_PROTOCOL = "COMMONAPI";

    public static final String ADDRESS_ROOT = "ROOT";

    public static final String ADDRESS_AGRCONT = "AGRCONT";

    public static final String ADDRESS_SPEED_TEST = "speedtest";

    private static final String SERVICE_NAME_PETALSPEED = "com.huawei.cloud.petalspeed";

    private static final String SERVICE_NAME_AGREEMENT = "com.huawei.cloud.agreementservice";

    private static final String SERVICE_NAME_HIANALYTICS = "com.huawei.cloud.hianalytics";

    private GrsBaseInfo hmsGrsInfo;

    private GrsClient grsClient;

    private static GrsManager mInstance;

    private GrsManager() {
        initGrsBaseInfo();
        initClient();
    }

    /**
     * return singleton instance
     *
     * @return GrsManager instance
     */
    public static GrsManager getInstance() {
        // Locking on the class makes concurrent first calls create a single instance; every call
        // takes the lock.
        synchronized (GrsManager.class) {
            if (mInstance == null) {
                mInstance = new GrsManager();
            }
        }
        return mInstance;

    }

    private void initClient() {
        Context context = ContextHolder.getContext();
        grsClient = new GrsClient(context, hmsGrsInfo);
    }

    /**
     * Must run before initClient, because the client is created from this info.
     */
    private void initGrsBaseInfo() {
        if (hmsGrsInfo == null) {
            hmsGrsInfo = new GrsBaseInfo();
            hmsGrsInfo.setSerCountry(getCountryCode());
        }
    }

    /**
     * The caller chooses the address key looked up under the agreement service.
     */
    public String synGetAgreementUrl(String address) {
        return grsClient.synGetGrsUrl(SERVICE_NAME_AGREEMENT, address);
    }

    public String synGetAnalyticsUrl() {
        return grsClient.synGetGrsUrl(SERVICE_NAME_HIANALYTICS, ADDRESS_ROOT);
    }

    public String synGetGrsSpeedTestUrl() {
        return grsClient.synGetGrsUrl(SERVICE_NAME_PETALSPEED, ADDRESS_SPEED_TEST);
    }

    /**
     * Always returns "CN", so every lookup uses the same service country.
     */
    private String getCountryCode() {
        return "CN";
    }
}
