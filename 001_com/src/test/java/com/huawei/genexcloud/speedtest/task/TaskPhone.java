package com.huawei.genexcloud.speedtest.task;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.application.GlobalInit;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.hms.HmsAccountManager;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.task.beans.TaskListData;
import com.huawei.genexcloud.speedtest.tools.PhoneState;
import com.huawei.hms.petalspeed.speedtest.SpeedTestUiInitializer;
import com.huawei.hms.support.account.LocalAccount;
import com.huawei.hms.support.account.SignInActivity;

import backend.LocalBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;

/**
 * What the user and the phone do around the task screens in the tests: sign in with the device's
 * HUAWEI ID, get a location fix, and the tasks of the local backend's data file as the task list
 * hands them on.
 */
public final class TaskPhone {
    /** Where the tests stand: within 100 m of task 1001. */
    public static final double LAT = 39.9042;

    public static final double LON = 116.4074;

    private TaskPhone() {
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Whether a dialog is shown with a view whose text contains the given text. */
    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.getWindow() != null
            && MainLooper.findText(dialog.getWindow().getDecorView(), text) != null;
    }

    /**
     * What another client of the task service does: a POST with that account's uid; answers the
     * HTTP status.
     */
    public static int post(String path, String uid, String json) {
        try {
            return connect(path, uid, json).getResponseCode();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The same POST; answers the body of a successful answer. */
    public static String postForText(String path, String uid, String json) {
        try (InputStream in = connect(path, uid, json).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static HttpURLConnection connect(String path, String uid, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(LocalBackend.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("x-uid", uid);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    /** The uid of the device's account (hms.account.uid). */
    public static String uid() {
        return LocalAccount.configured().getString("uid");
    }

    /**
     * A phone that has been on for a while, with its Android id, a SIM, Wi-Fi, location on and the
     * permissions granted, and a user who agreed to the privacy terms before.
     */
    public static void ready() {
        new Phone().powerOn();
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1c9a0b7d3f2a41");
        PhoneState.standard();
        agreed();
    }

    /**
     * A user who agreed to the privacy terms before: the app starts its services as the splash
     * screen does on such a start.
     */
    public static void agreed() {
        PrivacyCacheData.getInstance().setPrivateAgree(true);
        GlobalInit.getInstance().initWithPrivacySync();
        MainLooper.until(() -> SpeedTestUiInitializer.getInstance().isInited(), 10);
    }

    /** Signs in through the sign-in screen and hands its result to the app, as LoginUtil does. */
    public static void signIn() {
        Activity signIn = Robolectric.buildActivity(SignInActivity.class).create().get();
        Intent result = shadowOf(signIn).getResultIntent();
        HmsAccountManager.getInstance().signInResult(result);
    }

    /** A fix at the given point, now, from the GPS and from the network location provider. */
    public static void fix(double lat, double lon) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lon);
            location.setAccuracy(LocationManager.GPS_PROVIDER.equals(provider) ? 5f : 30f);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(location);
        }
    }

    /**
     * The phone's geocoding service (ShadowPhoneGeocoder) knows the street at LAT/LON: it answers
     * that address for the fix and for a search of its name.
     */
    public static void streetAtFix() {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "1 Wangfujing Street");
        address.setFeatureName("Wangfujing Street 1");
        address.setCountryName("China");
        address.setAdminArea("Beijing");
        address.setLocality("Beijing");
        address.setSubLocality("Dongcheng");
        address.setThoroughfare("Wangfujing Street");
        address.setSubThoroughfare("1");
        address.setLatitude(LAT);
        address.setLongitude(LON);
        ShadowPhoneGeocoder.setAddresses(Collections.singletonList(address));
    }

    /** Task 1001 (Wi-Fi, scope 300 m, 5 coins) as the nearby list gives it. */
    public static TaskListData.ListItemBean wifiTask() {
        return task(1001, 501, 39.9045, 116.4080, 1, 300, 2, "5");
    }

    /** Task 1003 (Wi-Fi, scope 400 m, one claim in all). */
    public static TaskListData.ListItemBean lastPlaceTask() {
        return task(1003, 503, 39.9020, 116.4050, 1, 400, 2, "2.5");
    }

    /** Task 1002 (Wi-Fi or 4G, scope 200 m, once per user, 10 points). */
    public static TaskListData.ListItemBean oncePerUserTask() {
        return task(1002, 502, 39.9060, 116.4095, 9, 200, 1, "10");
    }

    public static TaskListData.ListItemBean task(long id, long taskId, double lat, double lon, int networkType,
        int scope, int bonusType, String credit) {
        TaskListData.ListItemBean bean = new TaskListData.ListItemBean();
        bean.setId(id);
        bean.setTaskId(taskId);
        bean.setLatitude(lat);
        bean.setLongitude(lon);
        bean.setNetworkType(networkType);
        bean.setScope(scope);
        bean.setBonusType(bonusType);
        bean.setBonusCredit(credit);
        bean.setLocation("Task " + id);
        bean.setTotalNum(100);
        bean.setPerUserNum(2);
        return bean;
    }
}
