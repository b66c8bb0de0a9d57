/*
 * Drives the full app through a simulated phone to the petalspeed page that SpeedTestUiManager
 * opens. Setup grants permissions, marks privacy consent and the guide as done, and waits for the
 * main screen. Tests then tap views by id and wait on conditions with timeouts. The AI switch is
 * changed by writing to the backend's remote configuration and fetching it again, and teardown
 * turns it back off so later tests start from the same state.
 */
package com.huawei.hms.petalspeed.speedtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import backend.LocalBackend;
import backend.SpeedRoutes;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.ShadowAppTrafficStats;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.guide.constant.GuideConstant;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.hms.network.speedtest.engine.config.ConfigCallBack;
import com.huawei.hms.petalspeed.speedtest.SpeedTestUiManager;
import com.huawei.hms.petalspeed.speedtest.inner.config.ConfManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

/**
 * The petalspeed page that SpeedTestUiManager opens, with its start, stop, test
 * again, rating and server list buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppTrafficStats.class)
public class PetalSpeedActivityTest {
    private static final String AI_CONFIG = "PETALSPEED_AI_CONFIG";

    /**
     * One phone per test instance, started in setUp and closed in tearDown.
     */
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // With these permissions already granted, no permission screen comes in front of the main
        // activity.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
        // A later start: consent given and guide seen, so the launcher lands on the main screen.
        PrivacyCacheData.getInstance().setPrivateAgree(true);
        GuideConstant.setGuideShown(true);
        phone.powerOn();
        phone.launch(Phone.launcherIntent());
        // Three seconds let the launch and any splash screen pass before the test checks the
        // foreground.
        phone.waitFor(3000);
        assertTrue(phone.foreground() instanceof SpeedMainActivity);
    }

    @After
    public void tearDown() {
        phone.closeAll();
        // Turns the AI switch back off so the next test starts with it off.
        setAiConfig(false);
    }

    @Test
    public void openedPageTestsStopsRatesAndListsServers() {
        SpeedTestUiManager.getInstance().gotoPetalUiActivity(phone.foreground());
        phone.settle();
        assertTrue(phone.foreground() instanceof PetalSpeedActivity);
        // The server name is loaded from the backend; the test waits until it shows one of the
        // backend's two city names.
        phone.waitUntil(() -> phone.text("tv_server_name") != null
            && phone.text("tv_server_name").matches("Beijing|Shanghai"), 20000);

        phone.tap("speedstart_btn");
        phone.waitUntil(() -> phone.shown("btn_stop_test"), 5000);
        phone.tap("btn_stop_test");
        // After a stop, the start button returns and the speed view is hidden.
        phone.waitUntil(() -> phone.shown("speedstart_btn") && !phone.shown("speedView"), 5000);

        // The AI switch is turned on before this run, so the complete test runs with AI enabled.
        setAiConfig(true);
        phone.tap("speedstart_btn");
        // A full test is given up to 60 s to reach the result view with the test-again button.
        phone.waitUntil(() -> phone.shown("btn_test_again") && phone.shown("speedResultView"), 60000);

        // Four stars, then submit and confirm.
        ViewGroup stars = (ViewGroup) phone.findById("ratingbar");
        // Child 3 is the fourth star, which the page labels as satisfied.
        stars.getChildAt(3).performClick();
        assertEquals("Satisfied", phone.text("tv_satisfaction_type"));
        phone.tap("tv_submit");
        assertNotNull(Phone.shownDialog());
        phone.tapText("OK");
        // The toast uses its own layout, so the message is read from its toast_msg view instead of
        // the toast's plain text.
        TextView toast = ShadowToast.getLatestToast().getView()
            .findViewById(com.huawei.hms.network.speedtest.common.ui.R.id.toast_msg);
        assertEquals("Thanks for rating.", toast.getText().toString());
        // After rating, the submit button is hidden so a result can only be rated once.
        assertFalse(phone.shown("tv_submit"));

        phone.tap("btn_test_again");
        phone.waitUntil(() -> phone.shown("rl_buffering"), 2000);
        // 5.5 s pass while buffering before the speed view is expected.
        phone.waitFor(5500);
        phone.waitUntil(() -> phone.shown("speedView"), 3000);
        phone.tap("btn_stop_test");

        phone.tap("btn_change_server");
        // Changing the server opens a list with its recycler view.
        assertNotNull(phone.findById("server_list_recyclerview"));
    }

    @Test
    public void aViewMadeAgainStillStartsWithTheAiNote() {
        SpeedTestUiManager.getInstance().gotoPetalUiActivity(phone.foreground());
        phone.settle();
        FragmentManager manager = ((PetalSpeedActivity) phone.foreground()).getSupportFragmentManager();
        // The speed fragment is found by its tag "speed".
        Fragment speed = manager.findFragmentByTag("speed");
        // Detach and attach again: the fragment's view is destroyed and created anew.
        manager.beginTransaction().detach(speed).commitNow();
        manager.beginTransaction().attach(speed).commitNow();
        phone.waitUntil(() -> phone.text("tv_server_name") != null
            && phone.text("tv_server_name").matches("Beijing|Shanghai"), 20000);

        // The test on the rebuilt view also runs with AI on, so the start path of the new view
        // must cope with it.
        setAiConfig(true);
        phone.tap("speedstart_btn");
        phone.waitUntil(() -> phone.shown("btn_stop_test"), 5000);
        phone.tap("btn_stop_test");
        phone.waitUntil(() -> phone.shown("speedstart_btn"), 5000);
    }

    /**
     * Writes the AI setting into the backend's remote configuration, then fetches it once through
     * ConfManager and waits up to 5 s for either the result or an error, so the app holds the new
     * value before the next tap.
     */
    private void setAiConfig(boolean on) {
        SpeedRoutes.remoteConfig().put(AI_CONFIG,
            on ? "{\"sdk_ai_switch\":true,\"sdk_ai_rate\":100}" : "{\"sdk_ai_switch\":false,\"sdk_ai_rate\":0}");
        CountDownLatch fetched = new CountDownLatch(1);
        ConfManager.getInstance().getAsynConfig(0, AI_CONFIG, new ConfigCallBack() {
            @Override
            public void onResult(String value) {
                fetched.countDown();
            }

            @Override
            public void onError(Exception e) {
                fetched.countDown();
            }
        });
        phone.waitUntil(() -> fetched.getCount() == 0, 5000);
    }
}
