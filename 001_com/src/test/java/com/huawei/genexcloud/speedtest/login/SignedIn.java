package com.huawei.genexcloud.speedtest.login;

import com.huawei.genexcloud.speedtest.hms.CheckHmsLoginStatusRunnable;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.support.account.LocalAccount;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support: the phone's HUAWEI ID is signed in, and the app picks the account up the way it
 * does on an account broadcast (CheckHmsLoginStatusRunnable, silent sign-in).
 */
public final class SignedIn {
    private SignedIn() {
    }

    public static String account() {
        LocalAccount.signIn(RuntimeEnvironment.getApplication());
        new CheckHmsLoginStatusRunnable(login -> { }).run();
        MainLooper.until(() -> AccountMessageProvider.getInstance().isLogin());
        return AccountMessageProvider.getInstance().getAccountData("uid");
    }
}
