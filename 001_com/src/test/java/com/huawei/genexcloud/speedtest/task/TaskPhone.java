package com.huawei.genexcloud.speedtest.task;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.huawei.genexcloud.speedtest.application.GlobalInit;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.hms.petalspeed.speedtest.SpeedTestUiInitializer;
import com.huawei.genexcloud.speedtest.task.beans.TaskListData;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.SignInActivity;
import com.huawei.hms.support.account.result.AuthAccount;

import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the user and the phone do around the task screens in the tests: sign in with the device's
 * HUAWEI ID, get a location fix, and the tasks of the local backend's data file as the task list
 * hands them on.
 */
public final class TaskPhone {
    /**
     * Lets the phone run (main looper and its clock, in step with real time for the app's
     * threads and the backend) until the condition holds; fails after the given seconds.
     */
    public static void runUntil(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Where the tests stand: within 100 m of task 1001. */
    public static final double LAT = 39.9042;

    public static final double LON = 116.4074;

    private TaskPhone() {
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A user who agreed to the privacy terms before: the app starts its services as the splash
     * screen does on such a start.
     */
    public static void agreed() {
        PrivacyCacheData.getInstance().setPrivateAgree(true);
        GlobalInit.getInstance().initWithPrivacySync();
        runUntil(() -> SpeedTestUiInitializer.getInstance().isInited(), 10);
    }

    /** Signs in through the sign-in screen and keeps the account as the app's sign-in does. */
    public static void signIn() {
        Activity signIn = Robolectric.buildActivity(SignInActivity.class).create().get();
        Intent result = shadowOf(signIn).getResultIntent();
        AuthAccount account = AccountAuthManager.parseAuthResultFromIntent(result).getResult();
        AccountMessageProvider.getInstance().updateAccountData("user_name", account.getDisplayName());
        AccountMessageProvider.getInstance().updateAccountData("user_photo", account.getAvatarUriString());
        AccountMessageProvider.getInstance().updateAccountData("uid", account.getUid());
    }

    /** A GPS fix at the given point, now. */
    public static void fix(double lat, double lon) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(location);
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
