/*
 * Checks the About screen against the local backend: its version text, the links inside its notice
 * text views, where each link sends WebViewActivity, and the stop-service flow that deletes the
 * signed-in account's cloud data. open starts the backend before building the activity, so the
 * agreement addresses resolve to it. openLink turns a tap on a link into the URL the follow-up
 * page loads, and fetch confirms that the URL serves the expected page. The stop-service test
 * first records a privacy consent on the backend so its removal can be seen.
 */
package com.huawei.genexcloud.speedtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.login.SignedIn;
import com.huawei.genexcloud.speedtest.privacy.PrivacySubmitIssueManager;

import backend.LocalBackend;
import backend.MineRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * About: the version, the agreement pages (their addresses come from GRS, served by the local
 * backend) and the open-source notice in WebViewActivity; stopping the service with the cloud
 * data deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    /**
     * Built fresh before every test, after the backend is up.
     */
    private AboutUsActivity about;

    @Before
    public void open() {
        LocalBackend.start();
        about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    }

    /** Taps the link with the given text and returns the page WebViewActivity loads. */
    private String openLink(int textViewId, String link) {
        TextView text = about.findViewById(textViewId);
        Spanned spanned = (Spanned) text.getText();
        // Finds the link's first character inside the span-styled text; the link text is the
        // localized string passed in.
        int start = spanned.toString().indexOf(link);
        // Clicks the first clickable span covering that character; Robolectric records the
        // resulting activity start instead of performing it.
        spanned.getSpans(start, start + 1, ClickableSpan.class)[0].onClick(text);
        Intent intent = shadowOf(about).getNextStartedActivity();
        // The recorded intent is replayed by building WebViewActivity directly, since Robolectric
        // does not launch started activities on its own.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The WebView shadow remembers the last URL passed to it; no page is fetched at this
        // point.
        return shadowOf(web).getLastLoadedUrl();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Fails on any response other than 200 before reading the body.
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void showsVersionAndOpensPages() throws Exception {
        assertEquals("Version 1.0.0", ((TextView) about.findViewById(R.id.aboutus_version)).getText().toString());

        String privacy = openLink(R.id.speed_privicy, about.getString(R.string.speedtest_notice_declare));
        // A prefix check, so any query parameters appended after the path do not matter.
        assertTrue(privacy, privacy.startsWith(LocalBackend.url() + "/legal/speedservice/privacy-statement.htm"));
        assertTrue(fetch(privacy).contains("Privacy Statement"));

        String terms = openLink(R.id.speed_privicy, about.getString(R.string.speedtest_agreement));
        assertTrue(terms, terms.startsWith(LocalBackend.url() + "/legal/speedservice/terms.htm"));
        assertTrue(fetch(terms).contains("User Agreement"));

        // The open-source notice is a bundled asset, not a backend page.
        assertEquals("file:///android_asset/open_source.html",
                openLink(R.id.speed_notice, about.getString(R.string.speedtest_open_source_license)));
    }

    @Test
    public void stopServiceDeletesCloudDataAndClearsTheApp() {
        String uid = SignedIn.account();
        PrivacySubmitIssueManager.getInstance().submitIssue(true, null);
        // Waits until the backend holds the privacy signature, so the null check at the end proves
        // the signature was removed.
        MainLooper.until(() -> MineRoutes.signed(uid, MineRoutes.AGR_PRIVACY) != null);

        MainLooper.tap(about.findViewById(R.id.rlStopServiceBtn));
        // the choice the user reads on the dialog's second button
        MainLooper.tap(MainLooper.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
            "delete cloud data"));
        // Confirms the chosen deletion on the follow-up dialog.
        MainLooper.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));

        ActivityManager am = (ActivityManager) about.getSystemService(Context.ACTIVITY_SERVICE);
        // Waits until the app has asked the system to clear its user data, then checks the
        // account's records on the backend.
        MainLooper.until(() -> shadowOf(am).isApplicationUserDataCleared());
        assertTrue(MineRoutes.isDeleted(uid));
        assertNull(MineRoutes.signed(uid, MineRoutes.AGR_PRIVACY));
    }
}
