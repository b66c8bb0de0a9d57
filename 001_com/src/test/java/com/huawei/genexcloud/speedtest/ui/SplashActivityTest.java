/*
 * Drives the whole app from a launcher intent on a simulated Phone against the local backend,
 * checking which screen is in front after a set time. Each test resets the privacy cache, so
 * consent and guide state come only from what that test sets, and tearDown closes every screen the
 * phone opened.
 */
package com.huawei.genexcloud.speedtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.guide.constant.GuideConstant;
import com.huawei.genexcloud.speedtest.invite.InvitationSuccessActivity;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Start from the launcher: first start, a later start, and a start from an invitation link.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        LocalBackend.start();
        PrivacyCacheData.getInstance().resetData();
        phone.powerOn();
    }

    @After
    public void tearDown() {
        phone.closeAll();
    }

    @Test
    public void firstStartShowsSplashForASecondThenConsent() {
        assertTrue(phone.launch(Phone.launcherIntent()) instanceof SplashActivity);
        // At 800 ms the splash must still be showing and by 1200 ms consent must be in front, so
        // the switch falls between those two points.
        phone.waitFor(800);
        assertTrue(phone.foreground() instanceof SplashActivity);
        phone.waitFor(400);
        assertTrue(phone.foreground() instanceof PrivacyContractActivity);
    }

    @Test
    public void laterStartSkipsConsentAndGuide() {
        PrivacyCacheData.getInstance().setPrivateAgree(true);
        // With consent given and the guide marked shown, the same 1200 ms must land on the main
        // screen.
        GuideConstant.setGuideShown(true);
        phone.launch(Phone.launcherIntent());
        phone.waitFor(1200);
        assertTrue(phone.foreground() instanceof SpeedMainActivity);
    }

    @Test
    public void invitationLinkOpensTheInvitationWithItsCode() {
        PrivacyCacheData.getInstance().setPrivateAgree(true);
        // The link is the app's deep-link prefix with the invitation code appended; here only
        // consent is set, not the guide.
        phone.launch(Phone.launcherIntent()
            .setData(Uri.parse(phoneString(R.string.deep_link) + "invitationCode=AB12")));
        phone.waitFor(1200);
        Activity shown = phone.foreground();
        assertTrue(String.valueOf(shown), shown instanceof InvitationSuccessActivity);
        // The extra is read from a copy of the intent that started the screen, and it must be the
        // code from the link, AB12.
        assertEquals("AB12", new Intent(shown.getIntent()).getStringExtra("invitationCode"));
    }

    private static String phoneString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
