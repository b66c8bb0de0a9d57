/*
 * Plays sign-in from the mine tab end to end: tapping the account name starts LoginUtil, which
 * starts the account sign-in screen for a result, and the test builds that screen and hands its
 * result back to LoginUtil itself. The before-method sets the manufacturer, zeroes the sign-in
 * throttle, clears the account data and opens the main activity on the mine tab. One test checks
 * the name shown after sign-in and the prompt shown after sign-out. The other empties the account
 * uid property, so sign-in fails and the prompt stays.
 */
package com.huawei.genexcloud.speedtest.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.login.view.LoginUtil;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.support.account.LocalAccount;
import com.huawei.hms.support.account.SignInActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

/**
 * Sign in from the mine tab on a Huawei phone: the tab shows the account's name (EventBus 1);
 * signing out puts the sign-in prompt back (EventBus 3); a failed sign-in (EventBus 2) leaves it
 * and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginUtilTest {
    private SpeedMainActivity main;

    private TextView name;

    @Before
    public void openMineTab() throws ReflectiveOperationException {
        // Set before the activity is built, so the screen is created with this manufacturer
        // already in place.
        ShadowBuild.setManufacturer("HUAWEI");
        // A fresh app process: no sign-in tap to throttle against (one JVM runs all tests).
        Field last = LoginUtil.class.getDeclaredField("lastSignInTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        AccountMessageProvider.getInstance().clearAllAccountDatas();
        // The data "mine" in the launch intent puts the main screen on the mine tab, where
        // account_name is found.
        main = Robolectric.buildActivity(SpeedMainActivity.class, new Intent().setData(Uri.parse("mine")))
                .setup().get();
        name = main.findViewById(R.id.account_name);
    }

    /** Taps the name and plays the sign-in screen the tap opens. */
    private LoginUtil tapNameAndSignIn() {
        MainLooper.tap(name);
        // The tap starts LoginUtil through the application, so its intent is read from the
        // application's started activities.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginUtil.class.getName(), login.getComponent().getClassName());
        LoginUtil host = Robolectric.buildActivity(LoginUtil.class, login).setup().get();
        ShadowActivity.IntentForResult[] hub = new ShadowActivity.IntentForResult[1];
        // The sign-in screen may be started only later on the looper, so this polls; the
        // one-element array lets the lambda keep the intent it found.
        MainLooper.until(() -> (hub[0] = shadowOf(host).getNextStartedActivityForResult()) != null);
        assertEquals(SignInActivity.class.getName(), hub[0].intent.getComponent().getClassName());
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, hub[0].intent).setup().get();
        // Robolectric does not pass results between activities by itself, so the sign-in screen's
        // result code and intent are delivered to LoginUtil here.
        shadowOf(host).receiveResult(hub[0].intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        return host;
    }

    @Test
    public void signInShowsNameAndSignOutResetsIt() {
        LoginUtil host = tapNameAndSignIn();
        // The name is updated asynchronously after sign-in, so it is polled.
        MainLooper.until(() -> "Local User".equals(name.getText().toString()));
        assertTrue(host.isFinishing());
        assertEquals("10086001", AccountMessageProvider.getInstance().getAccountData("uid"));

        // Sign-out is static and needs no host activity; the name must then go back to the sign-in
        // prompt text.
        LoginUtil.signOut();
        MainLooper.until(() -> main.getString(R.string.login_huawei).equals(name.getText().toString()));
        assertFalse(AccountMessageProvider.getInstance().isLogin());
        assertFalse(LocalAccount.isSignedIn(main));
    }

    @Test
    public void phoneWithoutAccountFailsToSignIn() {
        // With the uid property empty, sign-in is expected to fail; the finally block clears it so
        // later tests see the default account.
        System.setProperty("hms.account.uid", "");
        try {
            LoginUtil host = tapNameAndSignIn();
            // LoginUtil finishes on failure too, and the toast and the unchanged name are checked
            // only after that.
            MainLooper.until(host::isFinishing);
            assertEquals(main.getString(R.string.login_fail), ToolsTestSupport.lastToast());
            assertEquals(main.getString(R.string.login_huawei), name.getText().toString());
            assertFalse(AccountMessageProvider.getInstance().isLogin());
        } finally {
            System.clearProperty("hms.account.uid");
        }
    }
}
