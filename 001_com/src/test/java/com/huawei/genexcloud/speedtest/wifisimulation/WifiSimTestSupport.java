package com.huawei.genexcloud.speedtest.wifisimulation;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.wifisimulation.model.MyHouseDao;
import com.huawei.genexcloud.speedtest.wifisimulation.model.MyHouseEntity;
import com.huawei.genexcloud.speedtest.wifisimulation.model.SpeedHouseEntity;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiResultHistoryDao;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiResultHistoryEntity;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiSimulateDBHelper;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiSimulateSQLHelperProxy;
import com.huawei.naie.data.Data;
import com.huawei.naie.data.Point;
import com.huawei.naie.data.Wifi;

import backend.LocalBackend;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test support for the Wi-Fi simulation: a new process's database, houses and results stored
 * through the app's own DAOs, and waiting while the house server answers.
 */
public final class WifiSimTestSupport {
    private WifiSimTestSupport() {
    }

    /**
     * The backend runs, and wifiSimulate.db is this test's: the app keeps its helper for the
     * process, so it is pointed at this test's application, as a new process would have it.
     */
    public static void newProcess() {
        LocalBackend.start();
        WifiSimulateDBHelper helper = WifiSimulateDBHelper.getInstance();
        helper.close();
        ReflectionHelpers.setField(helper, "mContext", RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(WifiSimulateSQLHelperProxy.class, "proxy", null);
    }

    /** A house made from one of the server's floor plans, as the chooser makes it. */
    public static MyHouseEntity house(int primaryId, String name, String planId, String type, String area) {
        SpeedHouseEntity plan = new SpeedHouseEntity();
        plan.setId(planId);
        plan.setType(type);
        plan.setArea(area);
        MyHouseEntity house = new MyHouseEntity();
        house.setHouse(plan);
        house.setHouseIdNotAppendTime(planId + "-" + primaryId);
        house.setPrimaryId(primaryId);
        house.setName(name);
        house.setCreateTime("2024-05-01 10:00:00");
        return house;
    }

    public static void insertHouse(MyHouseEntity house) {
        CountDownLatch done = new CountDownLatch(1);
        new MyHouseDao().insertDate(house, row -> done.countDown());
        await(done);
    }

    public static List<MyHouseEntity> storedHouses() {
        AtomicReference<List<MyHouseEntity>> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        new MyHouseDao().getAllData(list -> {
            result.set(list == null ? Collections.emptyList() : list);
            done.countDown();
        });
        await(done);
        return result.get();
    }

    /** A saved result of the house, with the given samples (dBm) in a row of 0.5 m cells. */
    public static WifiResultHistoryEntity result(MyHouseEntity house, long savedTime, double... values) {
        List<Data> data = new ArrayList<>();
        double min = 0;
        for (int i = 0; i < values.length; i++) {
            data.add(new Data(-1.0 + 0.5 * i, 0.25, values[i]));
            min = Math.min(min, values[i]);
        }
        Wifi wifi = new Wifi();
        wifi.setData(data);
        wifi.setMin(min);
        WifiResultHistoryEntity entity = new WifiResultHistoryEntity();
        entity.setUniqueKey(house.getHouseId());
        entity.setHouseId(house.getHouse().getId());
        entity.setCreateTime(house.getCreateTime());
        entity.setCommunityName(house.getName());
        entity.setHouse(house.getHouse());
        entity.setWifiResult(wifi);
        entity.setApList(Collections.singletonList(new Point(0, 0)));
        entity.setHelpful(-1);
        entity.setSavedTime(savedTime);
        long covered = java.util.Arrays.stream(values).filter(v -> v >= -90).count();
        entity.setCoverRate(values.length == 0 ? 0 : (double) covered / values.length);
        return entity;
    }

    public static void insertResult(WifiResultHistoryEntity entity) {
        new WifiResultHistoryDao().insertDateWithoutThreadProcess(entity, ok -> assertTrue(ok));
    }

    public static int storedResultCount() {
        AtomicReference<Integer> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        new WifiResultHistoryDao().getCount(count -> {
            result.set(count);
            done.countDown();
        });
        await(done);
        return result.get();
    }

    /** The saved results of a house, newest first, as the history page reads them. */
    public static List<WifiResultHistoryEntity> storedResults(String uniqueKey) {
        AtomicReference<List<WifiResultHistoryEntity>> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        new WifiResultHistoryDao().getDataByPage(1, 100, uniqueKey, list -> {
            result.set(list);
            done.countDown();
        });
        await(done);
        return result.get();
    }

    /**
     * A user's tap on one of the app's buttons: they drop taps within 800 ms of the one before, so
     * the user takes a moment first.
     */
    public static void tap(Phone phone, String id) {
        phone.waitFor(400);
        phone.tap(id);
    }

    /** The view with the id in the list's row at the position (laid out). */
    public static View inRow(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, holder != null);
        return holder.itemView.findViewById(id);
    }

    public static String string(int id, Object... args) {
        return args.length == 0 ? RuntimeEnvironment.getApplication().getString(id)
            : RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static void await(CountDownLatch latch) {
        try {
            assertTrue("the database did not answer", latch.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
