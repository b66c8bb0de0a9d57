/*
 * Checks the older diagnosis result screen. Each test stores one diagnosis row through
 * CheckResultDao, then opens CheckResultActivity with the same JSON and that row's id, and reads
 * the fields shown. The id lets the screen look up the row's rating, and the JSON carries the
 * fields it displays. setUp clears the database helper singletons so every test starts with a
 * fresh database.
 */
package com.huawei.genexcloud.speedtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.CheckResultBean;
import com.huawei.genexcloud.speedtest.beans.CheckResultDaoBean;
import com.huawei.genexcloud.speedtest.database.CheckResultDao;
import com.huawei.genexcloud.speedtest.database.OrderDBHelper;
import com.huawei.genexcloud.speedtest.database.OrderDaoTest;
import com.huawei.genexcloud.speedtest.database.SQLHelperProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The older diagnosis result screen shows a stored diagnosis and the rating given to it.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckResultActivityTest {
    @Before
    public void setUp() {
        // Nulling both static instances forces the next DAO call to open a new database instead of
        // reusing the one from the previous test.
        ReflectionHelpers.setStaticField(OrderDBHelper.class, "uniqueInstance", null);
        ReflectionHelpers.setStaticField(SQLHelperProxy.class, "instance", null);
    }

    @Test
    public void showsTheDiagnosisAndItsRating() throws Exception {
        // The keys are the ones the result bean maps; Gson leaves any field absent from the JSON
        // unset.
        String json = "{\"ComplainTime\":\"2023-11-14 22:13:20\",\"ConnectNetwork\":\"Wi-Fi\",\"netDesc\":\"test-ap\",\"PowerOntime\":\"90\","
                + "\"SolutionDetail\":\"The network is fine\",\"Signal\":\"-60\",\"BatteryPower\":\"80\"}";
        CheckResultDaoBean row = new CheckResultDaoBean();
        row.setCheckResultBean(new Gson().fromJson(json, CheckResultBean.class));
        CheckResultDao dao = new CheckResultDao();
        // await blocks until the DAO's callback reports, so the row exists before its id is read.
        assertTrue(OrderDaoTest.<Boolean>await(cb -> dao.insertDate(row, "WIFI", "", "", "", "", "d1", cb)));
        // The row just inserted is the latest one.
        long id = dao.getLatestData().getId();
        // Marks the row as rated with value 1, the state the screen reads to lock its rating
        // buttons.
        assertTrue(OrderDaoTest.<Boolean>await(cb -> dao.updateIsApprise(id, 1, cb)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckResultActivity.class);
        intent.putExtra("DIAGNOSE_RESULT", json);
        intent.putExtra("id", id);
        CheckResultActivity activity = Robolectric.buildActivity(CheckResultActivity.class, intent).setup().get();

        assertEquals("The network is fine", ((TextView) activity.findViewById(R.id.checkresult_describe)).getText().toString());
        // ComplainTime's date is shown with slashes and without the time; the text is trimmed
        // before comparing.
        assertEquals("2023/11/14", ((TextView) activity.findViewById(R.id.checkresult_date)).getText().toString().trim());
        // The connection type and the network description are joined by a space.
        assertEquals("Wi-Fi test-ap", ((TextView) activity.findViewById(R.id.checkresult_net)).getText().toString());
        // The battery level is shown as a percentage.
        assertEquals("80%", ((TextView) activity.findViewById(R.id.tv_battery)).getText().toString());
        // rated helpful before: both rating buttons are locked
        assertFalse(activity.findViewById(R.id.checkresult_dislike_lin1).isEnabled());
        assertFalse(activity.findViewById(R.id.checkresult_dislike_lin2).isEnabled());
    }

    @Test
    public void aFailedWebsiteCheckShowsNoDelay() throws Exception {
        // RttDelay holds the text NULL, which here marks a website check that failed.
        String json = "{\"ComplainTime\":\"2023-11-14 22:13:20\",\"ConnectNetwork\":\"Wi-Fi\",\"PowerOntime\":\"90\",\"RttDelay\":\"NULL\"}";
        CheckResultDaoBean row = new CheckResultDaoBean();
        row.setCheckResultBean(new Gson().fromJson(json, CheckResultBean.class));
        CheckResultDao dao = new CheckResultDao();
        assertTrue(OrderDaoTest.<Boolean>await(cb -> dao.insertDate(row, "WIFI", "", "", "", "", "d1", cb)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckResultActivity.class);
        intent.putExtra("DIAGNOSE_RESULT", json);
        intent.putExtra("id", dao.getLatestData().getId());
        CheckResultActivity activity = Robolectric.buildActivity(CheckResultActivity.class, intent).setup().get();

        // The first delay field shows the failure label instead of a number.
        assertEquals("失败", ((TextView) activity.findViewById(R.id.tv_rtt_delay)).getText().toString());
        // The second delay field stays empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_rtt_delay2)).getText().toString());
    }
}
