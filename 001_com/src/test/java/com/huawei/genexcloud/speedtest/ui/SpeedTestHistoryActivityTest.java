/*
 * Checks both history screens against a real local database: rows are written through the DAOs,
 * the screen is built, and the delete flow is driven by clicks until the table is empty. Database
 * work runs on the DBThreadPoolUtil pool while results come back on the main looper, so each step
 * calls drain() to let that back-and-forth settle before the next click or assertion. setUp clears
 * the database singletons so every test opens its own store.
 */
package com.huawei.genexcloud.speedtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.adapter.SpeedTestAdapter;
import com.huawei.genexcloud.speedtest.adapter.SpeedTestDiagnoseListAdapter;
import com.huawei.genexcloud.speedtest.beans.CheckResultBean;
import com.huawei.genexcloud.speedtest.beans.CheckResultDaoBean;
import com.huawei.genexcloud.speedtest.database.CheckResultDao;
import com.huawei.genexcloud.speedtest.database.OrderDBHelper;
import com.huawei.genexcloud.speedtest.database.OrderDao;
import com.huawei.genexcloud.speedtest.database.OrderDaoTest;
import com.huawei.genexcloud.speedtest.database.SQLHelperProxy;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestResultBean;
import com.huawei.hms.petalspeed.speedtest.common.executor.DBThreadPoolUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The older history screens: each lists its records and deletes the chosen ones.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestHistoryActivityTest {
    @Before
    public void setUp() {
        // Clearing these static instances makes the next database access build them again against
        // this test's application, instead of reusing a helper and its rows from an earlier test.
        ReflectionHelpers.setStaticField(OrderDBHelper.class, "uniqueInstance", null);
        ReflectionHelpers.setStaticField(SQLHelperProxy.class, "instance", null);
    }

    /**
     * Each round queues a marker task on the database pool and waits up to 5 s for it to run, then
     * gives the main looper 200 ms of clock to deliver whatever the pool posted back. Four rounds
     * allow a chain of pool-to-main-thread hops, such as a load that triggers a refresh, to
     * finish; a marker that never runs fails the test.
     */
    private static void drain() throws Exception {
        for (int i = 0; i < 4; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            DBThreadPoolUtil.getInstance().execute(latch::countDown);
            assertTrue(latch.await(5, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static void tap(View view) throws Exception {
        // A second of main-looper time first lets delayed work posted by the previous step run
        // before this click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick returns true only when a click listener is set, so a button that was never
        // wired fails here.
        assertTrue(view.performClick());
        drain();
    }

    @Test
    public void speedHistoryListsAndDeletesRecords() throws Exception {
        OrderDao dao = new OrderDao();
        // Two distinct timestamps give two separate rows, which is why the adapter must then hold
        // exactly 2.
        OrderDaoTest.insert(dao, OrderDaoTest.speedTest(1700000000001L, 10, 1));
        OrderDaoTest.insert(dao, OrderDaoTest.speedTest(1700000000002L, 20, 2));
        SpeedTestHistoryActivity activity = Robolectric.buildActivity(SpeedTestHistoryActivity.class).setup().get();
        drain();
        RecyclerView list = activity.findViewById(R.id.speedtest_history_recyclerview);
        assertEquals(2, ((SpeedTestAdapter) list.getAdapter()).getAllData().size());

        // Delete mode, the choice control, the delete button, then the dialog's left button; each
        // tap drains, so the dialog exists by the time it is read.
        tap(activity.findViewById(R.id.title_delete));
        tap(activity.findViewById(R.id.speedtest_history_choice));
        tap(activity.findViewById(R.id.speedtest_history_sure_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_left));

        // The DAO is queried directly for page 0, so the check rests on the stored rows and not
        // only on what the list shows.
        List<SpeedTestResultBean> left = OrderDaoTest.await(cb -> dao.getDataByPage(0, cb));
        assertEquals(0, left.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void diagnoseHistoryListsAndDeletesRecords() throws Exception {
        CheckResultBean result = new CheckResultBean();
        result.setStartTime(1700000000000L);
        result.setConnectNetwork("Wi-Fi");
        CheckResultDaoBean row = new CheckResultDaoBean();
        // The bean goes through a Gson write and read, so the row holds a copy built the way JSON
        // parsing builds it rather than the constructed instance.
        row.setCheckResultBean(new Gson().fromJson(new Gson().toJson(result), CheckResultBean.class));
        CheckResultDao dao = new CheckResultDao();
        // The insert reports through a callback; OrderDaoTest.await turns it into a value, and
        // false or null would fail the next assertion.
        Boolean saved = OrderDaoTest.await(cb -> dao.insertDate(row, "WIFI", "", "", "", "", "d1", cb));
        assertTrue(saved);
        SpeedTestDiagnoseActivity activity = Robolectric.buildActivity(SpeedTestDiagnoseActivity.class).setup().get();
        drain();
        RecyclerView list = activity.findViewById(R.id.speedtest_diagnose_recyclerview);
        assertEquals(1, ((SpeedTestDiagnoseListAdapter) list.getAdapter()).getAllData().size());

        tap(activity.findViewById(R.id.title_delete));
        tap(activity.findViewById(R.id.speedtest_diagnose_choice));
        tap(activity.findViewById(R.id.speedtest_diagnose_sure_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_left));

        List<CheckResultDaoBean> left = OrderDaoTest.await(cb -> dao.getDataByPage(0, cb));
        assertEquals(0, left.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
    }
}
