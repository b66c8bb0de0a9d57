/*
 * Checks the history screen and its two tabs of speed-test and diagnosis records against a real
 * SQLite database. Each test seeds rows through the DAOs and opens the activity with open. drain
 * then settles the work the page queued on the database pool and the main looper before the
 * adapters are read. Taps go through tap so the app's double-tap guard lets them pass. setUp
 * resets the database singletons and the guard's last tap time, and tearDown clears the edition
 * property that one test sets. MediaStoreProvider answers image-store queries so a new screenshot
 * row can reach the page's screenshot listener.
 */
package com.huawei.genexcloud.speedtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.huawei.genexcloud.speedtest.fragment.DiagnoseRecordFragment;
import com.huawei.genexcloud.speedtest.fragment.SpeedRecordFragment;
import com.huawei.genexcloud.speedtest.screenshot.ShotActivity;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestResultBean;
import com.huawei.hms.petalspeed.speedtest.common.executor.DBThreadPoolUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The history page the mine tab opens, with its speed and diagnosis records.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryRecordActivityTest {
    @Before
    public void setUp() {
        // Both singletons are nulled so the next DAO call opens a fresh database for this test.
        ReflectionHelpers.setStaticField(OrderDBHelper.class, "uniqueInstance", null);
        ReflectionHelpers.setStaticField(SQLHelperProxy.class, "instance", null);
        // the last tap of an earlier test must not count as a double tap in this one
        ReflectionHelpers.setStaticField(com.huawei.genexcloud.speedtest.util.SingleClickUtils.class, "mLastClickTime", 0L);
    }

    @After
    public void tearDown() {
        // Only abroadEditionShowsOnlySpeedRecords sets it; clearing it keeps the other tests on
        // the default edition.
        System.clearProperty("speedtest.flavor");
    }

    /** Lets the database thread and then the main thread finish what the page started. */
    private static void drain() throws Exception {
        // Each of the four rounds runs a database-pool task and then 200 ms of main-looper time.
        // Together they let chains of database and UI steps settle, such as a page load whose
        // result is posted to the main thread.
        for (int i = 0; i < 4; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            DBThreadPoolUtil.getInstance().execute(latch::countDown);
            // Fails the test if the pool has not run the marker task within 5 seconds.
            assertTrue(latch.await(5, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static HistoryRecordActivity open() throws Exception {
        // setup() runs the lifecycle through resume, which starts the first page loads that drain
        // then waits for.
        HistoryRecordActivity activity = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        drain();
        return activity;
    }

    /** A tap some time after the last one, as a person makes it. */
    private static void tap(View view) {
        // Advancing the clock by a second first keeps SingleClickUtils from treating the click as
        // a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick returns true only when a click listener is set, so this also checks that
        // the view is tappable.
        assertTrue(view.performClick());
        // Runs whatever the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Fragment> T fragment(HistoryRecordActivity activity, Class<T> type) {
        // Returns the first attached fragment of the given type, and fails the test if there is
        // none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void saveSpeedTests(int count) throws Exception {
        OrderDao dao = new OrderDao();
        for (int i = 1; i <= count; i++) {
            // Row i gets test time 1700000000000 + i, so with 12 rows the newest is 1700000000012
            // and the oldest 1700000000001.
            OrderDaoTest.insert(dao, OrderDaoTest.speedTest(1700000000000L + i, 10 * i, i));
        }
    }

    private static void saveDiagnosis(String network, String solution) throws Exception {
        CheckResultBean bean = new CheckResultBean();
        bean.setStartTime(1700000000000L);
        bean.setConnectNetwork(network);
        bean.setSolutionDetail(solution);
        CheckResultDaoBean daoBean = new CheckResultDaoBean();
        // stored the way the diagnosis dialog stores a finished diagnosis: the bean through JSON
        daoBean.setCheckResultBean(new Gson().fromJson(new Gson().toJson(bean), CheckResultBean.class));
        Boolean ok = OrderDaoTest.await(cb -> new CheckResultDao().insertDate(daoBean, "WIFI", "good", "good",
                "good", "good", "diag-1", cb));
        assertTrue(ok);
    }

    private static View row(RecyclerView list, int position) {
        // Lays out pending changes first; a position that is not laid out has no holder and fails
        // the null check.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    @Test
    public void speedRecordsArePagedNewestFirstAndOpenTheDetail() throws Exception {
        saveSpeedTests(12);
        HistoryRecordActivity activity = open();
        SpeedRecordFragment speed = fragment(activity, SpeedRecordFragment.class);
        RecyclerView list = speed.getView().findViewById(R.id.speed_record_recycler);
        SpeedTestAdapter adapter = (SpeedTestAdapter) list.getAdapter();
        List<SpeedTestResultBean> rows = adapter.getAllData();
        // The first page holds 10 rows, newest first.
        assertEquals(10, rows.size());
        assertEquals("1700000000012", rows.get(0).getTestTime());

        // scrolling to the end loads the next page under the first one
        row(list, 0);
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The scroll to the end triggers the next page load, which drain lets finish.
        drain();
        assertEquals(12, adapter.getAllData().size());
        // The second page is appended after the first, so the oldest row ends up last, at index
        // 11.
        assertEquals("1700000000001", adapter.getAllData().get(11).getTestTime());

        list.scrollToPosition(0);
        tap(row(list, 0).findViewById(R.id.item_root));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeedTestDetailActivity.class.getName(), detail.getComponent().getClassName());
        SpeedTestDetailActivity page = Robolectric.buildActivity(SpeedTestDetailActivity.class, detail).setup().get();
        assertEquals("Local node", ((TextView) page.findViewById(R.id.testDetail_server_name)).getText().toString());
        assertEquals("Wi-Fi test-ap", ((TextView) page.findViewById(R.id.testDetail_network)).getText().toString());
    }

    @Test
    public void emptyPagesLeadToTheSpeedAndToolsTabs() throws Exception {
        HistoryRecordActivity activity = open();
        View speedPage = fragment(activity, SpeedRecordFragment.class).getView();
        assertEquals(View.VISIBLE, speedPage.findViewById(R.id.empty_layout).getVisibility());
        tap(speedPage.findViewById(R.id.tv_go_speed));
        Intent toSpeed = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeedMainActivity.class.getName(), toSpeed.getComponent().getClassName());
        // The intent's data names the tab the main screen should open.
        assertEquals("networkTest", toSpeed.getData().toString());

        View diagnosePage = fragment(activity, DiagnoseRecordFragment.class).getView();
        assertEquals(View.VISIBLE, diagnosePage.findViewById(R.id.empty_layout).getVisibility());
        tap(diagnosePage.findViewById(R.id.tv_go_speed));
        Intent toTools = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeedMainActivity.class.getName(), toTools.getComponent().getClassName());
        assertEquals("diagnose", toTools.getData().toString());
    }

    @Test
    public void diagnosisRecordOpensTheStoredResult() throws Exception {
        saveDiagnosis("Wi-Fi", "The network is fine");
        HistoryRecordActivity activity = open();
        DiagnoseRecordFragment diagnose = fragment(activity, DiagnoseRecordFragment.class);
        RecyclerView list = diagnose.getView().findViewById(R.id.diagnose_record_recycler);
        SpeedTestDiagnoseListAdapter adapter = (SpeedTestDiagnoseListAdapter) list.getAdapter();
        assertEquals(1, adapter.getAllData().size());

        View first = row(list, 0);
        assertEquals("The network is fine",
                ((TextView) first.findViewById(R.id.item_diagnose_describe)).getText().toString());
        tap(first.findViewById(R.id.item_root));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckResultNewActivity.class.getName(), result.getComponent().getClassName());
        // −1 is only the default returned when the extra is absent, so a match proves the id was
        // sent.
        assertEquals(adapter.getAllData().get(0).getId(), result.getLongExtra("id", -1));
        CheckResultDaoBean bean = result.getParcelableExtra("DIAGNOSIS_DATA");
        assertEquals("diag-1", bean.getDiagnosisId());
    }

    @Test
    public void deletingDiagnosisRecordsLeavesNoneOutOfTheNextPage() throws Exception {
        // 102 rows fill one page of 100 and leave 2 for the next page.
        for (int i = 0; i < 102; i++) {
            saveDiagnosis("Wi-Fi", "The network is fine");
        }
        HistoryRecordActivity activity = open();
        DiagnoseRecordFragment diagnose = fragment(activity, DiagnoseRecordFragment.class);
        RecyclerView list = diagnose.getView().findViewById(R.id.diagnose_record_recycler);
        SpeedTestDiagnoseListAdapter adapter = (SpeedTestDiagnoseListAdapter) list.getAdapter();
        assertEquals(100, adapter.getAllData().size());

        // two records of the first page are deleted, then the list is scrolled to its end
        adapter.getAllData().get(0).setSelect(true);
        adapter.getAllData().get(1).setSelect(true);
        // Asks to delete the selected rows; the deletion goes ahead once the confirm dialog's
        // right button is tapped.
        diagnose.deleteClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        drain();
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        drain();
        // After deleting 2 rows, the database holds 100 and the list 98. The next page must start
        // at offset 98 to bring the last 2 rows and reach 100 again; an offset of 100 would bring
        // none and leave 98.
        assertEquals(100, adapter.getAllData().size());
    }

    @Test
    public void abroadEditionShowsOnlySpeedRecords() throws Exception {
        // Set before open so it is in place when the activity is created.
        System.setProperty("speedtest.flavor", "abroad");
        HistoryRecordActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.subTab).getVisibility());
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager holds a single page, the speed records.
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void editModeSelectsAndDeletesChosenRecords() throws Exception {
        saveSpeedTests(3);
        HistoryRecordActivity activity = open();
        RecyclerView list = fragment(activity, SpeedRecordFragment.class).getView().findViewById(R.id.speed_record_recycler);
        SpeedTestAdapter adapter = (SpeedTestAdapter) list.getAdapter();
        TextView title = activity.findViewById(R.id.pageTitle);
        View rightBtn = activity.findViewById(R.id.rightBtn);

        tap(rightBtn); // the title's delete icon
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.delete), title.getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_history_choice_lin).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llDeleteBtn).getVisibility());

        tap(rightBtn); // select all
        assertEquals(3, adapter.getSelectNumber());
        assertEquals("3 selected", title.getText().toString());
        tap(rightBtn); // and none again
        assertEquals(0, adapter.getSelectNumber());

        ((CheckBox) row(list, 0).findViewById(R.id.item_history_choice_img)).setChecked(true);
        ((CheckBox) row(list, 2).findViewById(R.id.item_history_choice_img)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Rows 0 and 2 are the tests at 1700000000003 and 1700000000001, since the list runs
        // newest first.
        assertEquals("2 selected", title.getText().toString());

        tap(activity.findViewById(R.id.llDeleteBtn));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.btnRight));
        drain();

        // Reads the first page straight from the database, so the check covers what was stored and
        // not only what is shown.
        List<SpeedTestResultBean> left = OrderDaoTest.await(cb -> new OrderDao().getDataByPage(0, cb));
        assertEquals(1, left.size());
        // Only the middle test, 1700000000002, remains after deleting the newest and oldest.
        assertEquals("1700000000002", left.get(0).getTestTime());
        assertEquals(1, adapter.getAllData().size());
        // deleting leaves edit mode and restores the list
        assertEquals(activity.getString(R.string.speed_History_record), title.getText().toString());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_history_choice_lin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llDeleteBtn).getVisibility());
    }

    /** The phone's MediaStore, as far as the screenshot listener reads it: the newest image row. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so a row inserted through one provider instance is what later queries read; null
         * means no image has been inserted yet.
         */
        static String path;

        static long dateTaken;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // These are the columns returned; width and height match the 40 × 80 bitmap the test
            // writes.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "datetaken", "width", "height"});
            // Before any insert, the cursor has no rows.
            if (path != null) {
                cursor.addRow(new Object[] {path, dateTaken, 40, 80});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            path = values.getAsString("_data");
            dateTaken = values.getAsLong("datetaken");
            // Notifying the URI wakes any content observer registered for image changes, and that
            // is how the page learns of the new screenshot.
            getContext().getContentResolver().notifyChange(uri, null);
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void newScreenshotOpensThePreview() throws Exception {
        // Registered under the MediaStore authority before the activity opens, so image-store
        // queries and change notifications go through this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        HistoryRecordActivity activity = open();
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Screenshots/Screenshot_1.png");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A real PNG is written so the preview page has an image file to decode.
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put("_data", shot.getAbsolutePath());
        row.put("datetaken", System.currentTimeMillis());
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // Delivers the change notification and runs whatever the page does in response.
        shadowOf(Looper.getMainLooper()).idle();

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShotActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(shot.getAbsolutePath(), preview.getStringExtra("imagePath"));
        ShotActivity shotPage = Robolectric.buildActivity(ShotActivity.class, preview).setup().get();
        android.widget.ImageView framed = shotPage.findViewById(R.id.rl_shot);
        // Polls up to 50 times, 100 ms apart (about 5 seconds), running the main looper on each
        // pass until the preview's drawable is set.
        for (int i = 0; i < 50 && framed.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(framed.getDrawable());
    }
}
