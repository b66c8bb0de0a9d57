/*
 * Wraps the Huawei FAQ and feedback SDKs: it initializes them, keeps the SDK access token in step
 * with the account token, and opens the FAQ screen. goToHelp is the main path. Offline it opens
 * the FAQ at once; after a successful init it refreshes the token and then opens it; otherwise it
 * starts initFeedBack with a callback that opens the screen later. State is static: initializing
 * guards against overlapping inits, result holds the last SDK init result, and
 * sFeedbackInitCallBack holds one pending callback that feedbackListener takes once and runs on
 * the main thread. Apart from the FAQ SDK init, the work is skipped on non-Huawei devices.
 */
package com.huawei.genexcloud.speedtest.util;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.hms.petalspeed.speedtest.common.version.VersionManger;
import com.huawei.hms.petalspeed.speedtest.inner.token.BaseToken;
import com.huawei.phoneservice.faq.base.entity.Builder;
import com.huawei.phoneservice.faq.base.util.SdkListener;
import com.huawei.phoneservice.faq.utils.SdkFaqManager;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * feedback util
 */
public class FeedBackUtils {

    private static final String FAQ_TYPECODE = "<FAQ_TYPE_CODE>";

    private static final int FAQ_PICTURE_MAX_COUNT = 9;

    private static final String TAG = "FeedBackUtils";

    private static final String FAQ_UPLOAD_NO_LOGIN = "2";

    /**
     * Cached pool used to fetch the account token again after an SDK error, off the SDK's calling
     * thread.
     */
    private static final ExecutorService EXECUTOR_SERVICE =
            ExecutorsUtils.newCachedThreadPool("FeedBackUtils");

    /**
     * True from the end of initFeedBack until the listener reports an init result or an error.
     */
    private static boolean initializing = false;

    /**
     * Stays -1 until onSdkInit runs; 0 is read as success by goToHelp and by the callback
     * dispatch.
     */
    private static int result = -1;

    private static FeedbackInitCallback sFeedbackInitCallBack;

    /**
     * Registered with SdkProblemManager in initFeedBack; it receives the init result and errors.
     */
    private static SdkListener feedbackListener = new SdkListener() {
        @Override
        public boolean haveSdkErr(String s) {
            LogManager.d(TAG, "onSdkInit result: accessToken " + s);
            // Answers true only when the SDK asks about "accessToken", and false for any other
            // name.
            return "accessToken".equals(s);
        }

        @Override
        public void onSdkErr(String errCode, String errMsg) {
            LogManager.d(TAG, "onSdkInit result: " + errCode + " " + errMsg);
            // Clearing the flag lets goToHelp start a new init. The token refresh that follows
            // does nothing when no account token exists, and saves a URL-decoded token.
            initializing = false;
            EXECUTOR_SERVICE.execute(() -> {
                // 重新获取accountToken，然后更新token参数
                BaseToken accountToken = AccountMessageProvider.getInstance().getAccountToken();
                if (accountToken == null) {
                    return;
                }
                String accessToken = StringUtil.urlDecode(accountToken.getToken());
                SdkProblemManager.getSdk().saveSdk("accessToken", accessToken);
            });
        }

        @Override
        public void onSdkInit(int result, int errorCode, String errorInfo) {
            LogManager.d(TAG, "onSdkInit result: " + result);
            FeedBackUtils.result = result;
            initializing = false;

            // The callback is read and cleared before dispatch, so it fires at most once per init;
            // a later initFeedBack stores a new one.
            final FeedbackInitCallback callback = sFeedbackInitCallBack;
            sFeedbackInitCallBack = null;
            if (null != callback) {
                MainExecutor.getInstance().execute(() -> {
                    // Reads the static result when the task runs on the main thread, not the
                    // method parameter.
                    if (FeedBackUtils.result == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onFail();
                    }
                });
            }
        }
    };

    /**
     * 意见与反馈
     */
    private FeedBackUtils() {
    }

    /**
     * clean Access Token
     */
    public static void cleanAccessToken() {
        // The token is blanked only on Huawei devices; elsewhere this does nothing.
        if (DeviceUtil.isHuaweiMobile()) {
            SdkProblemManager.getSdk().saveSdk("accessToken", "");
        }
    }

