/*
 * Signs in an account, opens service settings, picks basic service and confirms the dialog. It
 * then checks that the screen finishes and restarts at SplashActivity, that trial mode is on, that
 * consent and login are cleared, and that the backend no longer records the privacy agreement for
 * that uid. A second settings screen then picks full service, which must start
 * PrivacyContractActivity with the trial-mode flag. The second half runs on the state the first
 * leaves.
 */
package com.huawei.genexcloud.speedtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.login.SignedIn;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;

import backend.LocalBackend;
import backend.MineRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Service settings: basic service withdraws the signed agreements and restarts in trial mode;
 * full service goes to the consent page.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceSetActivityTest {
    @Test
    public void switchesToBasicServiceAndBack() {
        LocalBackend.start();
        // The uid is kept so the backend's agreement record can be queried after the switch.
        String uid = SignedIn.account();
        ServiceSetActivity set = Robolectric.buildActivity(ServiceSetActivity.class, new Intent()).setup().get();

        MainLooper.tap(set.findViewById(R.id.view_basic_service));
        // btnRight confirms the dialog opened by the basic-service tap.
        MainLooper.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        // Waits for the screen to finish before reading its started activity and the cleared
        // state.
        MainLooper.until(set::isFinishing);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertTrue(CacheData.getInstance().getIsTrialModeSupport());
        assertFalse(PrivacyCacheData.getInstance().isPrivateAgree());
        assertFalse(AccountMessageProvider.getInstance().isLogin());
        assertFalse(MineRoutes.signed(uid, MineRoutes.AGR_PRIVACY).agreed);

        ServiceSetActivity again = Robolectric.buildActivity(ServiceSetActivity.class, new Intent()).setup().get();
        MainLooper.tap(again.findViewById(R.id.view_all_service));
        Intent consent = shadowOf(again).getNextStartedActivity();
        assertEquals(PrivacyContractActivity.class.getName(), consent.getComponent().getClassName());
        // The extra defaults to false, so true here means the flag was set.
        assertTrue(consent.getBooleanExtra(PrivacyContractActivity.TRIAL_MODE_SUPPORT, false));
    }
}
