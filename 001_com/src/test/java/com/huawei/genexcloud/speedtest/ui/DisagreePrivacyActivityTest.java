/*
 * Checks the screen shown after declining the privacy statement. setUp clears the stored consent,
 * powers on the simulated phone, launches the app, waits for the privacy dialog and taps its
 * decline button, so each test starts on DisagreePrivacyActivity. Each test then taps one of the
 * screen's three buttons. Trial mode opens the main screen without consent, agreeing stores
 * consent and restarts from the welcome guide, and exiting leaves no foreground screen.
 */
package com.huawei.genexcloud.speedtest.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.guide.WelcomeGuideActivity;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Declining consent: the screen's three choices.
 */
@RunWith(RobolectricTestRunner.class)
public class DisagreePrivacyActivityTest {
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        LocalBackend.start();
        // Without this, consent stored by an earlier test would skip the privacy dialog.
        PrivacyCacheData.getInstance().resetData();
        phone.powerOn();
        phone.launch(Phone.launcherIntent());
        // Gives the launch screens time to reach the privacy dialog before the tap.
        phone.waitFor(1200);
        phone.tap("privacy_negative_button");
        assertTrue(phone.foreground() instanceof DisagreePrivacyActivity);
    }

    @After
    public void tearDown() {
        phone.closeAll();
    }

    @Test
    public void basicServiceOpensMainInTrialMode() {
        phone.tap("btn_trial_mode");
        phone.waitFor(1200);
        assertTrue(CacheData.getInstance().getIsTrialModeSupport());
        // Trial mode does not count as consent.
        assertFalse(PrivacyCacheData.getInstance().isPrivateAgree());
        assertTrue(phone.foreground() instanceof SpeedMainActivity);
    }

    @Test
    public void agreeStartsOverWithConsent() {
        phone.tap("btn_agree");
        phone.waitFor(1200);
        assertTrue(PrivacyCacheData.getInstance().isPrivateAgree());
        // Agreeing turns trial mode off.
        assertFalse(CacheData.getInstance().getIsTrialModeSupport());
        assertTrue(phone.foreground() instanceof WelcomeGuideActivity);
    }

    @Test
    public void exitClosesTheApp() {
        phone.tap("btn_exit");
        assertNull(phone.foreground());
    }
}
