package com.huawei.hms.support.feature.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;

/**
 * Stand-in for HMS Account's common sign-in service (the SDK is not served).
 */
public interface AuthService {
    /**
     * The Activity intent the app starts for result to sign in.
     */
    Intent getSignInIntent();

    Task<Void> signOut();
}
