/*
 * Process-wide holder for a video player factory and a cache of video addresses per resolution.
 * initWisePlayer starts setting up the factory asynchronously. Until that setup succeeds,
 * createWisePlayer returns null and wisPlayerIsReady returns false. loadVideoUrl either answers
 * from videoUrlMap or sends a POST config request; the reply travels through VideoUrlCallback and
 * VideoUrlParseTask back into that map.
 */
package com.huawei.genexcloud.speedtest.video;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.genexcloud.speedtest.beans.VideoUrlBean;
import com.huawei.hms.petalspeed.mobileinfo.SafeContextCompatProxy;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;
import com.huawei.hms.videokit.player.CreateComponentException;
import com.huawei.hms.videokit.player.InitFactoryCallback;
import com.huawei.hms.videokit.player.WisePlayer;
import com.huawei.hms.videokit.player.WisePlayerFactory;
import com.huawei.hms.videokit.player.WisePlayerFactoryOptionsExt;

import java.util.HashMap;
import java.util.Map;

public final class WisePlayerManager {
    private static final String TAG = "WisePlayerManager";

    private static final String VIDEO_SPEED_TEST_SOURCE = "videoSpeedTestSource";

    private static final String DEFAULT_COUNTRY_CODE = "CN";

    private static final String VIDEO_URL = "/search/v1/configs/query";

    private static final String CONFIG_KEY = "configKey";

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile WisePlayerManager instance = null;

    /**
     * Keys are the VideoRatioConstants values. VideoUrlParseTask fills the map, and this same map
     * object is handed to callers.
     */
    final Map<Integer, String> videoUrlMap = new HashMap<>(8);

    /**
     * Set only by initFactory's success callback; volatile so that readers on other threads see
     * the new value.
     */
    private volatile WisePlayerFactory factory;

    private WisePlayerManager() {
    }

    public static WisePlayerManager getInstance() {
        if (instance == null) {
            synchronized (WisePlayerManager.class) {
                if (instance == null) {
                    instance = new WisePlayerManager();
                }
            }
        }
        return instance;
    }

    public WisePlayer createWisePlayer() throws CreateComponentException {
        // Returns null instead of throwing while the factory is not yet set up or its setup has
        // failed.
        return factory != null ? factory.createWisePlayer() : null;
    }

    public void initWisePlayer(Context context) {
        Log.i(TAG, "WisePlayerManager initWisePlayer.");
        TelephonyManager tm = (TelephonyManager) SafeContextCompatProxy.getSystemService(context, Context.TELEPHONY_SERVICE);
        // Falls back to "CN" when there is no telephony service or the SIM reports an empty
        // country ISO code.
        String countryCode = DEFAULT_COUNTRY_CODE;
        if (tm != null && !TextUtils.isEmpty(tm.getSimCountryIso())) {
            countryCode = tm.getSimCountryIso();
        }
        WisePlayerFactoryOptionsExt initOptions = new WisePlayerFactoryOptionsExt.Builder()
                .setServeCountry(countryCode)
                .build();
        WisePlayerFactory.initFactory(context, initOptions, new InitFactoryCallback() {
            @Override
            public void onSuccess(WisePlayerFactory factory) {
                Log.i(TAG, "WisePlayerManager initWisePlayer success");
                WisePlayerManager.this.factory = factory;
            }

            @Override
            public void onFailure(int errorCode, String errorReason) {
                // After a failure the factory stays null, so createWisePlayer keeps returning
                // null; nothing here retries.
                Log.w(TAG, "videoKit init failed, message: " + errorReason);
            }
        });
    }


    public void loadVideoUrl(final VideoRequestUrlCallBack back) {
        // Counts as a cache hit only when the map is non-empty and no path in it is null. In that
        // case the callback runs at once on the caller's thread, so back must not be null.
        if (videoUrlMap.size() != 0 && !videoUrlMap.containsValue(null)) {
            back.onSuccess(videoUrlMap);
            return;
        }
        // The endpoint is the speed-test base address from GrsManager plus the config query path.
        // The body asks for the videoSpeedTestSource config key.
        String requestUrl = GrsManager.getInstance().synGetGrsSpeedTestUrl() + VIDEO_URL;
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(requestUrl);
        builder.tokenType("PetalTokenGetFactory");
        builder.body(CONFIG_KEY, VIDEO_SPEED_TEST_SOURCE);
        builder.method("POST");
        HttpClientManager.getInstance().httpAsyn(builder.build(),
                new VideoUrlCallback(this, back), VideoUrlBean.class);
    }

    public boolean wisPlayerIsReady() {
        return factory != null;
    }

    public interface VideoRequestUrlCallBack {

        void onSuccess(Map<Integer, String> videoUrlMap);

        void onFail(Throwable throwable);
    }

    public static final class VideoRatioConstants {
        public static final int VIDEO_RESOLUTION_RATIO_360 = 360;

        public static final int VIDEO_RESOLUTION_RATIO_480 = 480;

        public static final int VIDEO_RESOLUTION_RATIO_720 = 720;

        public static final int VIDEO_RESOLUTION_RATIO_1080 = 1080;

        /**
         * The 4K key is 4000, not a pixel height like the other keys.
         */
        public static final int VIDEO_RESOLUTION_RATIO_4K = 4000;
    }
}
