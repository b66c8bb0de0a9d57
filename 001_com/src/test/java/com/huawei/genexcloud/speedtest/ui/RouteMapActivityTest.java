/*
 * Opens RouteMapActivity the way the task tab does, passing start and end coordinates and the task
 * bean as extras, and then feeds the test position. One test covers a nearby task whose Test
 * button claims it and starts TaskSpeedingActivity. Another covers a far task that only shows the
 * route and searches again when the ride option is picked. The remaining two cover a task whose
 * claims another user has used up, and a task of another network type. Backend routes are reset
 * before each test, so claims do not carry over. The controller is kept so tearDown can pause,
 * stop and destroy the activity.
 */
package com.huawei.genexcloud.speedtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.task.TaskErrorDialog;
import com.huawei.genexcloud.speedtest.task.TaskPhone;
import com.huawei.genexcloud.speedtest.task.TaskSpeedingActivity;
import com.huawei.genexcloud.speedtest.task.beans.TaskListData;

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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The route to a chosen task and its "Test" button, which claims the task.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteMapActivityTest {
    /**
     * Stays null until open runs; tearDown checks this, so a test that fails before opening does
     * not throw there.
     */
    private ActivityController<RouteMapActivity> controller;

    @Before
    public void setUp() {
        LocalBackend.start();
        EngageRoutes.reset();
        TaskPhone.ready();
        TaskPhone.signIn();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the route screen as the task tab's "Go there" does. */
    private RouteMapActivity open(TaskListData.ListItemBean task) {
        Application app = RuntimeEnvironment.getApplication();
        // The start point is TaskPhone's fixed position and the end point is the task's own
        // coordinates; the bean goes along so Test knows what to claim.
        Intent intent = new Intent(app, RouteMapActivity.class)
            .putExtra("startPlaceLat", TaskPhone.LAT)
            .putExtra("startPlaceLng", TaskPhone.LON)
            .putExtra("endPlaceLat", task.getLatitude())
            .putExtra("endPlaceLng", task.getLongitude())
            .putExtra("selectedTaskBean", task);
        controller = Robolectric.buildActivity(RouteMapActivity.class, intent).setup();
        // The position is fed after setup, once the activity exists to receive it.
        TaskPhone.fix(TaskPhone.LAT, TaskPhone.LON);
        MainLooper.until(() -> true);
        return controller.get();
    }

    /**
     * Reads the map from the layout's map view so tests can inspect the drawn polylines.
     */
    private static AMap map(RouteMapActivity activity) {
        return ((MapView) activity.findViewById(R.id.routemap_map)).getMap();
    }

    @Test
    public void showsTheWalkRouteAndTestClaimsTheTaskThenStartsTheSpeedTest() {
        RouteMapActivity activity = open(TaskPhone.wifiTask());
        // The walk route from here to the task is drawn, and the task is within its area.
        assertFalse(map(activity).getPolylines().isEmpty());
        TextView test = activity.findViewById(R.id.tv_test_or_go);
        assertEquals(View.VISIBLE, test.getVisibility());

        test.performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // Polls until an activity start is recorded, keeping it in a one-element array because the
        // lambda cannot assign a local.
        MainLooper.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(TaskSpeedingActivity.class.getName(), next[0].getComponent().getClassName());
        TaskListData.ListItemBean claimed = next[0].getParcelableExtra("selectedTaskBean");
        // The bean handed to the speed test must be the task opened above, id 1001.
        assertEquals(1001, claimed.getId());
    }

    @Test
    public void rideSwitchSearchesAgainAndFarTasksOnlyShowTheWayThere() {
        RouteMapActivity activity = open(TaskPhone.oncePerUserTask());
        // 268 m away from a 200 m area: no test button, the route time instead.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_test_or_go).getVisibility());
        // The walking route text is kept so the wait below can tell when the ride search has
        // replaced it.
        String walking = ((TextView) activity.findViewById(R.id.tv_location)).getText().toString();
        activity.findViewById(R.id.routemap_choose_bike_lin).performClick();
        MainLooper.until(() -> !((TextView) activity.findViewById(R.id.tv_location)).getText().toString().equals(walking));
        assertFalse(map(activity).getPolylines().isEmpty());
    }

    /**
     * Posts a claim straight to the backend as another user, bypassing the app. The uid goes in
     * the x-uid header and the body is JSON such as {"taskId":1003}; any reply other than 200
     * fails the test.
     */
    private static void claimAs(String uid, long taskId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(LocalBackend.url() + "/task/v1/missions/claim").openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("x-uid", uid);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"taskId\":" + taskId + "}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void aTaskWhoseClaimsAreUsedUpShowsTheTaskLessDialog() throws Exception {
        // Another user claims task 1003 first, so the app's own claim finds the claims used up.
        claimAs("someone-else", 1003);
        RouteMapActivity activity = open(TaskPhone.lastPlaceTask());
        activity.findViewById(R.id.tv_test_or_go).performClick();
        MainLooper.until(() -> ShadowDialog.getLatestDialog() instanceof TaskErrorDialog
            && ShadowDialog.getLatestDialog().isShowing());
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_title);
        assertEquals(activity.getString(R.string.task_less), title.getText().toString());
        assertNotNull(activity);
    }

    @Test
    public void aTaskOfAnotherNetworkTypeShowsTheCannotFinishDialog() {
        // The dialog is asserted right after the click with no wait, so this case is decided on
        // the device without waiting on the backend.
        RouteMapActivity activity = open(TaskPhone.task(1004, 504, 39.9070, 116.4040, 24, 600, 2, "3"));
        activity.findViewById(R.id.tv_test_or_go).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TaskErrorDialog);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_title);
        assertEquals(activity.getString(R.string.cannot_finish_task), title.getText().toString());
    }
}
