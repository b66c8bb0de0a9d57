/*
 * Sends the accelerate-order requests for quota query, start and stop. Each method builds a POST
 * PetalRequest whose URL is the speed-test base URL from GrsManager plus a fixed path and which
 * uses the "AccountTokenGetFactory" token type. It then hands that request to
 * HttpClientManager.httpAsyn together with the caller's callback and the class the response is
 * read into. The methods return nothing; results reach the caller only through that callback.
 */
package com.huawei.genexcloud.speedtest.wlac.http;

import com.huawei.genexcloud.speedtest.wlac.http.response.AccelerateOrder;
import com.huawei.genexcloud.speedtest.wlac.http.response.BaseResponse;
import com.huawei.genexcloud.speedtest.wlac.http.response.QueryOrderQuotaResponse;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;

public class AccelerateManager {
    private static final String TAG = "AccelerateManager";

    private static final String QUOTA_QUERY_PATH = "/accelerate/v1/order/quota/query";

    private static final String START_ACCELERATE_PATH = "/accelerate/v1/order/start-accelerate";

    private static final String STOP_ACCELERATE_PATH = "/accelerate/v1/order/stop-accelerate";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference
     * before construction is visible to other threads.
     */
    private volatile static AccelerateManager instance;

    private AccelerateManager() {
    }

    /**
     * Creates the single instance lazily, locking only when none exists yet, and re-checks inside
     * the lock so that two racing threads create it only once.
     */
    public static AccelerateManager getInstance() {
        if (instance == null) {
            synchronized (AccelerateManager.class) {
                if (instance == null) {
                    instance = new AccelerateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sends no body fields; the response is read into QueryOrderQuotaResponse.
     */
    public void queryQuota(HttpCallBack<QueryOrderQuotaResponse> httpCallback) {
        String url = GrsManager.getInstance().synGetGrsSpeedTestUrl() + QUOTA_QUERY_PATH;
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(url);
        builder.method("POST");
        builder.tokenType("AccountTokenGetFactory");
        HttpClientManager.getInstance().httpAsyn(builder.build(), httpCallback, QueryOrderQuotaResponse.class);
    }

    public void startAccelerate(String packCode, HttpCallBack<AccelerateOrder> httpCallback) {
        String url = GrsManager.getInstance().synGetGrsSpeedTestUrl() + START_ACCELERATE_PATH;
        PetalRequest.Builder builderAccelerate = new PetalRequest.Builder();
        builderAccelerate.url(url);
        builderAccelerate.tokenType("AccountTokenGetFactory");
        // Unlike stopAccelerate, which adds a named field, packCode is passed as the only body
        // argument.
        builderAccelerate.body(packCode);
        builderAccelerate.method("POST");
        HttpClientManager.getInstance().httpAsyn(builderAccelerate.build(), httpCallback,
                AccelerateOrder.class);
    }

    public void stopAccelerate(long orderId, HttpCallBack<BaseResponse> httpCallback) {
        String url = GrsManager.getInstance().synGetGrsSpeedTestUrl() + STOP_ACCELERATE_PATH;
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(url);
        builder.tokenType("AccountTokenGetFactory");
        // The order to stop is sent as the "orderId" field; the result is read into BaseResponse.
        builder.body("orderId", orderId);
        builder.method("POST");
        HttpClientManager.getInstance().httpAsyn(builder.build(), httpCallback,
                BaseResponse.class);
    }
}
