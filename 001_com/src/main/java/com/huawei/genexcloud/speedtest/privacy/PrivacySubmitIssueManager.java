/*
 * Queries the cloud agreement service for the user's terms and privacy state, decides which
 * agreements still need signing, and then submits a signature, shows a re-sign dialog or opens the
 * signing screen. A lazily created singleton keeps the matched versions and the sign type between
 * calls. searchPrivacyVersionFromCloud fills them from the response, and submitIssue and saveSign
 * later read them to choose which agreements to send and which versions to persist. Logged-in
 * users get per-agreement sign state back, while logged-out users only get matched versions. The
 * sign type must be set before submitIssue runs, because it picks the request's agreements.
 */
package com.huawei.genexcloud.speedtest.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.dialog.IssueDialogUtil;
import com.huawei.genexcloud.speedtest.privacy.bean.SearchIssueBean;
import com.huawei.genexcloud.speedtest.privacy.bean.SignInfo;
import com.huawei.genexcloud.speedtest.privacy.request.SearchIssueRequest;
import com.huawei.genexcloud.speedtest.privacy.response.SearchIssueResponse;
import com.huawei.genexcloud.speedtest.privacy.response.SearchIssueVersionResponse;
import com.huawei.genexcloud.speedtest.privacy.response.SubmitIssueResponse;
import com.huawei.genexcloud.speedtest.ui.PrivacyContractActivity;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.genexcloud.speedtest.util.QuitAppUtils;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.GsonUtil;
import com.huawei.hms.petalspeed.speedtest.common.version.VersionManger;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;
import com.huawei.secure.android.common.intent.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrivacySubmitIssueManager {

    /**
     * Values of the response's growUpSignIndication; either value sends the user straight to the
     * signing page with sign type 1.
     */
    public static final int GROW_UP_TYPE_NOTIFY_DIALOG = 1;

    public static final int GROW_UP_TYPE_WELCOME = 2;

    private static final String TAG = "PrivacySubmitIssueManager";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance to another thread.
     */
    private static volatile PrivacySubmitIssueManager instance;

    private int termsVersion = 0; // 协议版本

    private int privacyVersion = 0; // 隐私声明版本

    /**
     * Matched agreement versions reported by the last successful cloud query, 0 until then;
     * saveSign persists them as the signed versions.
     */
    private int matchedTermsVersion = 0;

    private int matchedPrivacyVersion = 0;

    // 签署类型：0-仅隐私声明，1-仅用户协议，2-两者都签署
    private int mSignType;

    private PrivacySubmitIssueManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static PrivacySubmitIssueManager getInstance() {
        if (instance == null) {
            synchronized (PrivacySubmitIssueManager.class) {
                if (instance == null) {
                    instance = new PrivacySubmitIssueManager();
                }
            }
        }
        return instance;
    }

    /**
     * Callers pass the matched versions as the cloud versions. When needShowDialog is set, the
     * main screen is told through the event bus, any other activity shows the dialog itself, and a
     * null activity does nothing. Otherwise the agreement is resubmitted silently only if both
     * local flags are set and both locally signed versions equal the cloud ones. Example: signed
     * privacy 3 against cloud 4 opens the signing page.
     */
    private void judgeSignType(Activity context, int cloudPrivacyVersion, int cloudTermsVersion, int signPrivacyVersion,
        int signTermsVersion, boolean hasSignTerms, boolean hasSignPrivacy, boolean needShowDialog) {
        if (needShowDialog) {
            if (context instanceof SpeedMainActivity) {
                LogManager.d(TAG, "post EventBusEvent");
                // eventBus到主页，界面更新
                EventBus.getDefault().post(new EventBusEvent(12));
            } else if (context != null) {
                LogManager.d(TAG, "showUpdatePrivacyDialog");
                // Dialog creation is posted to the activity's UI thread because this path is
                // reached from an HTTP callback.
                context.runOnUiThread(() -> getInstance().showUpdatePrivacyDialog(context, true, null));
            }
            return;
        }
        if (hasSignTerms && hasSignPrivacy && signPrivacyVersion == cloudPrivacyVersion
            && signTermsVersion == cloudTermsVersion) {
            submitIssue(true, null);
        } else {
            // 本地签署记录不是最新隐私声明/用户协议版本，跳转签署页面
            jumpToPrivacyActivitySign(context);
        }
    }

    /**
     * 跳转更新隐私声明&&用户协议签名页
     *
     * @param activity 启动页面，为空时使用应用上下文
     */
    private void jumpToPrivacyActivitySign(Activity activity) {
        // With a null activity the intent is started from the application context.
        Context context = activity != null ? activity : ContextHolder.getContext();
        Intent intent = PrivacyContractActivity.getIntentToPrivacyContractActivity(context, false, false);
        IntentUtils.safeStartActivity(context, intent);
    }

    /**
     * Decides the sign type and next step for a logged-in user. Example: privacy entry
     * isAgree=true and needSign=true, terms entry needSign=false; the result is sign type 0 and
     * judgeSignType with needShowDialog=true, so a privacy-only dialog appears.
     */
    private void onSearchIssueSuccessWithLogin(SearchIssueResponse response, Activity context) {
        if (response == null) {
            return;
        }
        long growUpSignIndication = response.getGrowUpSignIndication();
        LogManager.i(TAG, "growUpSignIndication = " + growUpSignIndication);
        // Growth indications short-circuit all per-agreement checks below.
        if (growUpSignIndication == GROW_UP_TYPE_NOTIFY_DIALOG || growUpSignIndication == GROW_UP_TYPE_WELCOME) {
            mSignType = 1;
            // growth Indication: 1-弹窗提醒，2-欢迎推荐
            jumpToPrivacyActivitySign(context);
            return;
        }
        boolean hasSignLastTerms = PrivacyCacheData.getInstance().isHasSignTerms();
        boolean hasSignLastPrivacy = PrivacyCacheData.getInstance().isHasSignPrivacy();
        List<SearchIssueResponse.SignInfoBean> signInfoList = response.getSignInfo();
        // With no sign records from the cloud, the local cache decides: a user with both local
        // flags gets a silent agreement for both, and anyone else is sent to the signing page.
        if (signInfoList == null || signInfoList.size() == 0) {
            mSignType = 2;
            if (hasSignLastTerms && hasSignLastPrivacy) {
                // 老用户直接签署协议
                submitIssue(true, null);
            } else {
                jumpToPrivacyActivitySign(context);
            }
            return;
        }
        boolean isAgreePrivate = false;
        boolean isAgreeTerms = false;
        boolean privacyNeedSign = false;
        boolean termsNeedSign = false;
        int signPrivacyVersion = 0;
        int signTermsVersion = 0;
        // Entries of other types are ignored, and if a type appears twice the last entry wins.
        // Each matching entry also writes its signed version into the cache as a side effect.
        for (int i = 0; i < signInfoList.size(); i++) {
            SearchIssueResponse.SignInfoBean signInfoBean = signInfoList.get(i);
            int agrType = signInfoBean.getAgrType();
            boolean isAgree = signInfoBean.isIsAgree();
            boolean needSign = signInfoBean.isNeedSign();
            signInfoBean.getNewestVersion();
            int version = signInfoBean.getVersion();
            int matchedVersion = signInfoBean.getMatchedVersion();
            if (agrType == 361) {
                termsNeedSign = needSign;
                matchedTermsVersion = matchedVersion;
                // 是否同意用户协议
                isAgreeTerms = isAgree;
                // 云端拿到的最后一次签署用户协议版本
                PrivacyCacheData.getInstance().setSignTermsVersion(version);
                signTermsVersion = version;
            }
            if (agrType == 10163) {
                privacyNeedSign = needSign;
                matchedPrivacyVersion = matchedVersion;
                // 是否同意隐私声明
                isAgreePrivate = isAgree;
                // 云端拿到的最后一次签署隐私声明版本
                PrivacyCacheData.getInstance().setSignPrivacyVersion(version);
                signPrivacyVersion = version;
            }
        }

        // The user has agreed to at least one agreement, so only the ones needing re-sign matter.
        // If privacy needs signing, the type becomes 2 when terms also need it, and the forced
        // flag then guarantees the dialog; otherwise the type is 0. If only terms need signing,
        // the type is 1. When neither needs signing, nothing further happens beyond marking
        // privacy agreed.
        if (isAgreePrivate || isAgreeTerms) {
            if (privacyNeedSign) {
                if (termsNeedSign) {
                    mSignType = 2;
                    // Forcing this true makes judgeSignType show the dialog whenever both
                    // agreements need re-signing.
                    isAgreePrivate = true;
                } else {
                    mSignType = 0;
                }
                judgeSignType(context, matchedPrivacyVersion, matchedTermsVersion, signPrivacyVersion, signTermsVersion,
                    hasSignLastTerms, hasSignLastPrivacy, isAgreePrivate);
            } else {
                PrivacyCacheData.getInstance().setPrivateAgree(true);
                if (termsNeedSign) {
                    mSignType = 1;
                    judgeSignType(context, matchedPrivacyVersion, matchedTermsVersion, signPrivacyVersion,
                        signTermsVersion, hasSignLastTerms, hasSignLastPrivacy, isAgreeTerms);
                }
            }
            return;
        }
        // The user has agreed to neither, so both are signed and the dialog is skipped.
        // judgeSignType then decides only from the local cache against the matched versions.
        mSignType = 2;
        judgeSignType(context, matchedPrivacyVersion, matchedTermsVersion, signPrivacyVersion, signTermsVersion,
            hasSignLastTerms, hasSignLastPrivacy, false);
    }

    /**
     * Without login, only the matched versions are recorded and no signing step or dialog follows.
     */
    private void onSearchIssueSuccessWithOutLogin(SearchIssueVersionResponse response, Activity context) {
        if (response == null) {
            return;
        }
        List<SearchIssueVersionResponse.VersionInfoBean> versionInfoBeanList = response.getVersionInfo();
        // An agreement type missing from the list keeps its previous matched version.
        for (int i = 0; i < versionInfoBeanList.size(); i++) {
            SearchIssueVersionResponse.VersionInfoBean infoBean = versionInfoBeanList.get(i);
            int agrType = infoBean.getAgrType();
            int matchedVersion = infoBean.getMatchedVersion();
            if (agrType == 361) {
                matchedTermsVersion = matchedVersion;
            }
            if (agrType == 10163) {
                matchedPrivacyVersion = matchedVersion;
            }
        }
    }

    /**
     * 取消签名
     */
    public void cancelSign(PrivacyRequestCallback<SubmitIssueResponse> callback) {
        // Sign type 2 sends the disagreement for both agreements; with isAgree false, submitIssue
        // leaves the local cache untouched.
        mSignType = 2;
        submitIssue(false, callback);
    }

    /**
     * A stored account that differs from the current uid clears the cached privacy state before
     * querying, so the previous account's signatures do not satisfy the new account's checks. Both
     * branches query without a callback.
     */
    public void checkPrivacyWhenChangeAccount(Activity activity) {
        String lastAccount = CacheData.getInstance().getLastAccountMsg();
        if (TextUtils.isEmpty(lastAccount)) {
            LogManager.d(TAG, "searchIssue lastAccount == null");
            PrivacySubmitIssueManager.getInstance().searchPrivacyVersionFromCloud(null, activity);
        } else {
            if (!lastAccount.equals(AccountMessageProvider.getInstance().getAccountData("uid"))) {
                PrivacyCacheData.getInstance().resetData();
            }
            LogManager.d(TAG, "searchIssue checkPrivacyWhenChangeAccount");
            PrivacySubmitIssueManager.getInstance().searchPrivacyVersionFromCloud(null, activity);
        }
    }

    public int getMatchedPrivacyVersion() {
        return matchedPrivacyVersion;
    }

    public int getMatchedTermsVersion() {
        return matchedTermsVersion;
    }

    /**
     * Stamps the current time and copies the matched versions into the cache as signed, marks both
     * agreements and privacy as agreed, and enables UDID on the HTTP client. Called before any
     * query, it stores version 0 for both.
     */
    public void saveSign() {
        PrivacyCacheData.getInstance().setSignTime(System.currentTimeMillis());
        PrivacyCacheData.getInstance().setSignPrivacyVersion(matchedPrivacyVersion);
        PrivacyCacheData.getInstance().setSignTermsVersion(matchedTermsVersion);
        PrivacyCacheData.getInstance().setHasSignPrivacy(true);
        PrivacyCacheData.getInstance().setHasSignTerms(true);
        PrivacyCacheData.getInstance().setPrivateAgree(true);
        HttpClientManager.setEnableUDID(true);
    }

    /**
     * Asks about both agreement types, with the obtain-version flag mirroring login state.
     * Logged-in users query the agreement URL resolved for "ROOT" and get sign state; logged-out
     * users hit the request object's URL for versions only. The caller's callback receives -1
     * before the response is processed, so it reports only that the query returned.
     */
    public void searchPrivacyVersionFromCloud(PrivacyRequestCallback<Integer> requestCallback, Activity activity) {
        LogManager.i(TAG, "searchIssue() ");
        SearchIssueBean.AgrInfoBean terms = new SearchIssueBean.AgrInfoBean();
        terms.setAgrType(361);
        SearchIssueBean.AgrInfoBean privacy = new SearchIssueBean.AgrInfoBean();
        privacy.setAgrType(10163);

        List<SearchIssueBean.AgrInfoBean> agrInfoList = new ArrayList<>();
        agrInfoList.add(terms);
        agrInfoList.add(privacy);
        SearchIssueBean searchIssueBean = new SearchIssueBean();
        searchIssueBean.setAgrInfo(agrInfoList);
        searchIssueBean.setClientVersion("PetalSpeed " + VersionManger.getVersionName());
        searchIssueBean.setObtainVersion(AccountMessageProvider.getInstance().isLogin());
        String param = GsonUtil.fromBeanToString(searchIssueBean);
        if (AccountMessageProvider.getInstance().isLogin()) {
            String url = GrsManager.getInstance().synGetAgreementUrl("ROOT");
            PrivacyIssueManager.getInstance().issueQuery(param, url, new HttpCallBack<SearchIssueResponse>() {
                @Override
                public void onSuccess(SearchIssueResponse response) {
                    if (requestCallback != null) {
                        requestCallback.onSuccess(-1);
                    }
                    onSearchIssueSuccessWithLogin(response, activity);
                }

                @Override
                public void onFail(Throwable throwable) {
                    if (requestCallback != null) {
                        requestCallback.onFailed(throwable);
                    }
                }
            }, SearchIssueResponse.class);
        } else {
            SearchIssueRequest request = new SearchIssueRequest();
            String url = request.getUrl();
            PrivacyIssueManager.getInstance().issueGetVersion(param, url, new HttpCallBack<SearchIssueVersionResponse>() {
                @Override
                public void onSuccess(SearchIssueVersionResponse response) {
                    if (requestCallback != null) {
                        requestCallback.onSuccess(-1);
                    }
                    onSearchIssueSuccessWithOutLogin(response, activity);
                }

                @Override
                public void onFail(Throwable throwable) {
                    if (requestCallback != null) {
                        requestCallback.onFailed(throwable);
                    }
                }
            }, SearchIssueVersionResponse.class);
        }

    }

    /**
     * Empty values are ignored so an already stored account is not overwritten.
     */
    public void setLoginAccountMsg(String accountMsg) {
        if (TextUtils.isEmpty(accountMsg)) {
            return;
        }
        CacheData.getInstance().setLastAccountMsg(accountMsg);
    }

    /**
     * 弹出验证隐私声明二次确认
     */
    public void showUpdatePrivacyDialog(Activity context, boolean cloudGradeForPrivacy, PrivacyRequestCallback<SubmitIssueResponse> callback) {
        // A sign type of -1 suppresses the dialog.
        if (mSignType==-1){
            return;
        }
        // The first action handles refusal by caching the close-service flags and exiting the app.
        // The second handles acceptance: without cloudGradeForPrivacy it only saves the signature
        // locally, and with it the signature goes to the cloud with the given callback.
        IssueDialogUtil.showIssueDialog(context, mSignType, () -> {
            LogManager.i(TAG, "disAgree update privacy, signType:" + mSignType);
            QuitAppUtils.setCacheOnCloseService(false, true, true);
            QuitAppUtils.quitAppExit();
        }, () -> {
            if (!cloudGradeForPrivacy) {
                saveSign();
            } else {
                LogManager.i(TAG, "update sign /signType:" + mSignType);
                getInstance().submitIssue(true, callback);
            }
        });
    }

    /**
     * 是否同意签署协议
     */
    public void submitIssue(boolean isAgree, PrivacyRequestCallback<SubmitIssueResponse> requestCallback) {
        LogManager.i(TAG, "submitIssue() ");
        SignInfo.SignInfoBean termsBean = new SignInfo.SignInfoBean();
        termsBean.setAgrType(361);
        termsBean.setIsAgree(isAgree);
        SignInfo.SignInfoBean privateBean = new SignInfo.SignInfoBean();
        privateBean.setAgrType(10163);
        privateBean.setIsAgree(isAgree);

        List<SignInfo.SignInfoBean> signInfoList = new ArrayList<>();
        // Sign type 1 sends terms only, 0 sends privacy only and 2 sends both. Any other value
        // sends an empty list.
        switch (mSignType) {
            case 1:
                signInfoList.add(termsBean);
                break;
            case 0:
                signInfoList.add(privateBean);
                break;
            case 2:
                signInfoList.add(termsBean);
                signInfoList.add(privateBean);
                break;
            default:
                break;
        }

        SignInfo signInfo = new SignInfo();
        signInfo.setSignInfo(signInfoList);

        String url = GrsManager.getInstance().synGetAgreementUrl("ROOT");
        PrivacyIssueManager.getInstance().issueSign(signInfo, url, new HttpCallBack<SubmitIssueResponse>() {
            @Override
            public void onSuccess(SubmitIssueResponse response) {
                // Only an agreement updates the local cache, and here the save happens before the
                // caller's callback runs.
                if (isAgree) {
                    // 同意更新隐私声明保存数值
                    LogManager.i(TAG, "submitIssue sign success /signType:" + mSignType);
                    saveSign();
                }
                if (requestCallback != null){requestCallback.onSuccess(response);}
            }

            @Override
            public void onFail(Throwable throwable) {
                if (requestCallback != null){requestCallback.onFailed(throwable);}
                // 提交失败
                if (isAgree) {
                    LogManager.i(TAG, "submitIssue sign onFail /signType:" + mSignType);
                    saveSign();
                }
            }
        });
    }

    /**
     * Result callback for the public requests; the version query always reports -1 on success
     * rather than a version.
     */
    public interface PrivacyRequestCallback<T> {
        void onSuccess(T code);

        void onFailed(Throwable e);
    }
}
