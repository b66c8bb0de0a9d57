/*
 * Drives PrivacySubmitIssueManager against the local backend, whose MineRoutes agreement routes
 * hold the current privacy and terms versions and record each account's signatures. Each test
 * signs an account in through SignedIn and calls searchPrivacyVersionFromCloud with a bare
 * FragmentActivity as host. It then waits on the main looper until the manager, PrivacyCacheData
 * or the backend shows the outcome. Each test sets the hms.account.uid system property to its own
 * value before signing in, and tearDown clears it.
 */
package com.huawei.genexcloud.speedtest.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.login.SignedIn;
import com.huawei.genexcloud.speedtest.ui.PrivacyContractActivity;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;

import backend.LocalBackend;
import backend.MineRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Privacy versions against the agreement service: a new account goes to the sign page and its
 * signature keeps the signed versions; a newer privacy statement brings the update dialog, whose
 * Agree signs the new version; a phone that agreed before signs a new account silently.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacySubmitIssueManagerTest {
    /**
     * The same instance getInstance hands the app, so every call here runs the app's own agreement
     * logic.
     */
    private final PrivacySubmitIssueManager manager = PrivacySubmitIssueManager.getInstance();

    /**
     * A plain FragmentActivity built fresh before each test. The manager starts the sign page from
     * it and shows its update dialog over it, and the test reads both back through shadowOf(host)
     * and ShadowDialog.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        LocalBackend.start();
        // Privacy 5 and terms 3 are the numbers the later waits compare the matched, cached and
        // signed versions against.
        MineRoutes.setAgreementVersion(MineRoutes.AGR_PRIVACY, 5);
        MineRoutes.setAgreementVersion(MineRoutes.AGR_TERMS, 3);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("hms.account.uid");
    }

    @Test
    public void newerPrivacyVersionBringsUpdateDialog() {
        // Clearing the account data makes this first search a signed-out one; the wait ends only
        // when both matched versions equal the backend's 5 and 3.
        System.setProperty("hms.account.uid", "20001");
        // At start, before signing in, the app learns the current versions.
        AccountMessageProvider.getInstance().clearAllAccountDatas();
        manager.searchPrivacyVersionFromCloud(null, host);
        MainLooper.until(() -> manager.getMatchedPrivacyVersion() == 5 && manager.getMatchedTermsVersion() == 3);

        String uid = SignedIn.account();
        // Now signed in with nothing signed on the backend, the same search opens the sign page.
        // peekNextStartedActivity waits without taking the intent, and getNextStartedActivity then
        // removes it, so the closing assertNull sees only starts from the update step.
        manager.searchPrivacyVersionFromCloud(null, host);
        MainLooper.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(PrivacyContractActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // The sign page's Agree.
        manager.submitIssue(true, null);
        // The wait checks both sides: a terms signature for uid on the backend and versions 5 and
        // 3 in the local cache.
        MainLooper.until(() -> MineRoutes.signed(uid, MineRoutes.AGR_TERMS) != null
                && PrivacyCacheData.getInstance().getSignPrivacyVersion() == 5
                && PrivacyCacheData.getInstance().getSignTermsVersion() == 3);

        // Only privacy moves ahead, to 6, while terms stay at 3, so the account's signed privacy
        // version is now behind.
        MineRoutes.setAgreementVersion(MineRoutes.AGR_PRIVACY, 6);
        manager.searchPrivacyVersionFromCloud(null, host);
        // A one-slot array lets the lambda keep the dialog it found, since a captured local must
        // be effectively final.
        Dialog[] dialog = new Dialog[1];
        MainLooper.until(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing());
        // btnRight is the update dialog's Agree; afterwards both the backend's privacy signature
        // and the cache must read 6.
        MainLooper.tap(dialog[0].findViewById(R.id.btnRight));
        MainLooper.until(() -> MineRoutes.signed(uid, MineRoutes.AGR_PRIVACY).version == 6
                && PrivacyCacheData.getInstance().getSignPrivacyVersion() == 6);
        // No activity was started after the sign page, so the update went through the dialog
        // alone.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void phoneThatAgreedSignsNewAccountSilently() {
        System.setProperty("hms.account.uid", "20002");
        String uid = SignedIn.account();
        // Both has-signed flags are set after sign-in, marking this phone as having agreed before.
        // The search must then sign both agreements for the new account, privacy at the current 5,
        // without opening the sign page.
        PrivacyCacheData.getInstance().setHasSignPrivacy(true);
        PrivacyCacheData.getInstance().setHasSignTerms(true);

        manager.searchPrivacyVersionFromCloud(null, host);
        MainLooper.until(() -> MineRoutes.signed(uid, MineRoutes.AGR_PRIVACY) != null
                && MineRoutes.signed(uid, MineRoutes.AGR_TERMS) != null);
        assertEquals(5, MineRoutes.signed(uid, MineRoutes.AGR_PRIVACY).version);
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
