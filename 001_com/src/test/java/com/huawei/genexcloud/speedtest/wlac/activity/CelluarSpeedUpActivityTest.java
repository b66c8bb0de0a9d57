package com.huawei.genexcloud.speedtest.wlac.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.login.SignedIn;
import com.huawei.genexcloud.speedtest.tools.PhoneState;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.genexcloud.speedtest.wlac.WLACManagerWrapper;

import backend.WlacRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Cellular speed-up: from the tools tab's tile the page shows the free coupons, starts an
 * acceleration on mobile data (countdown, delay and stability every 10 s) and stops it, which ends
 * the order; the start refuses without an account and on Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class CelluarSpeedUpActivityTest {
    private final Phone phone = new Phone();

    private final Application app = RuntimeEnvironment.getApplication();

    private String uid;

    @Before
    public void setUp() {
        // Speed-up is offered on HUAWEI phones.
        Phone.setDeviceProperties("MANUFACTURER=HUAWEI");
        ToolsTestSupport.startApp(phone);
        uid = SignedIn.account();
        WlacRoutes.reset();
    }

    @After
    public void tearDown() {
        phone.closeAll();
        // The next test is another phone: no acceleration is left on for it.
        WLACManagerWrapper.getInstance().stopAcceleration(new WLACManagerWrapper.WLACCallback() {
            @Override
            public void onFail(int errorCode) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    private CelluarSpeedUpActivity openFromToolsTab() {
        Activity activity = ToolsTestSupport.openTool(phone, R.string.network_speedup);
        assertTrue(String.valueOf(activity), activity instanceof CelluarSpeedUpActivity);
        return (CelluarSpeedUpActivity) activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String index(Activity activity, int id) {
        return ((TextView) activity.findViewById(id).findViewById(R.id.tvValue)).getText().toString();
    }

    /**
     * Wi-Fi off: mobile data carries the traffic, from the phone's cellular address.
     */
    private void onMobileData() throws UnknownHostException {
        PhoneState.mobileDataOnly();
    }

    @Test
    public void acceleratesOnMobileDataAndStopEndsTheOrder() throws UnknownHostException {
        onMobileData();
        CelluarSpeedUpActivity page = openFromToolsTab();
        phone.waitUntil(() -> "2".equals(text(page, R.id.freeCouponCount)), 15000);

        phone.tap("cardStartBtn");
        // Three pings to the best server, WLAC on, the order opened: the countdown runs.
        phone.waitUntil(() -> page.findViewById(R.id.stopAccBtn).isShown(), 15000);
        assertEquals(app.getString(R.string.acc_note_msg_countingdown), text(page, R.id.tvTips));
        phone.waitUntil(() -> "1".equals(text(page, R.id.freeCouponCount)), 15000);
        assertTrue(WlacRoutes.hasRunningOrder(uid));
        // The first refresh: the delay measured now and its drop against the baseline.
        phone.waitUntil(() -> index(page, R.id.netWorkDelay).matches("\\d+"), 15000);
        assertTrue(index(page, R.id.netWorkDelayDecrease).endsWith("%"));
        assertTrue(index(page, R.id.netStabilityIncrease).endsWith("%"));

        phone.tap("stopAccBtn");
        phone.tapText(app.getString(R.string.speedtest_confirm));
        phone.waitUntil(() -> !WlacRoutes.hasRunningOrder(uid), 15000);
        assertFalse(page.findViewById(R.id.stopAccBtn).isShown());
        assertEquals("", text(page, R.id.tvTips));
    }

    /**
     * The rows of a coupon tab of the records page (0 not used, 1 used, 2 expired).
     */
    private static List<String> couponIds(UseRecordActivity records, int tab) {
        Fragment page = records.getSupportFragmentManager().getFragments().get(tab);
        RecyclerView list = page.requireView().findViewById(R.id.rvUseHistory);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView id = list.getChildAt(i).findViewById(R.id.tvWirelessId);
            if (id != null && id.isShown()) {
                ids.add(id.getText().toString());
            }
        }
        return ids;
    }

    @Test
    public void couponChosenInTheRecordsIsUsedForTheStart() throws UnknownHostException {
        onMobileData();
        CelluarSpeedUpActivity page = openFromToolsTab();
        phone.waitUntil(() -> "2".equals(text(page, R.id.freeCouponCount)), 15000);
        // Title: the FAQ, then the coupon records.
        phone.tap("rightBtn");
        assertTrue(text(phone.foreground(), R.id.tv_tips).contains("30 minutes"));
        phone.back();
        phone.tap("rightTwoBtn");
        UseRecordActivity records = (UseRecordActivity) phone.foreground();
        phone.waitUntil(() -> couponIds(records, 0).size() == 2 && couponIds(records, 1).size() == 1
            && couponIds(records, 2).size() == 1, 15000);
        phone.tap("rightBtn");
        assertTrue(text(phone.foreground(), R.id.tv_regulation).contains("5"));
        phone.back();

        // The coupon that expires last: the start would otherwise take the other one.
        String chosen = couponIds(records, 0).get(1);
        Fragment notUsed = records.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = notUsed.requireView().findViewById(R.id.rvUseHistory);
        list.getChildAt(1).findViewById(R.id.btnUse).performClick();
        phone.waitFor(500);
        assertTrue(phone.foreground() == page);

        phone.tap("cardStartBtn");
        phone.waitUntil(() -> "1".equals(text(page, R.id.freeCouponCount)), 15000);
        phone.tap("rightTwoBtn");
        UseRecordActivity after = (UseRecordActivity) phone.foreground();
        phone.waitUntil(() -> couponIds(after, 1).contains(chosen), 15000);
        assertEquals(1, couponIds(after, 0).size());

        // Leaving and coming back: the running acceleration's countdown is restored.
        phone.back();
        phone.back();
        CelluarSpeedUpActivity reopened = openFromToolsTab();
        phone.waitUntil(() -> reopened.findViewById(R.id.stopAccBtn).isShown(), 15000);
        assertEquals(app.getString(R.string.acc_note_msg_countingdown), text(reopened, R.id.tvTips));
    }

    @Test
    public void speedTestTaskEarnsACoupon() {
        CelluarSpeedUpActivity page = openFromToolsTab();
        phone.waitUntil(() -> "2".equals(text(page, R.id.freeCouponCount)), 15000);
        phone.tapText(app.getString(R.string.acc_more_coupons));
        assertTrue(phone.visibleTexts().contains("Run a speed test"));
        // The first task's button: the speed tab runs a test for it.
        phone.tapText("Go");
        assertTrue(phone.foreground() instanceof SpeedMainActivity);
        phone.waitUntil(() -> phone.findById("speedResultView") != null, 90000);

        CelluarSpeedUpActivity again = openFromToolsTab();
        phone.waitUntil(() -> "3".equals(text(again, R.id.freeCouponCount)), 15000);
        phone.tapText(app.getString(R.string.acc_more_coupons));
        assertTrue(phone.visibleTexts().contains(app.getString(R.string.completed)));
    }

    @Test
    public void startRefusesOnWifiAndWithoutAccount() throws UnknownHostException {
        CelluarSpeedUpActivity page = openFromToolsTab();
        phone.waitUntil(() -> "2".equals(text(page, R.id.freeCouponCount)), 15000);
        // The phone is on Wi-Fi: the page asks to switch to mobile data.
        phone.tap("cardStartBtn");
        assertNotNull(Phone.shownDialog());
        assertTrue(phone.visibleTexts().contains(app.getString(R.string.acc_net_confirm_title)));
        phone.tapText(app.getString(R.string.speedtest_cancel));
        assertFalse(page.findViewById(R.id.stopAccBtn).isShown());

        // Signed out (the account went away while the page was open): a toast, nothing starts.
        onMobileData();
        com.huawei.hms.network.speedtest.cache.AccountMessageProvider.getInstance().clearAllAccountDatas();
        phone.waitFor(1000);
        phone.tap("cardStartBtn");
        assertEquals(app.getString(R.string.not_login), ToolsTestSupport.lastToast());
        phone.waitFor(1000);
        assertFalse(page.findViewById(R.id.stopAccBtn).isShown());
        assertFalse(WlacRoutes.hasRunningOrder(uid));
    }
}
