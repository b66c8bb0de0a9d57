package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.account.result.AuthAccount;

/**
 * Stand-in for HMS Account's sign-in screen (sign-in is not rebuilt): it signs the device's local
 * account in at once and returns it as the result the app parses with
 * AccountAuthManager.parseAuthResultFromIntent. With no account on the device it returns status
 * {@link #STATUS_NO_ACCOUNT}.
 */
public class SignInActivity extends Activity {
    public static final String EXTRA_STATUS = "status";

    public static final String EXTRA_ACCOUNT = "account";

    public static final int STATUS_NO_ACCOUNT = 2001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AuthAccount account = LocalAccount.signIn(this);
        Intent data = new Intent();
        if (account != null) {
            data.putExtra(EXTRA_STATUS, 0);
            data.putExtra(EXTRA_ACCOUNT, account.toBundle());
            setResult(RESULT_OK, data);
        } else {
            data.putExtra(EXTRA_STATUS, STATUS_NO_ACCOUNT);
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }
}
