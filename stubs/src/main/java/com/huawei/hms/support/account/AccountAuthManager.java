package com.huawei.hms.support.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

/**
 * Stand-in for HMS Account's entry point (sign-in is not rebuilt).
 */
public final class AccountAuthManager {
    /** The sign-in screen was left without a result. */
    public static final int STATUS_CANCELED = 2012;

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        return new AccountAuthService(context, params);
    }

    /**
     * Reads the result of the sign-in screen: the account, or an ApiException with the status.
     */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (data == null) {
            return Tasks.fromException(new ApiException(STATUS_CANCELED, "sign in canceled"));
        }
        int status = data.getIntExtra(SignInActivity.EXTRA_STATUS, STATUS_CANCELED);
        Bundle account = data.getBundleExtra(SignInActivity.EXTRA_ACCOUNT);
        if (status != 0 || account == null) {
            return Tasks.fromException(new ApiException(status, "sign in failed"));
        }
        return Tasks.fromResult(AuthAccount.fromBundle(account));
    }
}
