/*
 * Starts the settings, privacy statement, static text and privacy change detail screens directly,
 * and checks what each one opens or shows. The started helper reads the next activity a screen
 * launched, which Robolectric records instead of starting it. The last test opens the update
 * dialog on a bare FragmentActivity and follows its view-detail link. It builds the detail screen
 * from the recorded intent and checks that each history list's first entry opens a web page for
 * its document.
 */
package com.huawei.genexcloud.speedtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.dialog.IssueDialogUtil;
import com.huawei.genexcloud.speedtest.login.MainLooper;

import backend.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings and privacy pages open and show their content, started as their code expects.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * If nothing was started, getNextStartedActivity yields null and the call chain throws,
     * failing the test.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsOpensAbout() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MainLooper.tap(settings.findViewById(R.id.ll_aboutus));
        assertEquals(AboutUsActivity.class.getName(), started(settings));
    }

    @Test
    public void privacyStatementOpensThePageAndLeaves() {
        LocalBackend.start();
        // After setup the screen is stopped; by then it must have started WebViewActivity and be
        // finishing.
        Activity statement = Robolectric.buildActivity(PrivacyStatementActivity.class).setup().stop().get();
        Intent page = shadowOf(statement).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Only the start of the URL is fixed, so anything after the page path is accepted.
        assertTrue(page.getStringExtra("loadurl").startsWith(LocalBackend.url() + "/legal/speedservice/privacy-statement.htm"));
        assertTrue(statement.isFinishing());
    }

    @Test
    public void staticPagesShowTheirText() {
        Activity agreement = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        assertNotNull(MainLooper.findText(agreement.getWindow().getDecorView(), agreement.getString(R.string.user_agreement_content)));
        Activity declare = Robolectric.buildActivity(PrivateDeclareActivity.class).setup().get();
        assertNotNull(MainLooper.findText(declare.getWindow().getDecorView(), declare.getString(R.string.private_declare_content)));
        Activity desc = Robolectric.buildActivity(PrivateDescActivity.class).setup().get();
        // The resource text is trimmed before the search, so leading or trailing whitespace in it
        // does not affect the match.
        assertNotNull(MainLooper.findText(desc.getWindow().getDecorView(), desc.getString(R.string.notice_ch_title6_content1).trim()));
        MainLooper.tap(desc.findViewById(R.id.title_back));
        assertTrue(desc.isFinishing());
    }

    @Test
    public void changeDetailFromTheUpdateDialogOpensBothDocuments() {
        LocalBackend.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A plain FragmentActivity is enough as the dialog's host here.
        IssueDialogUtil.showIssueDialog(host, 2, null, null);
        MainLooper.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvViewDetail));
        Intent detailIntent = shadowOf(host).getNextStartedActivity();
        // Built from the recorded intent, so the detail screen gets exactly the extras the dialog
        // passed.
        PrivacyChangeDetailActivity detail = Robolectric.buildActivity(PrivacyChangeDetailActivity.class, detailIntent)
                .setup().get();

        // Child 0 is the first entry of each history list; tapping it must open a web page whose
        // URL names that document.
        MainLooper.tap(((android.view.ViewGroup) detail.findViewById(R.id.privacy_change_history_item)).getChildAt(0));
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("loadurl").contains("/privacy-statement.htm"));
        MainLooper.tap(((android.view.ViewGroup) detail.findViewById(R.id.terms_history_item)).getChildAt(0));
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("loadurl").contains("/terms.htm"));
    }
}
