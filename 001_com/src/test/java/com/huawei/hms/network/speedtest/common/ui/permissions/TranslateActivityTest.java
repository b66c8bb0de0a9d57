/*
 * Drives the see-through permission screen the way a real request would: it reads a
 * RequirePermission annotation from a method, launches the screen with a callback, and builds the
 * started activity from the recorded intent. It then feeds a grant back through
 * onRequestPermissionsResult. Each callback writes one line into a shared list, so a single string
 * comparison checks both which callback fired and what it got.
 */
package com.huawei.hms.network.speedtest.common.ui.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.huawei.hms.network.speedtest.common.ui.utils.PermissionCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The see-through permission screen asks the system for what a screen's method needs and hands
 * the answer back.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {
    /**
     * Both location permissions are denied at the start, so both count as missing when the screen
     * asks.
     */
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    /**
     * Each callback adds one text line here, in the order they fire; the final assertion expects
     * exactly one entry.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * The body stays empty; only the annotation is read, through reflection, to supply the
     * permissions and the request code 7.
     */
    @RequirePermission(value = {FINE}, requestCode = 7)
    public void locate() {
    }

    @Test
    public void asksForTheMissingPermissionsAndReportsTheGrant() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Denying both permissions makes the screen ask for them instead of answering at once.
        shadowOf(app).denyPermissions(FINE, COARSE);
        RequirePermission require = getClass().getMethod("locate").getAnnotation(RequirePermission.class);
        TranslateActivity.launcherActivity(app, require, new PermissionCallBack() {
            @Override
            public void onPermissionsAlwaysDenied(int requestCode, List<String> permissions) {
                answers.add("always denied " + requestCode + " " + permissions);
            }

            @Override
            public void onPermissionsAvaiable(int requestCode, List<String> permissions) {
                answers.add("available " + requestCode + " " + permissions);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> permissions) {
                answers.add("denied " + requestCode + " " + permissions);
            }

            @Override
            public void onPermissionsGranted(int requestCode, List<String> permissions) {
                answers.add("granted " + requestCode + " " + permissions);
            }

            @Override
            public void onPermissionsIntercepted(int requestCode, List<String> permissions) {
                answers.add("intercepted " + requestCode + " " + permissions);
            }
        });
        // Under Robolectric the launch only records an intent, so the test takes that intent and
        // builds the activity from it by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();

        // fine location is asked for together with coarse, under the method's request code
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only fine location is named in the annotation, yet coarse is requested with it, in this
        // order.
        assertArrayEquals(new String[] {FINE, COARSE}, request.requestedPermissions);
        assertEquals(7, request.requestCode);

        // The permissions are also granted in the shadow, so the system's own state agrees with
        // the grant results passed in next.
        shadowOf(app).grantPermissions(FINE, COARSE);
        activity.onRequestPermissionsResult(7, request.requestedPermissions,
            new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Only the granted callback fires, with request code 7 and both permissions; any denied or
        // intercepted call would add a second line.
        assertEquals("[granted 7 [" + FINE + ", " + COARSE + "]]", answers.toString());
        // After reporting, the screen finishes itself so the calling page shows again.
        assertTrue(activity.isFinishing());
    }
}
