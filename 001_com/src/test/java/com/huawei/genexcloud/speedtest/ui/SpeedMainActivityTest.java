/*
 * Launches SpeedMainActivity through Phone with intent data that names a tab, or a push-scheme
 * link with a pageId, and checks which tab radio button is checked. Consent is reset before each
 * test and then set per test. The first two tests agree up front. The third starts in trial mode,
 * asks for consent through an EventBus event, and must return to the tab it came from. The Back
 * test expects the first press to keep the screen and the second to leave the app.
 */
package com.huawei.genexcloud.speedtest.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;

import backend.LocalBackend;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen's rules: which tab an intent opens, Back, and consent asked from a tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedMainActivityTest {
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

    private static Intent main(String data) {
        return new Intent(RuntimeEnvironment.getApplication(), SpeedMainActivity.class).setData(Uri.parse(data));
    }

    /**
     * Looks the tab up by its view id name and reads its checked state.
     */
    private boolean checked(String tabId) {
        return ((RadioButton) phone.findById(tabId)).isChecked();
    }

    @Test
    public void intentDataAndPushPageChooseTheTab() {
        PrivacyCacheData.getInstance().setPrivateAgree(true);
        Activity first = phone.launch(main("mine"));
        assertTrue(checked("main_tab_mine"));

        // The main screen is single: a later intent reaches the same one.
        assertSame(first, phone.launch(main("diagnose")));
        assertTrue(checked("main_tab_diagnose"));

        // The push link picks the tab from its pageId parameter: SpeedTask leads to the task tab.
        phone.launch(main("pushscheme://speedtest?pageId=SpeedTask"));
        assertTrue(checked("main_tab_task"));

        phone.launch(main("networkTest"));
        assertTrue(checked("main_tab_speed"));
    }

    @Test
    public void backTwiceLeavesTheApp() {
        PrivacyCacheData.getInstance().setPrivateAgree(true);
        phone.launch(main("networkTest"));
        // After the first Back the main screen is still in front, so leaving takes a second press.
        phone.back();
        assertTrue(phone.foreground() instanceof SpeedMainActivity);
        phone.back();
        assertNull(phone.foreground());
    }

    @Test
    public void basicServiceAsksConsentFromATabAndComesBack() {
        CacheData.getInstance().setIsTrialModeSupport(true);
        phone.launch(main("mine"));
        // Posting this event on the default bus asks for the trial dialog; settle lets it show
        // before its "Open" text is tapped.
        EventBus.getDefault().post(new EventBusEvent(EventBusEvent.EVENT_SHOW_TRAIL_DIALOG_MAIN_ACTIVITY));
        phone.settle();
        phone.tapText("Open");
        assertTrue(phone.foreground() instanceof PrivacyContractActivity);

        phone.tap("privacy_positive_button");
        assertTrue(PrivacyCacheData.getInstance().isPrivateAgree());
        assertTrue(phone.foreground() instanceof SpeedMainActivity);
        // The mine tab is still checked, so agreeing returns to the tab that asked.
        assertTrue(checked("main_tab_mine"));
    }
}
