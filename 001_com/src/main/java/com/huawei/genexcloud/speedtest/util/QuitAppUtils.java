/*
 * Static helpers used when a user leaves the service. deleteUserData posts the account uid to the
 * user-info delete endpoint, and submitIssue forwards a request to the privacy manager.
 * setCacheOnCloseService clears privacy cache, UDID use and account data locally, and quitAppExit
 * hands exit to SpeedActivityManager. No order among these calls is enforced here.
 */
package com.huawei.genexcloud.speedtest.util;

import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.privacy.PrivacySubmitIssueManager;
import com.huawei.genexcloud.speedtest.privacy.response.SubmitIssueResponse;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.speedtest.common.SpeedPreferencesManager;
import com.huawei.hms.petalspeed.speedtest.common.app.SpeedActivityManager;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;

public class QuitAppUtils {

    public static void deleteUserData(final HttpCallBack<Object> callBack) {
        PetalRequest.Builder builder = new PetalRequest.Builder();
        // The base URL is taken from GRS synchronously and the delete path is appended to it; the
        // response reaches callBack as a plain Object.
        builder.url(GrsManager.getInstance().synGetGrsSpeedTestUrl() + "/promotion/v1/user-info/delete");
        builder.tokenType("AccountTokenGetFactory");
        builder.body("userId", AccountMessageProvider.getInstance().getAccountData("uid"));
        builder.method("POST");
        // The request is sent asynchronously, so this method returns before callBack runs.
        HttpClientManager.getInstance().httpAsyn(builder.build(), callBack, Object.class);
    }

    public static void quitAppExit() {
        SpeedActivityManager.getInstance().exitApp();
    }

    public static void setCacheOnCloseService(boolean isLogout, boolean isStopService, boolean isShowHiAnalyticsEvent) {
        // Local privacy and account data are cleared whatever the flags are; only
        // isShowHiAnalyticsEvent changes what happens.
        PrivacyCacheData.getInstance().resetData();
        HttpClientManager.setEnableUDID(false);
        AccountMessageProvider.getInstance().clearAllAccountDatas();

        if (isShowHiAnalyticsEvent) {
            HiAnalyticsManager.getInstance().defaultEvent(HiAnalyticsEventConstant.CLOSE_TESTONAPP);
        }

        // Puts isFirstOpenSpeed back to true after the data has been cleared.
        SpeedPreferencesManager.getInstance().putBoolean("isFirstOpenSpeed", true);
    }

    public static void submitIssue(PrivacySubmitIssueManager.PrivacyRequestCallback<SubmitIssueResponse> callBack) {
        PrivacySubmitIssueManager.getInstance().submitIssue(false, callBack);
    }
}
