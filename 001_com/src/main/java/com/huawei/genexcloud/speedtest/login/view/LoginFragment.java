/*
 * Base fragment with the same sign-in and sign-out flow as the activity variant, except that each
 * sign-in carries a business code posted with the result event so subscribers can tell which
 * request it answers. signInWithCode stores the code and launches the sign-in activity with
 * request 1002. onActivityResult then posts event 1 or 2 with the stored code, while sign-out
 * posts event 3 without a code.
 */
package com.huawei.genexcloud.speedtest.login.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.hms.HmsAccountManager;
import com.huawei.hms.network.speedtest.common.ui.fragment.BaseFragment;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class LoginFragment extends BaseFragment {
    private static final int REQUEST_SIGN_IN_LOGIN = 1002;
    private static final String TAG = "LoginFragment";
    /**
     * Code of the pending sign-in, 0 when none was given; it is reset to 0 after a failed sign-in
     * but kept after a success until the next signInWithCode overwrites it.
     */
    private int businessCode;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogManager.i(TAG, "onActivityResult:");
        if (requestCode == REQUEST_SIGN_IN_LOGIN) {
            if (HmsAccountManager.getInstance().signInResult(data)) {
                EventBus.getDefault().post(new EventBusEvent(1, Integer.valueOf(this.businessCode)));
                return;
            }
            EventBus.getDefault().post(new EventBusEvent(2, Integer.valueOf(this.businessCode)));
            this.businessCode = 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Plain sign-in, reported with business code 0.
     */
    public synchronized void signIn() {
        signInWithCode(0);
    }

    public synchronized void signInWithCode(int businessCode) {
        if (DeviceUtil.isHuaweiMobile()) {
            // Fetched on the calling thread and captured by the task; a null context, as when the
            // fragment is not attached, skips sign-in silently.
            Context context = getContext();
            if (context != null) {
                if (NetUtil.isNoNetwork()) {
                    ToastUtil.showToastShort(context.getString(R.string.network_not_connected_hint));
                } else {
                    // Stored only when a sign-in will actually start, so the no-network toast path
                    // leaves the previous code in place.
                    this.businessCode = businessCode;
                    LogManager.i(TAG, "signInWithCode: " + this.businessCode);
                    ThreadPoolExecutorUtil.getInstance().execute(
                            () -> startActivityForResult(HmsAccountManager.getInstance().signIn(context), 1002));
                }
            }
        }
    }

    public void signOut() {
        LogManager.i(TAG, "signOut()");
        ToastUtil.toastCenterMessage(getResources().getString(R.string.account_quit_success));
        // The toast appears before sign-out runs; event 3 follows from the pool thread.
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            HmsAccountManager.getInstance().signOut();
            EventBus.getDefault().post(new EventBusEvent(3));
        });
    }
}