    /**
     * get init result
     *
     * @return init result
     */
    public static int getInitResult() {
        return result;
    }

    /**
     * go to help
     *
     * @param activity context
     */
    public static void goToHelp(Activity activity) {
        if (DeviceUtil.isHuaweiMobile()) {
            SdkFaqManager.getSdk().saveSdk("Type", FAQ_UPLOAD_NO_LOGIN);
            // The activity must be a FragmentActivity; a null activity returns here, after Type
            // has already been saved.
            FragmentActivity helpActivity = (FragmentActivity) activity;
            if (helpActivity == null) {
                return;
            }
            // Offline the FAQ screen opens without starting an init.
            if (NetUtil.getNetworkType() == -1) {
                // 断网不初始化
                SdkFaqManager.getManager().goToFaqCateActivity(helpActivity);
                return;
            }

            // 0 means an earlier init succeeded, so only the token is refreshed before opening the
            // screen.
            if (FeedBackUtils.getInitResult() == 0) {
                // 更新token
                updateAccessToken();
                SdkFaqManager.getManager().goToFaqCateActivity(helpActivity);
            } else {
                // When the last init failed or never ran and none is in progress, an init starts
                // with a callback that opens the FAQ on success; during an init only a toast is
                // shown.
                if (!FeedBackUtils.isInitializing()) {
                    // 触发初始化流程
                    FeedBackUtils.initFeedBack(new FeedbackInnerInitCallback(helpActivity));
                } else {
                    // 初始化中不做其他逻辑
                    ToastUtil.showToastShort(ContextHolder.getContext().getString(R.string.feed_back_open_failed));
                }
            }
        }
    }

    /**
     * The callback is stored before the problem SDK init so the listener can find it. On
     * non-Huawei devices it is still stored, but the problem SDK init does not run and
     * initializing stays false.
     */
    public static void initFeedBack(FeedbackInitCallback feedbackInitCallback) {
        LogManager.i(TAG, "initFeedBack()");
        SdkFaqManager.getSdk().init((Application) ContextHolder.getContext().getApplicationContext());
        sFeedbackInitCallBack = feedbackInitCallback;
        // 仅支持华为手机
        if (DeviceUtil.isHuaweiMobile()) {
            // GRS is given a service country of CN before the problem SDK initializes.
            GrsBaseInfo info = new GrsBaseInfo();
            info.setSerCountry("CN");
            GrsApi.grsSdkInit(ContextHolder.getContext(), info);

            SdkProblemManager.setMaxFileCount(FAQ_PICTURE_MAX_COUNT);

            Builder builder = new Builder();
            // Key-value settings handed to the problem SDK; shaSN is a new random UUID on each
            // init.
            builder.set("Type", FAQ_UPLOAD_NO_LOGIN)
                    .set("logServerAppId", StringUtil.getStringRes(R.string.faq_appid))
                    .set("romVersion", Build.MODEL)
                    .set("channel", "1064")
                    .set("country", "CN")
                    .set("shaSN", UUID.randomUUID().toString())
                    .set("language", "zh-cn")
                    .set("appVersion", Integer.toString(VersionManger.versionCode()))
                    .set("hideAddAttachment", "N")
                    .set("contactNotNecessary", "Y")
                    .set("typeCode", FAQ_TYPECODE);

            LogManager.i(TAG, "initFeedBack()1");

            SdkProblemManager.getSdk().init((Application) ContextHolder.getContext()
                    .getApplicationContext(), builder, feedbackListener);
            initializing = true;
        }
    }

    public static boolean isInitializing() {
        return initializing;
    }

    /**
     * set token
     */
    public static void updateAccessToken() {
        // Fetches the token on a pool thread; if there is no token nothing is saved, otherwise the
        // token is URL-decoded as in onSdkErr.
        if (DeviceUtil.isHuaweiMobile()) {
            ThreadPoolExecutorUtil
                    .getInstance()
                    .execute(() -> {
                        BaseToken accountToken = AccountMessageProvider.getInstance().getAccountToken();
                        if (accountToken != null) {
                            SdkProblemManager.getSdk().saveSdk("accessToken", StringUtil.urlDecode(accountToken.getToken()));
                        }
                    });
        }
    }
}
