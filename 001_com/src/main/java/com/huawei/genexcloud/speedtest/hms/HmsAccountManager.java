/*
 * Singleton that drives interactive Huawei ID sign-in and sign-out and mirrors the signed-in
 * account into AccountMessageProvider. signIn builds the auth parameters and service on first use
 * and returns the sign-in intent to launch. The activity result then goes to signInResult, which
 * copies profile, uid, country and age data into the provider and enables login. signOut records
 * the current uid for privacy reporting, signs out the cached service if there is one, drops the
 * feedback access token and clears all stored account data.
 */
package com.huawei.genexcloud.speedtest.hms;

import android.content.Context;
import android.content.Intent;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.privacy.PrivacySubmitIssueManager;
import com.huawei.genexcloud.speedtest.util.FeedBackUtils;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;

public class HmsAccountManager {
    private static final String TAG = "HmsAccountManager";

    /**
     * In signInResult, failures with this status code are logged but show no toast.
     */
    public static final int ACCOUNT_CODE_2012 = 2012;
    private static volatile HmsAccountManager instance;

    private static final Object LOCK = new Object();

    /**
     * Shared by every sign-in request. It is filled when the instance is created, and signIn can
     * only be reached through that instance, so the list is ready before accountAuthParams is
     * built.
     */
    private static List<Scope> scopeList = new ArrayList<Scope>();

    public static HmsAccountManager getInstance() {
        if (instance == null) {
            synchronized (HmsAccountManager.class) {
                if (instance == null) {
                    instance = new HmsAccountManager();
                    // The scopes are added inside the creation block, so each one is added exactly
                    // once. ContextHolder must already hold a context at this point for getString
                    // to work.
                    scopeList.add(new Scope(ContextHolder.getContext().getString(R.string.scope_age_range)));
                    scopeList.add(new Scope(ContextHolder.getContext().getString(R.string.scope_country)));
                }
            }
        }
        return instance;
    }

    /**
     * Both are built lazily by signIn and then reused. The service stays bound to the context
     * passed when it was first created.
     */
    AccountAuthParams accountAuthParams;
    AccountAuthService accountAuthService;

    private void updateAgeRange(AuthAccount authAccount) {
        AccountMessageProvider.getInstance().updateAccountData("age_range", authAccount.getAgeRange());
        if (AccountMessageProvider.getInstance().isChildren()) {
            LogManager.d(TAG, "isChildren");
            CacheData.getInstance().setIsAddedServices(false);
        }
    }

    public synchronized Intent signIn(Context context) {
        if (context == null) {
            LogManager.w(TAG, "signIn context == null");
            return null;
        }
        synchronized (LOCK) {
            if (this.accountAuthParams == null) {
                this.accountAuthParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                        .setAccessToken().setProfile().setScopeList(scopeList).setUid().setIdToken().createParams();
            }
        }
        // The service is created only once. Later calls with a different context still use the
        // service bound to the first context, and signOut acts on this same instance.
        if (this.accountAuthService == null) {
            this.accountAuthService = AccountAuthManager.getService(context, this.accountAuthParams);
        }
        return new SafeIntent(this.accountAuthService.getSignInIntent());
    }

    public synchronized boolean signInResult(Intent data) {
        // Parses the intent returned by the sign-in activity. The outcome is read synchronously
        // through isSuccessful; the failure listener only logs and may show a toast.
        Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
        authAccountTask.addOnFailureListener(e -> {
            LogManager.w(TAG, "fail to login:", e);
            ApiException exception = null;
            if (e instanceof ApiException) {
                exception = (ApiException) e;
            }
            // A failure that is not an ApiException, or that has status 2012, is only logged.
            // Every other ApiException also shows the login-failed message.
            if (exception != null && exception.getStatusCode() != ACCOUNT_CODE_2012) {
                ToastUtil.showToastShort(ContextHolder.getContext().getString(R.string.login_fail));
            }
        });
        if (authAccountTask.isSuccessful()) {
            AuthAccount authAccount = authAccountTask.getResult();
            if (authAccount != null) {
                String countryCode = authAccount.getCountryCode();
                String serviceCountryCode = authAccount.getServiceCountryCode();
                LogManager.d(TAG, "countryCode = " + countryCode + ",serviceCountryCode = " +
                        serviceCountryCode);

                AccountMessageProvider.getInstance().
                        updateAccountData("user_photo", authAccount.getAvatarUriString());
                AccountMessageProvider.getInstance().
                        updateAccountData("user_name", authAccount.getDisplayName());
                AccountMessageProvider.getInstance().
                        updateAccountData("server_auth_code", authAccount.getAuthorizationCode());
                AccountMessageProvider.getInstance().
                        updateAccountData("uid", authAccount.getUid());

                // Login is enabled before the age and country fields are written. updateAgeRange
                // then writes age_range again and may clear the added-services flag for a child
                // account.
                AccountMessageProvider.getInstance().enableLogin(true);
                AccountMessageProvider.getInstance().updateAccountData("age_range", authAccount.getAgeRange());
                AccountMessageProvider.getInstance().updateAccountData("country_code", countryCode);
                AccountMessageProvider.getInstance().updateAccountData("service_country_code", serviceCountryCode);
                updateAgeRange(authAccount);
                return true;
            }
        }
        // Reached when the task did not succeed or returned no account. The provider is left
        // untouched in that case.
        return false;
    }

    public synchronized void signOut() {
        // The uid must be read here, before clearAllAccountDatas below removes it.
        PrivacySubmitIssueManager.getInstance().setLoginAccountMsg(AccountMessageProvider.getInstance().getAccountData("uid"));
        // If signIn was never called in this process there is no service, so only the local token
        // and account data are cleared.
        if (this.accountAuthService != null) {
            this.accountAuthService.signOut();
            LogManager.i(TAG, "signOut()  EventBusEvent");
        }
        FeedBackUtils.cleanAccessToken();
        AccountMessageProvider.getInstance().clearAllAccountDatas();
    }

}
