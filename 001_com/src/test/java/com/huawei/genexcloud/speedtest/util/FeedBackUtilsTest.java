/*
 * Runs the help-and-feedback flow from a host activity through the SDK's help and submit screens
 * against the local backend, then reads back what the backend received. Each screen is built from
 * the intent the screen before it started, and MainLooper.until waits for each asynchronous step.
 */
package com.huawei.genexcloud.speedtest.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.phoneservice.faq.ui.FaqHelpActivity;
import com.huawei.phoneservice.feedback.ui.FeedbackSubmitActivity;

import backend.LocalBackend;
import backend.MineRoutes;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * Help and feedback on a Huawei phone: the first tap initializes the feedback SDK and opens the
 * help screen; the feedback form sends what the user wrote with the app's SDK values.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackUtilsTest {
    @Test
    public void helpOpensAfterInitAndFeedbackIsSent() {
        LocalBackend.start();
        // Set before goToHelp, so the manufacturer is in place from the first call.
        ShadowBuild.setManufacturer("HUAWEI");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        FeedBackUtils.goToHelp(host);
        // goToHelp starts the SDK init; getInitResult returning 0 marks it done, and the help
        // screen is read only after that.
        MainLooper.until(() -> FeedBackUtils.getInitResult() == 0);
        Intent help = shadowOf(host).getNextStartedActivity();
        assertEquals(FaqHelpActivity.class.getName(), help.getComponent().getClassName());

        FaqHelpActivity faq = Robolectric.buildActivity(FaqHelpActivity.class, help).setup().get();
        // The FAQ content loads asynchronously; the "speed unit" entry shows that it has arrived.
        MainLooper.until(() -> MainLooper.findText(faq.getWindow().getDecorView(), "speed unit") != null);
        MainLooper.findText(faq.getWindow().getDecorView(), "Feedback").performClick();
        Intent form = shadowOf(faq).getNextStartedActivity();
        assertEquals(FeedbackSubmitActivity.class.getName(), form.getComponent().getClassName());

        FeedbackSubmitActivity submit = Robolectric.buildActivity(FeedbackSubmitActivity.class, form).setup().get();
        ArrayList<View> fields = new ArrayList<>();
        // findViewsWithText matches content descriptions that contain "description", ignoring
        // case; the first match is the text field.
        submit.getWindow().getDecorView().findViewsWithText(fields, "description", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ((EditText) fields.get(0)).setText("The upload test stops at 90%");
        MainLooper.findText(submit.getWindow().getDecorView(), "Submit").performClick();
        // The form finishes once the submit has gone through.
        MainLooper.until(submit::isFinishing);

        // The problem id in the result links the form to the request the backend stored.
        String problemId = shadowOf(submit).getResultIntent().getStringExtra(FeedbackSubmitActivity.EXTRA_PROBLEM_ID);
        JsonObject sent = MineRoutes.feedback(problemId);
        assertNotNull(sent);
        assertEquals("The upload test stops at 90%", sent.get("content").getAsString());
        // Type and logServerAppId are the values the app gives the SDK, sent along with the user's
        // text.
        assertEquals("2", sent.get("Type").getAsString());
        assertEquals("speedtest-faq", sent.get("logServerAppId").getAsString());
    }
}
