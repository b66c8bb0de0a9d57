package com.huawei.genexcloud.speedtest.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.task.TaskPhone;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;

import backend.EngageRoutes;
import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The invitee's page: the launch link's code is verified with the server, which keeps which
 * device used which code, and the page shows the outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationSuccessActivityTest {
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        LocalBackend.start();
        EngageRoutes.reset();
        TaskPhone.ready();
        InviteData.setIsReadAppLink(false);
    }

    @After
    public void tearDown() {
        phone.closeAll();
    }

    /** A friend's code for the running activity. */
    private static String friendsCode() {
        TaskPhone.post("/promotion/v1/invitation-codes/get", "30000001", "{\"activityId\":\"A1001\"}");
        return EngageRoutes.codeOf("30000001", "A1001");
    }

    /** The page as the splash screen opens it for an invitation link. */
    private Activity open(String code) {
        Application app = RuntimeEnvironment.getApplication();
        phone.launch(new Intent(app, InvitationSuccessActivity.class).putExtra("invitationCode", code));
        Activity page = phone.foreground();
        MainLooper.until(() -> page.findViewById(R.id.id_progress).getVisibility() != View.VISIBLE);
        return page;
    }

    private static String state(Activity page) {
        TextView text = page.findViewById(R.id.invitation_state_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void anInvitationLinkOpensThePageAndTheCodeCountsForTheInviter() {
        String code = friendsCode();
        Application app = RuntimeEnvironment.getApplication();
        Intent link = Phone.launcherIntent().setData(Uri.parse(app.getString(R.string.deep_link) + "invitationCode=" + code));
        phone.launch(link);
        Activity page = phone.foreground();
        assertTrue(page instanceof InvitationSuccessActivity);
        MainLooper.until(() -> page.findViewById(R.id.flower_coin).getVisibility() == View.VISIBLE);
        assertEquals("User 0001", ((TextView) page.findViewById(R.id.text_user_name)).getText().toString());
        assertEquals(code, EngageRoutes.codeUsedBy("A1001", DeviceUtil.getUniqueID()));

        // "Try the speed test" leaves for the main screen.
        page.findViewById(R.id.button_enter_experience).performClick();
        phone.settle();
        assertEquals("com.huawei.genexcloud.speedtest.ui.SpeedMainActivity", phone.foreground().getClass().getName());
    }

    @Test
    public void eachRefusalShowsItsOwnState() {
        Activity page = open("FULLHOUS");
        assertEquals(page.getString(R.string.invitation_state_full), state(page));
        assertEquals(page.getString(R.string.invitation_state_over), state(open("WEEKEND1")));
        Activity expired = open("SPRING22");
        assertEquals(page.getString(R.string.invitation_state_expired), state(expired));
        // An expired or over activity offers no way to join it.
        assertEquals(View.INVISIBLE, expired.findViewById(R.id.text_canjia_huodong).getVisibility());

        Activity unknown = open("NOSUCH00");
        assertEquals(page.getString(R.string.invitation_state_error), state(unknown));
        assertNotNull(unknown.findViewById(R.id.already_help));

        // The server keeps which device used a code: the second time the device is refused.
        String code = friendsCode();
        open(code);
        assertEquals(page.getString(R.string.invitation_state_already), state(open(code)));
    }
}
