package com.huawei.hms.support.hwid.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.feature.service.AuthService;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Stand-in for HMS Account's older sign-in service (sign-in is not rebuilt): the same local
 * account state as AccountAuthService.
 */
public class HuaweiIdAuthService implements AuthService {
    private final AccountAuthService service;

    public HuaweiIdAuthService(Context context, AccountAuthParams params) {
        service = new AccountAuthService(context, params);
    }

    @Override
    public Intent getSignInIntent() {
        return service.getSignInIntent();
    }

    public Task<AuthHuaweiId> silentSignIn() {
        TaskCompletionSource<AuthHuaweiId> source = new TaskCompletionSource<>();
        Task<AuthAccount> task = service.silentSignIn();
        // Both tasks here are already complete when returned, while the SDK's silentSignIn
        // completes later.
        if (task.isSuccessful()) {
            source.setResult(new AuthHuaweiId(task.getResult()));
        } else {
            source.setException(task.getException());
        }
        return source.getTask();
    }

    @Override
    public Task<Void> signOut() {
        return service.signOut();
    }
}
