package com.huawei.genexcloud.speedtest.login;

import com.huawei.genexcloud.speedtest.application.GlobalInit;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.hms.CheckHmsLoginStatusRunnable;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.support.account.LocalAccount;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support: a returning user (consent given, the app set up as the splash does it) whose
 * phone's HUAWEI ID is signed in; the app picks the account up the way it does on an account
 * broadcast (CheckHmsLoginStatusRunnable, silent sign-in).
 */
public final class SignedIn {
    private SignedIn() {
    }

    public static String account() {
        // A returning user: consent given, so the splash ran the app's set-up.
        AccountMessageProvider.getInstance().clearAllAccountDatas();
        PrivacyCacheData.getInstance().resetData();
        PrivacyCacheData.getInstance().setPrivateAgree(true);
        GlobalInit.getInstance().initWithPrivacySync();
        LocalAccount.signIn(RuntimeEnvironment.getApplication());
        new CheckHmsLoginStatusRunnable(login -> { }).run();
        MainLooper.until(() -> AccountMessageProvider.getInstance().isLogin());
        return AccountMessageProvider.getInstance().getAccountData("uid");
    }
}
