/*
 * Checks that, once the app-launch listener has run, an accounts-changed broadcast makes the app
 * read the profile again and a logout broadcast carrying the signed-in uid clears the stored
 * account. The profile name comes from the hms.account.name system property, so the test changes
 * that property before broadcasting and then polls the account store for the new name. The local
 * account is signed out before the logout broadcast goes out, after which both the login state and
 * the login flag must read false.
 */
package com.huawei.genexcloud.speedtest.hms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.login.SignedIn;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.support.account.LocalAccount;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The account-change receiver, registered at app launch: a changed profile is read again by
 * silent sign-in; removing the account on the phone clears the app's account data.
 */
@RunWith(RobolectricTestRunner.class)
public class HmsBroadcastReceiverTest {
    @After
    public void tearDown() {
        // The property is JVM-wide, so clearing it keeps the changed name from leaking into later
        // tests.
        System.clearProperty("hms.account.name");
    }

    @Test
    public void followsAccountChangesOnThePhone() {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        String uid = SignedIn.account();
        new AppLifePeriodListener(app).onAppLaunch();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));

        System.setProperty("hms.account.name", "New Name");
        app.sendBroadcast(new Intent(HmsBroadcastReceiver.HMS_LOGIN_ACTION_ACCOUNTS_INFO_CHANGED));
        MainLooper.until(() -> "New Name".equals(AccountMessageProvider.getInstance().getAccountData("user_name")));

        LocalAccount.signOut(app);
        // The extra carries the uid read at the start, so the receiver is told about the account
        // that was actually signed in.
        app.sendBroadcast(new Intent(HmsBroadcastReceiver.LOGOUT_ACTION).putExtra("userId", uid));
        MainLooper.until(() -> !AccountMessageProvider.getInstance().isLogin());
        assertEquals("", AccountMessageProvider.getInstance().getAccountData("user_name"));
        // Removal must also turn loginEnabled off, not only clear the login state and the stored
        // name.
        assertFalse(AccountMessageProvider.getInstance().loginEnabled());
    }
}
