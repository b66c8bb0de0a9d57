package com.huawei.hms.support.account.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.LocalAccount;
import com.huawei.hms.support.account.SignInActivity;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.feature.service.AuthService;

/**
 * Stand-in for HMS Account's sign-in service (sign-in is not rebuilt): works on the local account
 * state of {@link LocalAccount}.
 */
public class AccountAuthService implements AuthService {
    /** Silent sign-in without a signed-in account. */
    public static final int STATUS_SIGN_IN_REQUIRED = 2002;

    protected final Context context;

    protected final AccountAuthParams params;

    public AccountAuthService(Context context, AccountAuthParams params) {
        this.context = context.getApplicationContext();
        this.params = params;
    }

    @Override
    public Intent getSignInIntent() {
        return new Intent(context, SignInActivity.class);
    }

    /**
     * Succeeds with the signed-in account (and its current access token), fails while no account
     * is signed in.
     */
    public Task<AuthAccount> silentSignIn() {
        AuthAccount account = LocalAccount.current(context);
        if (account == null) {
            return Tasks.fromException(new ApiException(STATUS_SIGN_IN_REQUIRED, "sign in required"));
        }
        return Tasks.fromResult(account);
    }

    @Override
    public Task<Void> signOut() {
        LocalAccount.signOut(context);
        return Tasks.fromResult(null);
    }
}
