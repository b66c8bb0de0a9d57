/*
 * Saves one speed test record through OrderDao and reads back the latest saved record as a result
 * bean. It then opens SpeedTestDetailActivity with that bean as the "testData" extra and checks
 * the shown network, server name, ping, time and rank. Both database calls report through
 * callbacks, so each is paired with a CountDownLatch and awaited for up to 10 seconds. The read
 * waits for the save so it can see this record.
 */
package com.huawei.genexcloud.speedtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.LocalBackend;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.database.OrderDao;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestInfo;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestResultBean;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedResult;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A saved speed test result opens in the detail page, the way the history list
 * opens it (the record as the "testData" extra).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedResultDetailTest {
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        LocalBackend.start();
        phone.powerOn();
    }

    @After
    public void tearDown() {
        phone.closeAll();
    }

    @Test
    public void savedResultShowsTimeNetworkServerPingAndSpeeds() throws Exception {
        EditableSpeedTestServer server = new EditableSpeedTestServer();
        server.setId("node-007");
        server.setName("Guangzhou");
        EditableSpeedResult result = new EditableSpeedResult();
        result.setStatus(true);
        result.setPingResult(23, 4, 0);
        result.setDownloadSpeedResult(10000, 62_500_000, 50.0);
        result.setUploadSpeedResult(10000, 25_000_000, 20.0);
        SpeedTestInfo info = new SpeedTestInfo();
        info.setSpeedResult(result);
        info.setSpeedTestServer(server);
        // This start time, in milliseconds, falls in the year the time check below looks for.
        info.setStartSpeedTime(1_700_000_000_000L);
        info.setTestNetworkName("Wi-Fi");
        info.setTestAddress("");
        info.setSerialNo("SN1");
        info.setForecastId("F1");
        // Rank 42 is what the bandwidth text must show as "42%".
        info.setSpeedRank(42);
        info.setDownloadList(new ArrayList<>(Arrays.asList(40.0, 50.0, 60.0)));
        info.setUploadList(new ArrayList<>(Arrays.asList(15.0, 20.0, 25.0)));

        // The insert reports through a callback, so the latch lets the test wait for it before
        // reading.
        CountDownLatch saved = new CountDownLatch(1);
        new OrderDao().insertDate(info, ok -> saved.countDown());
        assertTrue(saved.await(10, TimeUnit.SECONDS));
        AtomicReference<SpeedTestResultBean> latest = new AtomicReference<>();
        CountDownLatch read = new CountDownLatch(1);
        new OrderDao().getLatestData(bean -> {
            latest.set(bean);
            read.countDown();
        });
        assertTrue(read.await(10, TimeUnit.SECONDS));
        SpeedTestResultBean bean = latest.get();
        // A null here would mean nothing was read back.
        assertNotNull(bean);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeedTestDetailActivity.class);
        intent.putExtra("testData", bean);
        phone.launch(intent);
        // Gives the detail screen time to fill its views before the texts are read.
        phone.waitFor(1500);

        assertEquals("Wi-Fi", phone.text("testDetail_network"));
        assertEquals("Guangzhou", phone.text("testDetail_server_name"));
        // Only the leading "23" is checked, so any unit or format after it is accepted.
        assertTrue(phone.text("tv_pingMs").startsWith("23"));
        // The visible texts serve as the failure message if the time line lacks the year.
        assertTrue(phone.visibleTexts().toString(), phone.text("testDetail_time").contains("2023"));
        assertTrue(phone.text("tv_bandwidth").contains("42%"));
    }
}
