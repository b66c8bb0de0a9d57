package com.huawei.genexcloud.speedtest.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.ShadowAppTrafficStats;
import com.huawei.genexcloud.speedtest.beans.CheckResultDaoBean;
import com.huawei.genexcloud.speedtest.database.CheckResultDao;
import com.huawei.genexcloud.speedtest.tools.PhoneState;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;
import com.huawei.genexcloud.speedtest.ui.CheckResultNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Network diagnosis from the tools tab: the dialog runs its five steps (network type, signal,
 * connectivity against the networkcheck service, speed against the local backend, stability),
 * stores the conclusion, opens the result page, and an appraisal is recorded there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppTrafficStats.class)
public class DiagnosisDialogNewTest {
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        ToolsTestSupport.startApp(phone);
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.speed.rate");
        phone.closeAll();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void diagnosesAWeakSlowWifiAndRecordsTheAppraisal() {
        // A weak 2.4 GHz Wi-Fi on a slow line (the backend sends at most 20 kB/s per connection).
        PhoneState.wifiConnected(PhoneState.WIFI_SSID, PhoneState.WIFI_BSSID, -85, 2437, PhoneState.PHONE_IP,
            PhoneState.GATEWAY, PhoneState.GATEWAY);
        System.setProperty("backend.speed.rate", "20000");
        ToolsTestSupport.openTool(phone, R.string.phone_network_diagnosis);
        for (int i = 0; i < 90 && !(phone.foreground() instanceof CheckResultNewActivity); i++) {
            phone.waitFor(1000);
        }
        assertTrue(String.valueOf(phone.foreground()), phone.foreground() instanceof CheckResultNewActivity);
        List<String> texts = phone.visibleTexts();
        assertTrue(texts.contains("Wi-Fi " + PhoneState.WIFI_SSID));
        assertTrue(texts.contains(string(R.string.poor)));
        // The advice for a weak 2.4 GHz signal, with the measured download speed.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("The 2.4 GHz Wi-Fi signal is weak")));
        // The gateway answered the system ping.
        assertTrue(texts.contains(string(R.string.success)));

        AtomicReference<CheckResultDaoBean> stored = new AtomicReference<>();
        new CheckResultDao().getLatestData(stored::set);
        phone.waitFor(500);
        assertNotNull(stored.get());

        // "Helpful" asks what helped; a tag and ten characters record the appraisal.
        phone.tapText(string(R.string.check_result_helpful));
        phone.tapText(string(R.string.result_are_accurate));
        phone.type("pop_appraise_edt", "The result matched what I saw.");
        phone.tap("btnRight");
        assertEquals(string(R.string.commit_success), ToolsTestSupport.lastToast());
        phone.waitFor(500);
        assertEquals(1, new CheckResultDao().getIsApprised(stored.get().getId()));
        // Connectivity: the networkcheck service answered 204.
        assertTrue(texts.contains(string(R.string.connected)));
    }
}
