/*
 * Base activity that starts account sign-in and sign-out through HmsAccountManager and reports the
 * outcome on the default EventBus: event code 1 after a successful sign-in, 2 after a failed one
 * and 3 after sign-out. signIn launches the sign-in activity with request code 1002, and
 * onActivityResult recognises that code to post the result.
 */
package com.huawei.genexcloud.speedtest.login.view;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.hms.HmsAccountManager;
import com.huawei.hms.network.speedtest.common.ui.activity.BaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class LoginActivity extends BaseActivity {
    /**
     * Must equal the literal request code passed in signIn, or sign-in results would not be
     * recognised.
     */
    private static final int REQUEST_SIGN_IN_LOGIN = 1002;
    private static final String TAG = "LoginActivity";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogManager.i(TAG, "onActivityResult:");
        if (requestCode == REQUEST_SIGN_IN_LOGIN) {
            if (HmsAccountManager.getInstance().signInResult(data)) {
                EventBus.getDefault().post(new EventBusEvent(1));
            } else {
                EventBus.getDefault().post(new EventBusEvent(2));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public synchronized void signIn() {
        LogManager.i(TAG, "signIn.");
        // Sign-in is attempted only when DeviceUtil reports a Huawei device; otherwise the call
        // does nothing, and with no network a toast is shown instead.
        if (DeviceUtil.isHuaweiMobile()) {
            if (NetUtil.isNoNetwork()) {
                ToastUtil.showToastShort(getApplicationContext().getString(R.string.network_not_connected_hint));
            } else {
                // The sign-in intent is built on a pool thread, and the activity is started from
                // that same thread.
                ThreadPoolExecutorUtil.getInstance().execute(
                        () -> startActivityForResult(HmsAccountManager.getInstance().signIn(this), 1002));
            }
        }
    }

    public void signOut() {
        LogManager.i(TAG, "signOut()");
        // The success toast appears before the sign-out task runs; event 3 is posted from the pool
        // thread once signOut returns.
        ToastUtil.toastCenterMessage(getResources().getString(R.string.account_quit_success));
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            HmsAccountManager.getInstance().signOut();
            EventBus.getDefault().post(new EventBusEvent(3));
        });
    }
}
