/*
 * Tests the 5G detection screen, opened directly with an intent after the app has been started
 * from the launcher. The telephony shadow hands a new signal-strength listener the current reading
 * at once, so the screen can show values without a later change. Each test sets the phone state it
 * needs before launching, polls the visible texts until the expected value shows or the wait runs
 * out, then asserts.
 */
package com.huawei.genexcloud.speedtest.tools.detect5g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.PhoneState;
import com.huawei.genexcloud.speedtest.tools.ShadowPhoneTelephony;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SIMCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Executors;

/**
 * 5G detection, started with the intent its code expects: each SIM's 5G level, SA/NSA and NR
 * signal from the telephony readings, and the way to a speed test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPhoneTelephony.class)
public class NetDetect5gActivityTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own Phone.
     */
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the main screen with the backend up and
        // the privacy terms already agreed.
        ToolsTestSupport.startApp(phone);
    }

    @After
    public void tearDown() {
        phone.closeAll();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void showsTheStandaloneNrCellOfSim1() {
        // Must come before the launch, so the screen reads the NR state when it starts.
        PhoneState.fiveGPhoneOnNr();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), NetDetect5gActivity.class)
            .putExtra(NetDetect5gActivity.FORCAST_ID, "forecast-5g"));
        // Polls for at most ten waits of 1000 ms; if -88 never shows, the assertions below fail
        // and the first one prints the visible texts.
        for (int i = 0; i < 10 && !phone.visibleTexts().contains("-88"); i++) {
            phone.waitFor(1000);
        }
        List<String> texts = phone.visibleTexts();
        assertTrue(texts.toString(), texts.contains("SA"));
        assertTrue(texts.contains("-88"));
        assertTrue(texts.contains(string(R.string.tools_5g_signal_level_perfect_tip)));
        assertTrue(texts.contains("中国移动"));

        // The button leads back to the main screen, where the speed test lives.
        phone.tap("tvGoTestSpeed");
        assertTrue(String.valueOf(phone.foreground()), phone.foreground() instanceof SpeedMainActivity);
    }

    @Test
    public void anEmptySlotAdvisesInsertingASim() {
        // No NR state is set and no forecast extra is given, so the phone keeps the state startApp
        // set up.
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), NetDetect5gActivity.class));
        phone.tapText("SIM 2");
        for (int i = 0; i < 10 && !phone.visibleTexts().contains(string(R.string.detect_5g_advice_no_sim)); i++) {
            phone.waitFor(1000);
        }
        assertTrue(phone.visibleTexts().contains(string(R.string.detect_5g_advice_no_sim)));
    }

    @Test
    public void theReportNamesTheBandOfTheNrCell() throws Exception {
        PhoneState.fiveGPhoneOnNr();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), NetDetect5gActivity.class));
        for (int i = 0; i < 10 && !phone.visibleTexts().contains("-88"); i++) {
            phone.waitFor(1000);
        }
        // Off the main thread, as the screen's timer asks for it; the band comes from the database.
        ResultExtras extras = Executors.newSingleThreadExecutor().submit(
            () -> DataManager.getInstance().getDetectResult(SIMCard.SIM_CARD_1, true).resultExtras).get();
        // Both NR bands show in one value, with a slash between them.
        assertEquals("77/78", extras.getParamsMap().get("bands"));
    }
}
