/*
 * Opens SpeedMapActivity on a fixed 360 by 780 dp screen and gives the phone a location fix
 * through TaskPhone. It then reads the map's on-screen markers to see which network types the
 * shown results carry. networkTypes gathers the type of every marker whose object is a
 * SpeedMapResponse.DataBean. A set with one member therefore means a single network type is on the
 * map.
 */
package com.huawei.genexcloud.speedtest.speedmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.speedmap.activity.SpeedMapActivity;
import com.huawei.genexcloud.speedtest.speedmap.http.response.SpeedMapResponse;
import com.huawei.genexcloud.speedtest.task.TaskPhone;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The speed map: the crowd's results around the camera, one network type per tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class SpeedMapActivityTest {
    /**
     * Null until the test builds the activity; tearDown checks that and whether it is already
     * destroyed.
     */
    private ActivityController<SpeedMapActivity> controller;

    @Before
    public void setUp() {
        LocalBackend.start();
        TaskPhone.ready();
        TaskPhone.signIn();
    }

    @After
    public void tearDown() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private static Set<String> networkTypes(AMap map) {
        Set<String> types = new HashSet<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            // Markers with any other attached object are skipped.
            if (marker.getObject() instanceof SpeedMapResponse.DataBean) {
                types.add(((SpeedMapResponse.DataBean) marker.getObject()).getNetworkType());
            }
        }
        return types;
    }

    @Test
    public void showsTheResultsAroundTheCameraForTheChosenNetworkType() {
        controller = Robolectric.buildActivity(SpeedMapActivity.class).setup().visible();
        SpeedMapActivity activity = controller.get();
        AMap map = ((TextureMapView) activity.findViewById(R.id.heat_map)).getMap();
        // The fix comes after the map exists, and the wait holds until at least one result marker
        // is on screen.
        TaskPhone.fix(TaskPhone.LAT, TaskPhone.LON);
        MainLooper.until(() -> !networkTypes(map).isEmpty(), 10);
        // The default tab shows type "0" only, along with at least one tile overlay.
        assertEquals(Set.of("0"), networkTypes(map));
        assertFalse(map.getTileOverlays().isEmpty());

        // The 5G tab must switch the markers to type "1"; waiting for the set to equal {"1"} also
        // proves the type "0" markers are gone.
        activity.findViewById(R.id.heatmap_5g_tv).performClick();
        MainLooper.until(() -> networkTypes(map).equals(Set.of("1")), 10);
        List<Marker> markers = map.getMapScreenMarkers();
        assertFalse(markers.isEmpty());
    }
}
