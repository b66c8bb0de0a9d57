package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.account.result.AuthAccount;

/**
 * Stand-in for HMS Account's older name of the signed-in account (the SDK is not served).
 */
public class AuthHuaweiId extends AuthAccount {
    public AuthHuaweiId(AuthAccount account) {
        super(account);
    }
}
