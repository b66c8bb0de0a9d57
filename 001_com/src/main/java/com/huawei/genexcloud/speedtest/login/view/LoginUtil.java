/*
 * Runs the account sign-in flow in a nearly invisible one-pixel activity, reports the outcome over
 * EventBus, and offers static sign-out helpers. A caller uses signIn, which returns true at once
 * if a uid is cached and otherwise starts this activity with the business code as an extra.
 * onCreate reads that code and calls signInWithCode, which fetches the sign-in intent on a pool
 * thread and starts it for result. onActivityResult posts event type 1 or 2 carrying the business
 * code, clears the code and finishes; sign-out runs on the pool and posts event type 3.
 */
package com.huawei.genexcloud.speedtest.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.hms.HmsAccountManager;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import org.greenrobot.eventbus.EventBus;

public class LoginUtil extends Activity {

    /**
     * Indicates the key in intent.
     */
    public static final String EXTRA_BUSINESS_CODE = "businessCode";

    /**
     * login operation code.
     */
    private static final int REQUEST_SIGN_IN_LOGIN = 1002;

    private static final String TAG = "LoginUtil";

    /**
     * Minimum gap in milliseconds between two launches from signIn.
     */
    private static final long SIGNIN_INTERVAL = 1000L;

    /**
     * Static, so the throttle spans all callers; only a real launch updates it, never the
     * signed-in or null-context paths.
     */
    private static long lastSignInTime = 0L;

    /**
     * Business code corresponding to the start activity for which sign-in is performed
     */
    private int businessCode;

    /**
     * External Interface for Login
     *
     * @param activity Context used to start the sign-in activity
     * @param businessCode Request code, which is used to concatenate service logic.
     * @return If true, the user has already logged in and no sign-in is started.
     */
    public static boolean signIn(Context activity, int businessCode) {
        // A non-empty cached uid counts as signed in; null and "" both fall through to starting
        // the flow.
        if (!TextUtils.isEmpty(AccountMessageProvider.getInstance().getAccountData("uid"))) {
            LogManager.i(TAG, "already signed in");
            return true;
        }

        if (activity == null) {
            return false;
        }

        // Example: a launch at t=10000 stores 10000, so a call at 10500 gives 500 < 1000 and
        // returns false without starting anything, while one at 11000 goes through.
        if (System.currentTimeMillis() - lastSignInTime < SIGNIN_INTERVAL) {
            return false;
        }

        Intent intent = new Intent(activity, LoginUtil.class);
        intent.putExtra(EXTRA_BUSINESS_CODE, businessCode);
        // Needed because the caller may pass a non-Activity Context, from which startActivity
        // requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        lastSignInTime = System.currentTimeMillis();
        activity.startActivity(intent);
        // False here only means the user was not yet signed in; the actual outcome arrives later
        // through EventBus, not through this return value.
        return false;
    }

    /**
     * Procedure for Starting Sign In
     * @param businessCode Service code.
     */
    private synchronized void signInWithCode(final int businessCode) {
        if (!DeviceUtil.isHuaweiMobile()) {
            return;
        }

        // Without network the user sees a toast and the activity closes before any sign-in
        // attempt, so no result event is posted.
        if (NetUtil.isNoNetwork()) {
            ToastUtil.showToastShort(getApplicationContext().
                getString(R.string.network_not_connected_hint));
            this.businessCode = 0;
            finish();
            return;
        }

        LogManager.i(TAG, "signInWithCode: " + businessCode);
        // The sign-in intent is fetched and started off the main thread; each failure inside
        // clears businessCode and finishes without posting a result event.
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            Intent intent = HmsAccountManager.getInstance().signIn(LoginUtil.this);
            if (intent == null) {
                LogManager.i(TAG, "signInWithCode intent = null");
                this.businessCode = 0;
                finish();
                return;
            }

            try {
                startActivityForResult(new SafeIntent(intent), REQUEST_SIGN_IN_LOGIN);
            } catch (AndroidRuntimeException exception) {
                LogManager.i(TAG, "signInWithCode exception: " + exception.getClass().getName());
                this.businessCode = 0;
                finish();
            }
        });
    }

    /**
     * User sign out procedure
     */
    public static void signOut() {
        LogManager.i(TAG, "signOut()");
        // The toast is shown on the calling thread right away, before the sign-out work on the
        // pool has run.
        ToastUtil.toastCenterMessage(ContextHolder.getContext().getResources().getString(R.string.account_quit_success));
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            HmsAccountManager.getInstance().signOut();
            EventBusEvent events = new EventBusEvent(3);
            EventBus.getDefault().post(events);
        });
    }

    /**
     * User sign out procedure without toast
     */
    public static void signOutWithoutToast() {
        LogManager.i(TAG, "signOutWithoutToast()");
        // Same as signOut but silent; callers learn of it only through the type-3 event posted
        // after the account sign-out call returns.
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            HmsAccountManager.getInstance().signOut();
            EventBusEvent events = new EventBusEvent(3);
            EventBus.getDefault().post(events);
        });
    }

    /**
     * Sign In Callback
     * @param requestCode Request code.
     * @param resultCode Result code.
     * @param data Result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogManager.i(TAG, "onActivityResult:");
        // Results for other request codes are ignored and the activity stays open.
        if (requestCode == REQUEST_SIGN_IN_LOGIN) {
            // signInResult picks type 1 or type 2; both carry the business code read in onCreate,
            // so subscribers can tell which request triggered the sign-in.
            if (HmsAccountManager.getInstance().signInResult(data)) {
                EventBus.getDefault().post(new EventBusEvent(1, businessCode));
            } else {
                EventBus.getDefault().post(new EventBusEvent(2, businessCode));
            }
            this.businessCode = 0;
            finish();
        }
    }

    /**
     * Entry Point for Starting the activity
     * @param savedInstanceState Parameters passed during activity creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        Window window = getWindow();
        // The window is pinned to the top-left and shrunk to 1x1 pixel, with a transparent status
        // bar, so the activity hosts the flow without visibly covering the caller.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
        LogManager.i(TAG, "onCreate");
        // A missing extra gives business code 0, the same value the failure paths reset to.
        businessCode = new SafeIntent(getIntent()).getIntExtra(EXTRA_BUSINESS_CODE, 0);
        signInWithCode(businessCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.i(TAG, "onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogManager.i(TAG, "onResume");
    }
}
