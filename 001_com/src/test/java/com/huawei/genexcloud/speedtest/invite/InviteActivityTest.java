/*
 * Exercises the inviter's page with a signed-in account on a device whose manufacturer is
 * overridden in setUp and restored in tearDown. Each page is built from a view intent with a push
 * URI carrying the activity id, and open polls until the loading view is gone and the reward
 * button exists. Invitations are made through the backend routes directly: friendAccepts fetches
 * this account's code and verifies it from another device id, so the page starts with one reward
 * to claim. Other tests cover the share action, a server error text, the signed-out prompt, and
 * pages that refuse to start.
 */
package com.huawei.genexcloud.speedtest.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.invite.view.InviteLoginDialog;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.task.TaskPhone;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;
import com.huawei.genexcloud.speedtest.ui.SplashActivity;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;

import backend.EngageRoutes;
import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The inviter's page: progress of the invitation activity, claiming its reward and inviting.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {
    /**
     * Kept so tearDown can end the last page; each open or direct build replaces it, so only the
     * latest controller is torn down.
     */
    private ActivityController<InviteActivity> controller;

    private String manufacturer;

    @Before
    public void setUp() {
        LocalBackend.start();
        EngageRoutes.reset();
        TaskPhone.ready();
        TaskPhone.signIn();
        // The real manufacturer is saved before the override so tearDown can restore it for later
        // tests in the same JVM.
        manufacturer = Build.MANUFACTURER;
        Phone.setDeviceProperties("MANUFACTURER=HUAWEI");
    }

    @After
    public void tearDown() {
        Phone.setDeviceProperties("MANUFACTURER=" + manufacturer);
        // The guard skips an activity that is already destroyed, so only a live one is paused,
        // stopped and destroyed.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The page as a push message for the activity opens it. */
    private InviteActivity open(String activityId) {
        Application app = RuntimeEnvironment.getApplication();
        // setClass pins the intent to InviteActivity while keeping the view action and the push
        // URI with activityId and from=push.
        Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("pushscheme://?activityId=" + activityId + "&from=push"))
            .setClass(app, InviteActivity.class);
        controller = Robolectric.buildActivity(InviteActivity.class, push).setup();
        InviteActivity page = controller.get();
        View loading = page.findViewById(R.id.invite_loading);
        // Polls until loading has ended and the reward button is in the hierarchy, so callers can
        // read it and click it straight away.
        MainLooper.until(() -> loading.getVisibility() == View.GONE && page.findViewById(R.id.invite_reward_bt) != null);
        return page;
    }

    /** A friend's device accepts this account's invitation. */
    private static void friendAccepts() {
        // The code is requested under this account's uid first, so EngageRoutes has a code to
        // return on the next line.
        TaskPhone.post("/promotion/v1/invitation-codes/get", TaskPhone.uid(), "{\"activityId\":\"A1001\"}");
        String code = EngageRoutes.codeOf(TaskPhone.uid(), "A1001");
        // Verification is posted with an empty uid and a device id other than this phone's, as a
        // friend's device would send it.
        TaskPhone.post("/promotion/v1/invitation-codes/verify", "", "{\"deviceId\":\"friend-device\",\"invitationCode\":\""
            + code + "\",\"accessKey\":\"k\",\"sign\":\"s\"}");
    }

    @Test
    public void showsTheInvitationsAndClaimsTheirReward() {
        friendAccepts();
        InviteActivity page = open("A1001");
        TextView invited = page.findViewById(R.id.invite_tv_invited_num);
        // The invited count arrives from the server after the page opens, so it is polled instead
        // of read once.
        MainLooper.until(() -> "1".equals(invited.getText().toString()));
        Button claim = page.findViewById(R.id.invite_reward_bt);
        assertEquals("Claim 1 reward", claim.getText().toString());

        claim.performClick();
        // Claiming is asynchronous as well; the test waits for the button's new count before
        // checking the toast.
        MainLooper.until(() -> "Claim 0 rewards".equals(claim.getText().toString()));
        assertEquals(page.getString(R.string.claim_succeed), ToolsTestSupport.lastToast());
    }

    @Test
    public void inviteGetsTheAccountsCodeForTheShareLink() {
        InviteActivity page = open("A1001");
        page.findViewById(R.id.invite_bt).performClick();
        // The loop ends only once the backend holds a code for this uid and the page's loading
        // view has gone again.
        MainLooper.until(() -> EngageRoutes.codeOf(TaskPhone.uid(), "A1001") != null
            && page.findViewById(R.id.invite_loading).getVisibility() == View.GONE);
        // No dialog may be left showing: either none was opened or the latest one was dismissed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serverCodesShowTheirTextsAndSignedOutInviteAsksForSignIn() {
        // For activity A1000 the invite tap must end in a dialog with the invite_error_3001 text.
        InviteActivity over = open("A1000");
        over.findViewById(R.id.invite_bt).performClick();
        MainLooper.until(() -> TaskPhone.dialogShows(over.getString(R.string.invite_error_3001)));

        // Clearing the account after the first page makes the second page open signed out, so its
        // invite tap opens the sign-in dialog.
        AccountMessageProvider.getInstance().clearAllAccountDatas();
        InviteActivity signedOut = open("A1001");
        signedOut.findViewById(R.id.invite_bt).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof InviteLoginDialog);
    }

    @Test
    public void withoutConsentOrOnOtherPhonesThePageDoesNotStart() {
        // Consent is withdrawn before the page is built, and the page must then show the
        // open_all_services dialog.
        PrivacyCacheData.getInstance().setPrivateAgree(false);
        InviteActivity noConsent = open("A1001");
        assertTrue(TaskPhone.dialogShows(noConsent.getString(R.string.open_all_services)));

        Phone.setDeviceProperties("MANUFACTURER=OTHER");
        Application app = RuntimeEnvironment.getApplication();
        // A plain intent with no push data; with another manufacturer the page finishes itself and
        // the next started activity is the splash screen.
        controller = Robolectric.buildActivity(InviteActivity.class, new Intent(app, InviteActivity.class)).setup();
        assertTrue(controller.get().isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }
}
