/*
 * Drives the main screen's task tab against the local backend and asserts on what it shows: the
 * nearby-task count, the map markers, the first list row, the sign-in prompt and the location
 * request. It also checks what a row tap does when signed out, when the device fingerprint names
 * an emulator, and when the task lies outside its area. Each test starts from a started backend,
 * reset engagement routes, a prepared phone and cleared account data. openTaskTab launches the
 * activity and switches tab before it feeds a location fix, and each test that needs the list
 * polls until it has more than one row before asserting on it.
 */
package com.huawei.genexcloud.speedtest.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.task.TaskPhone;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;
import com.huawei.genexcloud.speedtest.ui.RouteMapActivity;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;

import backend.EngageRoutes;
import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The task tab of the main screen: the nearby tasks of the backend on the map and in the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class SpeedTaskFragmentTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own simulated phone,
     * and tearDown calls closeAll on it.
     */
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        LocalBackend.start();
        EngageRoutes.reset();
        TaskPhone.ready();
        // Account data lives in a singleton shared by every test in the JVM, so it is cleared
        // here; tests that need a signed-in user call TaskPhone.signIn themselves.
        AccountMessageProvider.getInstance().clearAllAccountDatas();
        phone.powerOn();
    }

    @After
    public void tearDown() {
        phone.closeAll();
    }

    /**
     * The location fix comes only after the tab is shown, and the 500 ms wait gives the tab time
     * to react to it before callers start polling the list.
     */
    private void openTaskTab() {
        Application app = RuntimeEnvironment.getApplication();
        phone.launch(new Intent(app, SpeedMainActivity.class));
        phone.tap("main_tab_task");
        TaskPhone.fix(TaskPhone.LAT, TaskPhone.LON);
        phone.waitFor(500);
    }

    /** Taps the list row of the task with the given number. */
    private void tapTask(RecyclerView list, String number) {
        // Rows that are off screen have no view holder, so each position is scrolled into view and
        // given 100 ms before its holder is looked up; a null holder or a row without the id view
        // moves on to the next position.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            phone.waitFor(100);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView id = holder == null ? null : holder.itemView.findViewById(R.id.tv_task_id);
            // Rows are matched on their displayed label, so tapTask(list, "1001") matches only the
            // row that reads "Task 1001".
            if (id != null && id.getText().toString().equals("Task " + number)) {
                holder.itemView.performClick();
                phone.waitFor(300);
                return;
            }
        }
        // Reaching the end of the adapter without a match fails the test instead of silently
        // tapping nothing.
        throw new AssertionError("no task " + number + " in the list");
    }

    private AMap map() {
        return ((TextureMapView) phone.findById("task_mapview")).getMap();
    }

    @Test
    public void listsTheNearbyTasksOnTheMapAndInTheSheet() {
        TaskPhone.signIn();
        openTaskTab();
        RecyclerView list = (RecyclerView) phone.findById("list_view");
        // The list fills asynchronously from the backend, so the test polls for up to 10 s until
        // more than one row is present.
        MainLooper.until(() -> list.getAdapter().getItemCount() > 1, 10);
        // Four tasks lie within 500 m; each has a marker, and the one here comes first.
        TextView count = (TextView) phone.findById("tv_area_and_task_count");
        // The full text is passed as the assertion message, so a failure shows what the tab
        // actually displayed.
        assertTrue(count.getText().toString(), count.getText().toString().startsWith("4 tasks"));
        List<Marker> markers = map().getMapScreenMarkers();
        assertEquals(5, markers.size());
        // getChildAt(0) is the topmost laid-out row rather than adapter position 0, so this check
        // is on what is on screen after the extra wait.
        phone.waitFor(500);
        assertEquals("Task 1001", ((TextView) list.getChildAt(0).findViewById(R.id.tv_task_id)).getText().toString());
    }

    @Test
    public void theFirstShowAsksForTheLocationAndThenListsTheTasks() {
        TaskPhone.signIn();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        Application app = RuntimeEnvironment.getApplication();
        // Location is denied up front, so opening the tab has to request it; the assertion after
        // the tap shows that the grant came through that request.
        shadowOf(app).denyPermissions(location);
        phone.launch(new Intent(app, SpeedMainActivity.class));
        phone.tap("main_tab_task");
        // The tab asked for the location, and the phone answered as a user tapping Allow.
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(location[0]));
        // The fix is fed only after the permission is granted, matching the order in openTaskTab.
        TaskPhone.fix(TaskPhone.LAT, TaskPhone.LON);
        RecyclerView list = (RecyclerView) phone.findById("list_view");
        MainLooper.until(() -> list.getAdapter().getItemCount() > 1, 10);
    }

    @Test
    public void signedOutTheTabAsksForSignIn() {
        // No signIn call here: setUp cleared the account data, so the tab opens signed out.
        openTaskTab();
        assertEquals(phone.foreground().getString(R.string.login_do_task),
            ((TextView) phone.findById("task_user_tv")).getText().toString());
    }

    @Test
    public void afterSigningOutATaskIsNotOpened() {
        TaskPhone.signIn();
        openTaskTab();
        RecyclerView list = (RecyclerView) phone.findById("list_view");
        MainLooper.until(() -> list.getAdapter().getItemCount() > 1, 10);
        phone.waitFor(500);

        // Signing out only after the list has loaded leaves the rows in place to tap while the
        // account is gone.
        AccountMessageProvider.getInstance().clearAllAccountDatas();
        tapTask(list, "1001");
        assertEquals(phone.foreground().getString(R.string.not_login), ToolsTestSupport.lastToast());
        // A refused tap must leave the selected-task panel hidden.
        assertEquals(android.view.View.GONE, phone.foreground().findViewById(R.id.task_selected).getVisibility());
    }

    @Test
    public void aTaskFarAwayLeadsToTheRouteAndTheEmulatorCheckRefusesTasks() {
        TaskPhone.signIn();
        openTaskTab();
        RecyclerView list = (RecyclerView) phone.findById("list_view");
        MainLooper.until(() -> list.getAdapter().getItemCount() > 1, 10);
        phone.waitFor(500);

        // On an emulator image no task can be chosen.
        String fingerprint = Build.FINGERPRINT;
        // FINGERPRINT is a static final field on Build, so it is replaced through reflection.
        ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "generic/sdk_phone/emulator");
        tapTask(list, "1002");
        assertEquals(phone.foreground().getString(R.string.failed_start_task_because_emulator),
            ToolsTestSupport.lastToast());
        assertEquals(android.view.View.GONE, phone.foreground().findViewById(R.id.task_selected).getVisibility());
        // Restored before the second tap, so the route case runs with the device's own
        // fingerprint.
        ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", fingerprint);

        // Task 1002 is 268 m away and its area is 200 m: "Go there" opens the route.
        tapTask(list, "1002");
        TextView go = phone.foreground().findViewById(R.id.task_selected).findViewById(R.id.tv_test_or_go);
        assertEquals(phone.foreground().getString(R.string.go_to), go.getText().toString());
        // The click opens the route screen, and the wait lets it come to the foreground before the
        // instanceof check.
        go.performClick();
        phone.waitFor(500);
        assertTrue(phone.foreground() instanceof RouteMapActivity);
    }
}
