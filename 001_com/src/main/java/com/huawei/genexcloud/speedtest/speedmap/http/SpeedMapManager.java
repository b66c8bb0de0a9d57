/*
 * Sends speed-map queries through one shared instance. queryMapData looks up the base address
 * through GrsManager, appends SPEEDMAP_PATH, and turns the request into a JSON body with GsonUtil.
 * It then posts the request asynchronously, and HttpClientManager passes the result, typed as
 * SpeedMapResponse, to the caller's callback.
 */
package com.huawei.genexcloud.speedtest.speedmap.http;

import com.huawei.genexcloud.speedtest.speedmap.http.request.SpeedMapQueryRequest;
import com.huawei.genexcloud.speedtest.speedmap.http.response.SpeedMapResponse;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.GsonUtil;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;

public class SpeedMapManager {

    public static final String SPEEDMAP_PATH = "/search/v1/speed-map/query";
    private static final String TAG = "SpeedMapManager";

    /**
     * volatile makes a fully constructed instance visible to threads that read it outside the
     * lock.
     */
    private static volatile SpeedMapManager instance = null;

    private SpeedMapManager() {

    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static SpeedMapManager getInstance() {
        if (instance == null) {
            synchronized (SpeedMapManager.class) {
                if (instance == null) {
                    instance = new SpeedMapManager();
                }
            }
        }
        return instance;
    }
    
    public void queryMapData(SpeedMapQueryRequest data, HttpCallBack<SpeedMapResponse> callBack) {

        // The base address is fetched on every call, so a changed address takes effect on the next
        // query.
        String grs = GrsManager.getInstance().synGetGrsSpeedTestUrl();
        String url = grs + SPEEDMAP_PATH;
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(url)
                .method("POST")
                .body(GsonUtil.fromBeanToString(data))
                .tokenType("AccountTokenGetFactory");
        HttpClientManager.getInstance().httpAsyn(builder.build(), callBack, SpeedMapResponse.class);
    }

}
