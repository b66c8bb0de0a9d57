/*
 * Listens for Huawei ID account-removal and profile-change broadcasts and clears the cached
 * account when a broadcast concerns the signed-in user. onReceiveMsg drops a broadcast if it
 * arrives within HANDLER_LIMIT of mLastTime, if there is no context, if the app is not logged in,
 * or if the action is empty. Otherwise it hands the action to handlerLoginOut. That method
 * re-checks the device login state with CheckHmsLoginStatusRunnable and acts only when HMS reports
 * no signed-in account. AppLifePeriodListener registers the receiver using getFilter.
 */
package com.huawei.genexcloud.speedtest.hms;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.genexcloud.speedtest.privacy.PrivacySubmitIssueManager;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

import org.greenrobot.eventbus.EventBus;

public class HmsBroadcastReceiver extends SafeBroadcastReceiver {
    private static final String TAG = "HmsBroadcastReceiver";

    public static final String LOGOUT_ACTION = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";
    public static final String HMS_LOGIN_ACTION_ACCOUNTS_INFO_CHANGED = "com.huawei.hwid.ACTION_HEAD_PIC_CHANGE";

    /**
     * Reference time for the throttle in onReceiveMsg, compared against
     * SystemClock.elapsedRealtime(), which counts from boot.
     */
    private long mLastTime = 0;

    private static final long HANDLER_LIMIT =  1000; // milliseconds


    private void clearData() {
        AccountMessageProvider.getInstance().clearAllAccountDatas();
    }

    /**
     * Both actions must be registered for the receiver to see the events handled in
     * handlerLoginOut. AppLifePeriodListener.onAppLaunch passes this filter at registration.
     */
    public static IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOGOUT_ACTION);
        filter.addAction(HMS_LOGIN_ACTION_ACCOUNTS_INFO_CHANGED);
        return filter;
    }

    /**
     * The status check runs on the thread pool, and its callback arrives on the main thread.
     * Whenever the account is not signed in, the cached uid is recorded for privacy reporting,
     * even if the intent has no extras. Data is cleared only when some extra equals that uid,
     * so a broadcast about another account leaves the cache intact.
     */
    private void handlerLoginOut(final String action, SafeIntent intent) {
        ThreadPoolExecutorUtil.getInstance().execute(new CheckHmsLoginStatusRunnable(new CheckHmsLoginStatusRunnable.StatusCalback() {
            @Override
            public void onLoginStatus(boolean isLogin) {
                // Repeats the filter's actions, so any other action reaching this method is
                // ignored.
                if (LOGOUT_ACTION.equals(action) || HMS_LOGIN_ACTION_ACCOUNTS_INFO_CHANGED.equals(action)) {
                    if (!isLogin) {
                        Bundle bundle = intent.getExtras();
                        String code = AccountMessageProvider.getInstance().getAccountData("uid");
                        PrivacySubmitIssueManager.getInstance().setLoginAccountMsg(code);
                        if (bundle == null) {
                            return;
                        }

                        // every extra is compared against the stored uid
                        for (String key : bundle.keySet()) {
                            // getString returns null for extras that are not strings, and null
                            // never equals the uid, so only string extras can match.
                            String value = bundle.getString(key);
                            if (code.equals(value)) {
                                clearData();
                                EventBus.getDefault().post(new EventBusEvent(3));
                                // The data is cleared and the event posted at most once per
                                // broadcast, even if several extras match.
                                break;
                            }
                        }
                    }
                }
            }
        }));
    }

    public boolean checkLogin() {
        return AccountMessageProvider.getInstance().isLogin();
    }

    @Override
    public void onReceiveMsg(Context context, final Intent intent) {
        // A broadcast arriving less than HANDLER_LIMIT milliseconds after mLastTime is dropped.
        // For example, with mLastTime 1000 and elapsedRealtime 1500, the difference of 500 is
        // below 1000 and the broadcast is ignored.
        if (SystemClock.elapsedRealtime() - mLastTime  < HANDLER_LIMIT) {
            return;
        }
        if (ContextHolder.getContext() == null) {
            LogManager.d(TAG,"context is empty");
            return;
        }

        // With no login held by the app there is no cached account to clear, so the status check
        // is skipped.
        if (!checkLogin()) {
            return;
        }
        String action = intent.getAction();
        if (action == null || TextUtils.isEmpty(action)) {
            return;
        }
        // Wrapped in SafeIntent before being captured by the callback that runs after the
        // background status check.
        handlerLoginOut(action, new SafeIntent(intent));
    }
}
