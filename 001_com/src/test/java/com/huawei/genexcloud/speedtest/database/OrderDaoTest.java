/*
 * Exercises `OrderDao` against a real SpeedTest.db file in the test app's data folder. Rows are
 * built by `speedTest`, stored through `insert`, and read back through `await`, which turns each
 * callback-based DAO call into a blocking one. The tests cover paging, deleting, the latest row,
 * upgrades from schema versions 6, 8 and 9, and the close count of the wifiSquatter proxy. `setUp`
 * clears two static singletons before every test. The upgrade tests write the old schema with
 * plain `SQLiteDatabase` and close it before the first `OrderDao` opens the same file, so the
 * helper meets the older version number when it opens.
 */
package com.huawei.genexcloud.speedtest.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;


import com.huawei.hms.network.speedtest.engine.db.IDataBaseOperateCallBack;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestInfo;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestResultBean;
import com.huawei.hms.petalspeed.speedtest.common.executor.DBThreadPoolUtil;
import com.huawei.hms.petalspeed.speedtest.common.executor.ScheduledThreadPoolUtil;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedResult;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * SpeedTest.db rules: paging, the latest row, deleting, and the upgrade from version 8.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDaoTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // each test has its own app data folder: forget the helpers bound to the last one
        ReflectionHelpers.setStaticField(OrderDBHelper.class, "uniqueInstance", null);
        ReflectionHelpers.setStaticField(SQLHelperProxy.class, "instance", null);
    }

    /** A finished test as the speed page stores it. */
    public static SpeedTestInfo speedTest(long startTime, double download, int rank) {
        // Upload average is half of download, so swapped columns would show up. For example,
        // download 120 gives upload 60.
        EditableSpeedResult result = new EditableSpeedResult();
        result.setPingResult(12, 3, 0);
        result.setDownloadSpeedResult(10000, 12500000, download);
        result.setUploadSpeedResult(10000, 6250000, download / 2);
        result.setStatus(true);
        EditableSpeedTestServer server = new EditableSpeedTestServer();
        server.setId("7");
        server.setName("Local node");
        SpeedTestInfo info = new SpeedTestInfo();
        info.setStartSpeedTime(startTime);
        info.setTestNetworkName("Wi-Fi test-ap");
        info.setTestAddress("Shenzhen");
        info.setSpeedResult(result);
        // Three points around the average, such as 119, 120 and 121 for 120. A copy into
        // `ArrayList` keeps the list resizable.
        info.setDownloadList(new ArrayList<>(Arrays.asList(download - 1, download, download + 1)));
        info.setUploadList(new ArrayList<>(Arrays.asList(download / 2)));
        info.setSpeedTestServer(server);
        // Derived from the start time, so each row in a test gets a distinct serial, such as
        // "trace-1700000000012".
        info.setSerialNo("trace-" + startTime);
        info.setSpeedRank(rank);
        return info;
    }

    /**
     * The DAO methods report through an `IDataBaseOperateCallBack` instead of returning a value.
     * The callback stores the value and releases the latch. The latch and the `AtomicReference`
     * let the test thread see a value set on another thread. A missing callback fails after 5
     * seconds with "no callback". A null result, as from an empty table, is returned as is.
     */
    public static <T> T await(java.util.function.Consumer<IDataBaseOperateCallBack<T>> call) throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<T> ref = new AtomicReference<>();
        call.accept(r -> {
            ref.set(r);
            latch.countDown();
        });
        assertTrue("no callback", latch.await(5, TimeUnit.SECONDS));
        return ref.get();
    }

    public static void insert(OrderDao dao, SpeedTestInfo info) throws Exception {
        // `assertTrue` takes the unboxed value, so a null result ends in a `NullPointerException`,
        // not an assertion message.
        Boolean ok = await(cb -> dao.insertDate(info, cb));
        assertTrue(ok);
    }

    @Test
    public void pagesHoldTenRowsNewestFirst() throws Exception {
        OrderDao dao = new OrderDao();
        // Twelve rows with start times ...001 to ...012, download 10·i and rank i.
        for (int i = 1; i <= 12; i++) {
            insert(dao, speedTest(1700000000000L + i, 10 * i, i));
        }
        // Pages are numbered from 0. Page 0 is expected to hold the ten newest rows (i = 12 down
        // to 3), and page 1 the last two.
        List<SpeedTestResultBean> first = await(cb -> dao.getDataByPage(0, cb));
        List<SpeedTestResultBean> second = await(cb -> dao.getDataByPage(1, cb));
        assertEquals(10, first.size());
        // Test time comes back as the text of the stored long. The newest row, i = 12, has
        // download average 10·12 = 120.
        assertEquals("1700000000012", first.get(0).getTestTime());
        assertEquals("Shenzhen", first.get(0).getAddress());
        assertEquals(120.0, first.get(0).getSpeedResult().getDownloadSpeedResult().getAvgSpeed(), 0.001);
        assertEquals(2, second.size());
        // The second entry of page 1 is the oldest row, i = 1.
        assertEquals("1700000000001", second.get(1).getTestTime());
    }

    @Test
    public void deleteRemovesOnlyTheChosenRows() throws Exception {
        OrderDao dao = new OrderDao();
        for (int i = 1; i <= 3; i++) {
            insert(dao, speedTest(1700000000000L + i, 10 * i, i));
        }
        // Newest first, so index 0 is i = 3, index 2 is i = 1, and index 1 is the middle row.
        List<SpeedTestResultBean> rows = await(cb -> dao.getDataByPage(0, cb));
        Boolean ok = await(cb -> dao.deleteOrder(Arrays.asList(rows.get(0), rows.get(2)), cb));
        assertTrue(ok);
        List<SpeedTestResultBean> left = await(cb -> dao.getDataByPage(0, cb));
        assertEquals(1, left.size());
        // Compared by id because the database assigns ids, and only the middle row may remain.
        assertEquals(rows.get(1).getId(), left.get(0).getId());
    }

    @Test
    public void latestDataOnEmptyTableAnswersNull() throws Exception {
        OrderDao dao = new OrderDao();
        // `getLatestData` takes only the callback, so the method reference fits `await` directly.
        // An empty table must give null, not an error.
        SpeedTestResultBean latest = await(dao::getLatestData);
        assertNull(latest);
        insert(dao, speedTest(1700000000005L, 50, 80));
        latest = await(dao::getLatestData);
        assertEquals(80, latest.getRank());
    }

    @Test
    public void upgradeFromVersion8KeepsSavingResults() throws Exception {
        // SpeedTest.db as version 8 left it: no ForecastId and no Rank yet
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("SpeedTest.db"), null);
        old.execSQL("create table SpeedTestResultInfo (Id integer primary key autoincrement, TestTime text,"
                + " NetOper text,Address text, SpeedResult text,DownLoadList text,UploadList text,ServerName text,"
                + "ServerId text,TraceId text)");
        old.execSQL("create table CheckResultInfo (Id integer primary key autoincrement, CheckResultDaoBean text,"
                + "isApprised integer,NetworkType text,SignalStrength text,NetworkConnectivity text,SpeedLatency text,"
                + "NetworkStability text)");
        // The stored version is what makes the helper upgrade from 8 instead of creating fresh
        // tables.
        old.setVersion(8);
        // Closed before the DAO opens the same file.
        old.close();

        OrderDao dao = new OrderDao();
        insert(dao, speedTest(1700000000009L, 90, 95));
        SpeedTestResultBean latest = await(dao::getLatestData);
        // Reading back rank 95 shows that the upgraded table stores the rank.
        assertEquals(95, latest.getRank());
    }

    @Test
    public void secondCloseAfterOneQueryReleasesNothingMore() {
        // The queue of a `ScheduledThreadPoolExecutor` holds its scheduled tasks that have not run
        // yet. The count is taken first because other code may already have tasks queued.
        ScheduledThreadPoolExecutor closes = ReflectionHelpers.getField(ScheduledThreadPoolUtil.getInstance(), "service");
        int before = closes.getQueue().size();
        WifiSquatterSQLHelperProxy proxy = WifiSquatterSQLHelperProxy.getSQLiteProxy("wifiSquatter.db");
        // The cursor is closed at once, since only the open caused by the query matters.
        proxy.query("select 1", null).close();
        proxy.close();
        // The test expects this second close, with no matching open, to queue nothing.
        proxy.close();
        // one open, so one deferred release of it
        assertEquals(1, closes.getQueue().size() - before);
    }

    /** SpeedTest.db as an older version left it, with the legacy SpeedTestInfo table still there. */
    private SQLiteDatabase oldDatabase(int version) {
        // Creates the legacy tables, where ping, download and upload sit in separate text columns,
        // and stamps the given version. The handle is returned still open, so the caller adds rows
        // and must close it before any `OrderDao` opens the file.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("SpeedTest.db"), null);
        old.execSQL("create table SpeedTestInfo (Id integer primary key autoincrement, TestTime text, NetOper text,"
                + " Address text, Ping text, DownLoadData text, UploadData text, DownLoadList text, UploadList text,"
                + " serverName text, TraceId text)");
        old.execSQL("create table CheckResultInfo (Id integer primary key autoincrement, CheckResultDaoBean text,"
                + "isApprised integer,NetworkType text,SignalStrength text,NetworkConnectivity text,SpeedLatency text,"
                + "NetworkStability text,diagnosisId text)");
        old.setVersion(version);
        return old;
    }

    /**
     * Inserts one legacy row by position: 11 values, in the order of the columns in `oldDatabase`.
     * The time is "170000000000" plus the id, so id 1 gives "1700000000001" while the id has one
     * digit. The address is null and the ping JSON may be null.
     */
    private static void legacyRow(SQLiteDatabase old, int id, String ping) {
        old.execSQL("insert into SpeedTestInfo values (?, ?, 'Wi-Fi test-ap', null, ?,"
                + " '{\"delay\":1,\"allByte\":2,\"avgSpeed\":25000}', '{\"delay\":1,\"allByte\":2,\"avgSpeed\":5000}',"
                + " '[]', '[]', 'Local node', 't')", new Object[] {id, "170000000000" + id, ping});
    }

    @Test
    public void upgradeFromVersion9KeepsDeletedHistoryDeleted() throws Exception {
        SQLiteDatabase old = oldDatabase(9);
        // A version-9 file already holds the new results table next to the legacy one.
        old.execSQL(OrderDBHelper.CREATE_NEW_SPEED_TABLE_SQL);
        legacyRow(old, 1, "{\"pingMs\":12,\"doudong\":3,\"diubao\":0}");
        legacyRow(old, 2, "{\"pingMs\":12,\"doudong\":3,\"diubao\":0}");
        // both rows were copied at an earlier upgrade, then the user deleted the first one
        old.execSQL("insert into SpeedTestResultInfo (Id, TestTime, DownLoadList, UploadList)"
                + " values (2, '1700000000002', '[]', '[]')");
        old.close();

        // Only the row still in the new table may be listed. The upgrade must not copy legacy row
        // 1 in again.
        List<SpeedTestResultBean> rows = await(cb -> new OrderDao().getDataByPage(0, cb));
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).getId());
    }

    @Test
    public void upgradeFromVersion6KeepsRowsWithoutPing() throws Exception {
        SQLiteDatabase old = oldDatabase(6);
        // A legacy row with no ping must still come through the upgrade, giving two rows, not one.
        legacyRow(old, 1, null);
        legacyRow(old, 2, "{\"pingMs\":12,\"doudong\":3,\"diubao\":0}");
        old.close();

        List<SpeedTestResultBean> rows = await(cb -> new OrderDao().getDataByPage(0, cb));
        assertEquals(2, rows.size());
    }
}
