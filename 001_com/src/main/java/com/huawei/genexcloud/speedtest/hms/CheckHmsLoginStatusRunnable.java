/*
 * Checks whether a Huawei ID is signed in on the device and, if so, refreshes the cached account
 * profile. run() queries the HMS account content provider. A negative answer goes straight to the
 * callback as false. A positive answer starts a silent sign-in: on success it stores profile
 * fields, enables login, reports true and posts an event, and on failure it reports false and
 * posts a different event. Results from postLoginState are delivered through the main looper. The
 * early exit in run() when no context exists is the exception: it calls back directly on the
 * current thread.
 */
package com.huawei.genexcloud.speedtest.hms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CheckHmsLoginStatusRunnable implements Runnable {
    private static final String TAG = "CheckHmsLoginStatusRunnable";

    /**
     * Optional receiver of the result. When it is null, status callbacks are skipped, but account
     * data and bus events are still written.
     */
    private StatusCalback calback;

    public interface StatusCalback {
        void onLoginStatus(final boolean login);
    }

    public CheckHmsLoginStatusRunnable(StatusCalback calback) {
        this.calback = calback;
    }

    /**
     * Posts through a new main-looper Handler, so onLoginStatus runs on the main thread whichever
     * thread the task listeners use.
     */
    private void postLoginState(final boolean login) {
        if (calback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> calback.onLoginStatus(login));
        }
    }

    /**
     * Stores the age range first and only then consults isChildren(). When that reports a child
     * account, the added-services flag in CacheData is switched off.
     */
    private void updateAgeRange(AuthHuaweiId authAccount) {
        AccountMessageProvider.getInstance().updateAccountData("age_range", authAccount.getAgeRange());
        if (AccountMessageProvider.getInstance().isChildren()) {
            LogManager.d(TAG, "isChildren");
            CacheData.getInstance().setIsAddedServices(false);
        }
    }

    /**
     * Asks for ID token, uid, access token and the age-range and country scopes, then signs in
     * silently. The result arrives asynchronously through the success and failure listeners below.
     */
    private void updateUserData() {
        List<Scope> scopeList = new ArrayList<Scope>();
        scopeList.add(new Scope(ContextHolder.getContext().getString(R.string.scope_age_range)));
        scopeList.add(new Scope(ContextHolder.getContext().getString(R.string.scope_country)));
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(
                HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setIdToken().setUid().setAccessToken().setScopeList(scopeList).createParams();

        Task<AuthHuaweiId> task = HuaweiIdAuthManager.getService(ContextHolder.getContext(), authParams).silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId huaweiAccount) {
                // A null account ends the flow here, with no callback, no event and no stored
                // data.
                if (huaweiAccount == null) {
                    LogManager.i(TAG, "authHuaweiId is null.");
                    return;
                }
                LogManager.i(TAG, "updateUserData success, " + "nameEmpty: "
                        + TextUtils.isEmpty(huaweiAccount.getDisplayName()) + ", pathEmpty: "
                        + TextUtils.isEmpty(huaweiAccount.getAvatarUriString()));

                AccountMessageProvider.getInstance().
                        updateAccountData("user_photo", huaweiAccount.getAvatarUriString());
                AccountMessageProvider.getInstance().
                        updateAccountData("user_name", huaweiAccount.getDisplayName());
                AccountMessageProvider.getInstance().
                        updateAccountData("server_auth_code", huaweiAccount.getAuthorizationCode());
                AccountMessageProvider.getInstance().
                        updateAccountData("uid", huaweiAccount.getUid());
                AccountMessageProvider.getInstance().
                        updateAccountData("country_code", huaweiAccount.getCountryCode());
                AccountMessageProvider.getInstance().
                        updateAccountData("service_country_code", huaweiAccount.getServiceCountryCode());

                // The order is: profile fields, login flag, callback, event, then age range.
                // Observers of the event may therefore run before age_range and the child flag are
                // updated.
                AccountMessageProvider.getInstance().enableLogin(true);
                postLoginState(true);
                EventBus.getDefault().post(new EventBusEvent(1));
                updateAgeRange(huaweiAccount);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Every failure of the silent sign-in, whatever its cause, is reported to the
                // callback as logged out.
                LogManager.i(TAG, "the token update failed!");
                postLoginState(false);
                EventBus.getDefault().post(new EventBusEvent(2));
            }
        });
    }

    @Override
    public void run() {
        Context ctx = ContextHolder.getContext();
        // Without an application context the provider cannot be queried. The result is false and
        // is delivered synchronously on the calling thread rather than through the main looper.
        if (ctx == null) {
            if (calback != null) {
                calback.onLoginStatus(false);
            }
            return;
        }
        ContentResolver contentResolver = ctx.getContentResolver();
        boolean hasLogin = false;
        // HMS account provider reports whether an account is signed in on the device
        Uri hmsIsLoginUri = Uri.parse("content://com.huawei.hwid.api.provider/has_login");
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(hmsIsLoginUri, null, null, null, null);
            // Only the first row is read. A null cursor, an empty result or a hasLogin value other
            // than 1 leaves hasLogin false.
            if (cursor != null && cursor.moveToFirst()) {
                hasLogin = cursor.getInt(cursor.getColumnIndex("hasLogin")) == 1;
            }
        } finally {
            // Runs even if reading the column throws, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        if (hasLogin) {
            LogManager.i(TAG, "hms have login");
            updateUserData();
        } else {
            postLoginState(false);
            LogManager.i(TAG, "hms not login");
        }
    }
}
