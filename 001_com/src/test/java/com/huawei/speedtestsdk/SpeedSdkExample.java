package com.huawei.speedtestsdk;

import android.app.Application;

import backend.LocalBackend;

import com.huawei.genexcloud.speedtest.ShadowAppTrafficStats;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.task.TaskPhone;
import com.huawei.genexcloud.speedtest.tools.PhoneState;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.speedtestsdk.beans.PingData;
import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.cache.SdkCacheData;
import com.huawei.speedtestsdk.upload.SpeedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * An example of the speed test SDK, used as the old speed page and its server dialog use it,
 * against the local backend, after its own location start: the best server, the server list for the city -Dsdk.city (default
 * shanghai), then ping, download and upload against the first server of that list (the best one
 * when the city has none), each phase ending after 200 samples or when the SDK says it is done.
 * It prints what comes back on "sdk:" lines. Run it like the start command:
 * <pre>
 * mvn -q -pl 001_com -am test -Dtest=SpeedSdkExample -Dsurefire.failIfNoSpecifiedTests=false -Dsdk.city=shanghai
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAppTrafficStats.class)
public class SpeedSdkExample implements SpeedSdkCallback {
    /** Samples per phase, as the old speed page takes them. */
    private static final int SAMPLES = 200;

    private final SpeedSdkManager sdk = SpeedSdkManager.createInstance();

    private boolean answered;

    private ServerBean best;

    private List<ServerBean> servers;

    private ServerBean server;

    private int count;

    private boolean uploading;

    private boolean done;

    @Test
    public void run() {
        LocalBackend.start();
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        PhoneState.grantPermissions();
        PhoneState.location(true);
        TaskPhone.fix(TaskPhone.LAT, TaskPhone.LON);
        sdk.registerCallBack(this);
        // The SDK measures each server's distance from the fix that its own location start gives.
        sdk.startLocation();
        MainLooper.until(() -> SdkCacheData.getInstance().getLat() != 0, 20);

        sdk.getBestUrl();
        MainLooper.until(() -> answered, 20);
        System.out.println("sdk: best server " + describe(best));

        String city = System.getProperty("sdk.city", "shanghai");
        answered = false;
        sdk.getServerList(city, 1);
        MainLooper.until(() -> answered, 20);
        System.out.println("sdk: servers for " + city + ": " + (servers == null ? "none (error)" : servers.size()));
        if (servers != null) {
            for (ServerBean bean : servers) {
                System.out.println("sdk:   " + describe(bean));
            }
        }

        server = servers == null || servers.isEmpty() ? best : servers.get(0);
        System.out.println("sdk: testing against " + describe(server));
        sdk.speedTestPing(server);
        MainLooper.until(() -> done, 60);
        sdk.unRegisterCallBack(this);
    }

    private static String describe(ServerBean bean) {
        if (bean == null) {
            return "none";
        }
        return bean.getId() + " " + bean.getName() + " (" + bean.getSponsor() + ", " + bean.getCity() + "), type "
            + bean.getType() + ", " + bean.getDistance() + " km";
    }

    private static String describe(SpeedData data) {
        return "state " + data.getState() + ", " + data.getAllByte() + " bytes in " + data.getDelay() + " ms, average "
            + data.getAvgSpeed() + " kbit/s";
    }

    @Override
    public void getBestServer(ServerBean bean) {
        best = bean;
        answered = true;
    }

    @Override
    public void getServerList(List<ServerBean> list, boolean isLast) {
        servers = list;
        answered = true;
    }

    @Override
    public void pingData(PingData pingData) {
        System.out.println("sdk: ping " + pingData.getPingMs() + " ms, jitter " + pingData.getDoudong() + " ms, loss "
            + pingData.getDiubao() + " %");
        sdk.speedTestDownLoad(server);
    }

    @Override
    public void speedTestDownData(long realtimeBps, long averageBps, boolean isDone) {
        sample(false, isDone);
    }

    @Override
    public void speedTestUploadData(long realtimeBps, long averageBps, boolean isDone) {
        sample(true, isDone);
    }

    /**
     * One sample of a phase. After the last one the phase is stopped, as the old speed page stops
     * it, and the download hands on to the upload.
     */
    private void sample(boolean upload, boolean isDone) {
        if (upload != uploading || done || ++count < SAMPLES && !isDone) {
            return;
        }
        if (upload) {
            sdk.stopSpeedTestUpload();
            System.out.println("sdk: upload after " + count + " samples: " + describe(sdk.getUploadData()));
            done = true;
        } else {
            sdk.stopSpeedTestDownLoad();
            System.out.println("sdk: download after " + count + " samples: " + describe(sdk.getDownLoadData()));
            count = 0;
            uploading = true;
            sdk.speedTestUpload(server);
        }
    }

    @Override
    public void pingFail() {
        System.out.println("sdk: ping failed");
        done = true;
    }

    @Override
    public void downloadFail() {
        System.out.println("sdk: download failed");
    }

    @Override
    public void uploadFail() {
        System.out.println("sdk: upload failed");
    }
}
