/*
 * Runs app-wide library start-up in two one-time phases on a single shared instance.
 * initWithPrivacySync works on the calling thread: it wires analytics switches, the network stack,
 * the speed-test and diagnosis modules, the mobile-info SDK, the video player and a permission
 * interceptor. initWithPrivacyAsync sets its guard and hands analytics URLs, the database, APMS,
 * AGConnect, model downloads and push-token work to a thread pool, so it returns before that work
 * runs. Each phase has its own flag, checked under the instance lock, so repeat calls return at
 * once. Both phases read the context from ContextHolder, so it must be set first.
 */
package com.huawei.genexcloud.speedtest.application;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.apms.APMS;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.database.DbQueryHelper;
import com.huawei.genexcloud.speedtest.speedtest.SpeedTestUiInitializer;
import com.huawei.genexcloud.speedtest.update.download.ModelDownLoadManager;
import com.huawei.genexcloud.speedtest.util.FeedBackUtils;
import com.huawei.genexcloud.speedtest.video.WisePlayerManager;
import com.huawei.hianalytics.v2.HiAnalyticsConf;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.network.NetworkKit;
import com.huawei.hms.network.speedtest.cache.AccountTokenGetFactory;
import com.huawei.hms.network.speedtest.common.ui.permissions.GlobalPermissionConfig;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.networkdiagnosis.NetworkDiagnosisInitializer;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.ha.HianalyticsHelper;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;
import com.huawei.hms.push.HmsMessaging;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalInit {

    /**
     * Eager singleton; the two phase flags live on it and are read and written only inside
     * synchronized(this) blocks.
     */
    private static final GlobalInit INSTANCE = new GlobalInit();
    private boolean syncInited = false;
    private boolean aSyncInited = false;

    private static final String TAG = "GlobalInit";

    private static final int TYPE_OPERATOR = 0;

    private static final int TYPE_MAINTF = 1;

    private static final String FLAVOR = "flavor";

    private static final String BUILD_TYPE = "buildType";

    public static GlobalInit getInstance() {
        return INSTANCE;
    }

    /**
     * Turns on APMS collection (user switch, general switch and ANR monitor) and points uploads at
     * the analytics URL that GrsManager resolves synchronously.
     */
    private void initApms() {
        APMS.getInstance().enableCollectionByUser(true);
        APMS.getInstance().enableCollection(true);
        APMS.getInstance().enableAnrMonitor(true);
        APMS.getInstance().setCollectionUrl(GrsManager.getInstance().synGetAnalyticsUrl());
    }

    /**
     * Starts NetworkKit with IPv6 and HTTP DNS enabled plus a QUIC hint for the speed-test host.
     * If building the JSON throws, only a warning is logged, and whatever was put so far is still
     * passed to setOptions.
     */
    private void initNetwork() {
        JSONObject parames = new JSONObject();
        try {
            parames.put("enable_ipv6", true);
            parames.put("enable_httpdns", true);
        } catch (JSONException e) {
            LogManager.w(TAG, "parames catch exception.", e);
        }
        //基础网络能力初始化
        NetworkKit.init(ContextHolder.getContext(), new NetworkKit.Callback() {
            @Override
            public void onResult(boolean isSuccess) {
                // The UDID switch follows the privacy-consent flag as read when this callback
                // fires; on a failed init nothing is set.
                if (isSuccess) {
                    HttpClientManager.setEnableUDID(PrivacyCacheData.getInstance().isPrivateAgree());
                }
            }
        });
        // Options and the QUIC hint go to the instance from NetworkKit.getInstance after init has
        // been called, not inside its callback.
        NetworkKit.getInstance().setOptions(parames.toString());
        NetworkKit.getInstance().addQuicHint(true, GrsManager.getInstance().synGetGrsSpeedTestUrl());
    }

    /**
     * Builds the analytics config without IMEI, with the same GRS-resolved URL for collect slots 0
     * and 1 and the package name as app ID.
     */
    private void setGrsUrl() {
        new HiAnalyticsConf.Builder(ContextHolder.getContext()).setEnableImei(false)
                .setCollectURL(0,
                        GrsManager.getInstance().synGetAnalyticsUrl())
                .setCollectURL(1,
                        GrsManager.getInstance().synGetAnalyticsUrl())
                .setAppID(ContextHolder.getContext().getPackageName())
                .create();
    }

    /**
     * Check-and-set under the lock means only the first caller flips aSyncInited and schedules the
     * task. The flag is set before the task runs, so a task that fails is not retried by later
     * calls.
     */
    public void initWithPrivacyAsync() {
        synchronized (this) {
            if (aSyncInited) {
                return;
            } else {
                aSyncInited = true;
            }
        }
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            // Inside the task, analytics URLs and the database come first, then APMS, AGConnect
            // and the model download manager, with push handling last.
            setGrsUrl();
            DbQueryHelper.initDateBase(ContextHolder.getContext());

            initApms();
            AGConnectInstance.initialize(ContextHolder.getContext());
            ModelDownLoadManager downloadManager = new ModelDownLoadManager();
            downloadManager.init();

            try {
                // The app id from the AGConnect config is passed to getToken. An ApiException from
                // either call skips turning push off and only logs an error.
                String appId = AGConnectServicesConfig.fromContext(ContextHolder.getContext())
                        .getString("client/app_id");

                HmsInstanceId.getInstance(ContextHolder.getContext()).getToken(
                        appId, "HCM");
                LogManager.d(TAG, "received refresh token");
                // Push is switched off once a token has been obtained; the outcome is only logged
                // when the task completes.
                Task<Void> task = HmsMessaging.getInstance(ContextHolder.getContext()).turnOffPush();
                task.addOnCompleteListener(task1 -> {
                    if (task1.isSuccessful()) {
                        LogManager.d(TAG, "turnOffPush Complete");
                    } else {
                        LogManager.d(TAG, "turnOffPush failed");
                    }
                });
            } catch (ApiException e) {
                LogManager.e(TAG, "get token failed");
            }
        });
    }

    /**
     * Uses the same one-shot guard as the async phase, but every step below runs on the calling
     * thread before the method returns.
     */
    public void initWithPrivacySync() {
        synchronized (this) {
            if (syncInited) {
                return;
            } else {
                syncInited = true;
            }
        }
        // Analytics reporting is gated on this callback, which is true only when services are
        // added and trial mode is not supported.
        HianalyticsHelper.getInstance().setCallBack(
                () -> CacheData.getInstance().isAddedServices()
                        && !CacheData.getInstance().getIsTrialModeSupport());

        // Two HiAnalyticsManager classes from different packages get the same source tag.
        HiAnalyticsManager.getInstance().setFrom("deskTop");
        com.huawei.hms.petalspeed.speedtest.ha.HiAnalyticsManager.getInstance().setFrom("deskTop");
        initNetwork();
        FeedBackUtils.initFeedBack(null);
        HttpClientManager.getInstance().addTokenGetFactory(AccountTokenGetFactory.getInstance());
        SpeedTestUiInitializer.getInstance().init(ContextHolder.getContext(), null);
        NetworkDiagnosisInitializer.initialize(ContextHolder.getContext());
        //Mobileinfo sdk 的初始化
        MobileInfoManager.getInstance().init(ContextHolder.getContext());
        // The video test's player (HMS Video Kit) is set up with the app; the tools tab checks it.
        WisePlayerManager.getInstance().initWisePlayer(ContextHolder.getContext());
        // Permission requests are intercepted while consent is missing; the flag is read each time
        // the interceptor is invoked, so consent given later lifts the block.
        GlobalPermissionConfig.getInstance().setInterceptor(()->{
            return !PrivacyCacheData.getInstance().isPrivateAgree();
        });
    }
}
