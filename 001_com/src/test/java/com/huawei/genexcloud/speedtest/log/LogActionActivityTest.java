/*
 * Checks that the log export screen returns zipped logs only to a calling package whose signature
 * matches the app's own, and cancels with no result for any other caller. setUp gives the app a
 * signature, installs one package signed the same way and one signed differently, empties the
 * FileProvider cache, resets the log writer and writes a known line. start then creates the
 * activity with the caller set and waits for it to finish. The positive test reads the returned
 * URI back through the content resolver and looks for that line in the first zip entry.
 */
package com.huawei.genexcloud.speedtest.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;


import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Log export: an app signed like this one gets the zipped logs; any other caller is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LogActionActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Each test gets new folders, so paths FileProvider cached during an earlier test are
        // cleared before any URI is built.
        MainLooper.freshFileProvider();
        Signature ours = new Signature("0a0b0c0d");
        // The app's own package info is edited in place, so its signature equals the one given to
        // the matching caller.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {ours};
        install("com.example.logtool", ours);
        install("com.example.stranger", new Signature("0e0f"));
        // the log writer keeps the folder of the first app it saw: this test's app is a new one
        ReflectionHelpers.setStaticField(LogManager.class, "instance", null);
        // Written after the reset so the line goes to this test's folder; the exported archive
        // must contain it.
        LogManager.i("LogActionActivityTest", "speed test started");
    }

    private void install(String pkg, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[] {signature};
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private Activity start(String caller) throws InterruptedException {
        ActivityController<LogActionActivity> controller = Robolectric.buildActivity(LogActionActivity.class);
        // The calling package is set before create so it is already in place when the activity
        // starts handling the request.
        shadowOf(controller.get()).setCallingPackage(caller);
        Activity activity = controller.create().get();
        // Sleeps real time, up to 100 × 20 ms = 2 s, until the activity is finishing; if it never
        // is, the activity is returned anyway and the isFinishing assertion fails.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void trustedCallerGetsZippedLogs() throws Exception {
        Activity activity = start("com.example.logtool");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries a list of URIs under zipLogFileName, and exactly one archive is
        // expected.
        ArrayList<Uri> uris = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("zipLogFileName");
        assertEquals(1, uris.size());
        InputStream in = context.getContentResolver().openInputStream(uris.get(0));
        // All bytes are read before closing, so the zip can still be examined if close throws.
        byte[] bytes = in.readAllBytes();
        try {
            in.close();
        } catch (RuntimeException ignored) {
            // Robolectric's descriptor close needs java.io opened to it; the bytes are read.
        }
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes));
        ZipEntry entry = zip.getNextEntry();
        // Only the first entry is checked: its name must start with base_log and its text must
        // hold the line written in setUp.
        assertTrue(entry.getName().startsWith("base_log"));
        assertTrue(new String(zip.readAllBytes(), "UTF-8").contains("speed test started"));
    }

    @Test
    public void unknownCallerIsRefused() throws Exception {
        Activity activity = start("com.example.stranger");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // A refused caller gets no result intent at all, not an empty one.
        assertEquals(null, shadowOf(activity).getResultIntent());
    }
}
