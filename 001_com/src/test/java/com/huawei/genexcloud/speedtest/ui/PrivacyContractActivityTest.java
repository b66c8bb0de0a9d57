/*
 * Launches the app from the launcher with stored consent cleared, so the consent screen comes
 * first. It then agrees, swipes the guide to its last page and taps start. The test checks the
 * consent flag, that the guide will not show again, and the four main tab labels.
 */
package com.huawei.genexcloud.speedtest.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.guide.WelcomeGuideActivity;
import com.huawei.genexcloud.speedtest.guide.constant.GuideConstant;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Agreeing on the consent screen opens the guide, whose start button opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyContractActivityTest {
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        LocalBackend.start();
        PrivacyCacheData.getInstance().resetData();
        phone.powerOn();
        phone.launch(Phone.launcherIntent());
        // Gives the launch time to bring up the consent screen before the first tap.
        phone.waitFor(1200);
    }

    @After
    public void tearDown() {
        phone.closeAll();
    }

    @Test
    public void agreeOpensGuideWhoseStartOpensMainWithTabs() {
        phone.tap("privacy_positive_button");
        assertTrue(PrivacyCacheData.getInstance().isPrivateAgree());
        assertTrue(phone.foreground() instanceof WelcomeGuideActivity);

        // The start button shows on the last page only: the user swipes there first.
        ((ViewPager) phone.findById("guide_vp")).setCurrentItem(1);
        phone.waitFor(500);
        phone.tap("guide_ib_start");

        assertTrue(phone.foreground() instanceof SpeedMainActivity);
        assertFalse(GuideConstant.shouldShowGuide());
        // The labels are matched as English text, so this depends on the default English
        // resources.
        assertTrue(phone.visibleTexts().containsAll(java.util.Arrays.asList("Speed", "Tools", "Tasks", "Me")));
    }
}
