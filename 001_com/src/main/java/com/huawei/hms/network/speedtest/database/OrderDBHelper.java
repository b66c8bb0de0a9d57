/*
 * Keeps local speed-test history in an SQLite database through one shared helper, and creates or
 * upgrades two tables: SpeedTestResultInfo for test results and CheckResultInfo for check results.
 * Upgrades run lists of SQL statements in one transaction. Upgrades from version 1 through 7 then
 * copy every row of the legacy SpeedTestInfo table into SpeedTestResultInfo. For each copied row,
 * the address is decrypted and encrypted again, the ping, download and upload JSON is rebuilt as
 * one serialized result object, and speeds are scaled down by 1000.
 */
package com.huawei.hms.network.speedtest.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.hms.network.speedtest.beans.SpeedTestResultBean;
import com.huawei.hms.network.speedtest.engine.db.DbUtils;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.AesGcmHelper;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.DataUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.GsonUtil;
import com.huawei.hms.network.speedtest.model.EditableSpeedResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDBHelper extends SQLiteOpenHelper {
    public static final String SPEED_TEST_RESULT_INFO = "SpeedTestResultInfo";

    public static final String TABLE_NAME = "SpeedTestInfo";

    public final static String TABLE_NAME_CHECK_RESULT = "CheckResultInfo";

    //create table for SPEED_TEST_RESULT
    public static final String CREATE_NEW_SPEED_TABLE_SQL = "create table if not exists  " + SPEED_TEST_RESULT_INFO + "  (Id integer primary key autoincrement, TestTime text, NetOper text," + "Address text, SpeedResult text,DownLoadList text,UploadList text,ServerName text,ServerId text,TraceId text,ForecastId text)";

    private static final String DB_NAME = "SpeedTest.db";

    private static final int DB_VERSION = 9;

    private static final String TAG = "OrderDBHelper";

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * helper to another thread.
     */
    private static volatile OrderDBHelper uniqueInstance;

    /**
     * Column order of the legacy SpeedTestInfo table. parseOrder reads fields by index, so
     * reordering these entries changes which value lands in which bean field.
     */
    private final String[] OLD_ORDER_COLUMNS = {"Id", "TestTime", "NetOper", "Address", "Ping", "DownLoadData", "UploadData", "DownLoadList", "UploadList", "serverName", "TraceId"};

    /**
     * processOldTestData writes by index 0 to 9 only. ForecastId (index 10) is never set for
     * migrated rows, so it stays null there.
     */
    private final String[] ORDER_COLUMNS = {"Id", "TestTime", "NetOper", "Address", "SpeedResult", "DownLoadList", "UploadList", "ServerName", "ServerId", "TraceId", "ForecastId"};


    /**
     * Takes its context from ContextHolder, which must already hold a context before the first
     * call.
     */
    public OrderDBHelper() {
        super(ContextHolder.getContext(), DB_NAME, null, DB_VERSION);
    }

    public static OrderDBHelper getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two racing threads from each building a helper.
        if (uniqueInstance == null) {
            synchronized (OrderDBHelper.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new OrderDBHelper();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * Runs the statements in order inside one transaction. A statement that throws is logged and
     * skipped, and the transaction is still marked successful, so every statement that did succeed
     * is committed.
     */
    private void asyncExecSqlAndProcessData(SQLiteDatabase sqLiteDatabase, List<String> sql, boolean isOldSpeedInfoUpgradeSpeedTestResult) {
        if (sql == null || sql.isEmpty()) {
            return;
        }

        sqLiteDatabase.beginTransaction();

        for (String item : sql) {
            try {
                sqLiteDatabase.execSQL(item);
            } catch (SQLException sqlException) {
                LogManager.e(TAG, "asyncExecSql SQLException :");
            } catch (Exception e) {
                LogManager.e(TAG, "asyncExecSql Exception :");
            }
        }

        sqLiteDatabase.setTransactionSuccessful();
        // Only ends the transaction when one is open. Marking it successful first makes the end a
        // commit rather than a rollback.
        if (sqLiteDatabase.inTransaction()) {
            sqLiteDatabase.endTransaction();
        }

        // The migration starts only after the commit above, so the new SpeedTestResultInfo table
        // already exists when rows are copied into it.
        if (isOldSpeedInfoUpgradeSpeedTestResult) {
            processOldTestData(sqLiteDatabase);
        }
    }

    /**
     * Returns an empty list when the legacy table has no rows or when any error occurs, such as
     * the table being missing. The cursor is closed in every case.
     */
    private List<SpeedTestResultBean> getAllData(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        List<SpeedTestResultBean> list = new ArrayList<>();
        try {
            cursor = sqLiteDatabase.query(TABLE_NAME, OLD_ORDER_COLUMNS, null, null, null, null, null);
            if (cursor.getCount() <= 0) {
                return list;
            }
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(parseOrder(cursor));
            }
        } catch (Exception e) {
            LogManager.e(TAG, e.getMessage());
            return new ArrayList<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Each JSON column is parsed in its own try block, so a malformed or null ping string still
     * lets the download and upload values be read. Status is set to true whether or not any of
     * them parsed.
     */
    private SpeedTestResultBean parseOrder(Cursor cursor) {
        SpeedTestResultBean speedTestResultBean = new SpeedTestResultBean();
        EditableSpeedResult speedResult = new EditableSpeedResult();

        speedTestResultBean.setId(DbUtils.getIntValue(cursor, OLD_ORDER_COLUMNS[0]));
        speedTestResultBean.setTestTime(DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[1]));
        speedTestResultBean.setNetWork(DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[2]));
        // The legacy address is stored encrypted. It is decrypted here and encrypted again on
        // insert in processOldTestData.
        speedTestResultBean.setAddress(AesGcmHelper.decrypt(DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[3])));
        String ping = DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[4]);
        try {
            JSONObject object = new JSONObject(ping);
            speedResult.setPingResult(object.getInt("pingMs"), object.getInt("doudong"), object.getInt("diubao"));
        } catch (JSONException | NullPointerException e) {
            LogManager.w(TAG, "ping set error");
        }

        String downLoadStr = DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[5]);
        try {
            JSONObject object = new JSONObject(downLoadStr);
            // The legacy average speed is divided by 1000.0, so a stored avgSpeed of 12345 becomes
            // about 12.345. The delay and byte count are passed through unscaled.
            speedResult.setDownloadSpeedResult(object.getLong("delay"), object.getLong("allByte"), DataUtil.divide(object.getLong("avgSpeed"), 1000.0));
        } catch (JSONException | NullPointerException e) {
            LogManager.w(TAG, "downloadStr set error");
        }

        String uploadStr = DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[6]);
        try {
            JSONObject object = new JSONObject(uploadStr);
            speedResult.setUploadSpeedResult(object.getLong("delay"), object.getLong("allByte"), DataUtil.divide(object.getLong("avgSpeed"), 1000.0));
        } catch (JSONException | NullPointerException e) {
            LogManager.w(TAG, "uploadStr set error");
        }
        speedResult.setStatus(true);
        speedTestResultBean.setSpeedResult(speedResult);

        // Each per-sample speed in the stored list gets the same divide-by-1000 scaling, for
        // example 5000.0 becomes about 5.0.
        List<Double> listDown = GsonUtil.fromStringToList(DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[7]), Double.class);
        List<Double> listDownSpeed = new ArrayList<>();
        for (Double item : listDown) {
            listDownSpeed.add((double) DataUtil.divide(item.doubleValue(), 1000.0));
        }
        speedTestResultBean.setListDown(listDownSpeed);

        List<Double> listUpload = GsonUtil.fromStringToList(DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[8]), Double.class);
        List<Double> listUploadSpeed = new ArrayList<>();
        for (Double item : listUpload) {
            listUploadSpeed.add((double) DataUtil.divide(item.doubleValue(), 1000.0));
        }
        speedTestResultBean.setListUpload(listUploadSpeed);
        speedTestResultBean.setServerName(DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[9]));
        speedTestResultBean.setTraceId(DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[10]));

        return speedTestResultBean;
    }

    /**
     * Reads all legacy rows first, then inserts them in a single transaction. The old Id is
     * written explicitly, so migrated rows keep their original ids.
     */
    private void processOldTestData(SQLiteDatabase sqLiteDatabase) {
        List<SpeedTestResultBean> oldTestData = getAllData(sqLiteDatabase);
        int insertItem = 0;
        sqLiteDatabase.beginTransaction();
        for (SpeedTestResultBean oldDataItem : oldTestData) {
            ContentValues values = new ContentValues();

            values.put(ORDER_COLUMNS[0], oldDataItem.getId());
            values.put(ORDER_COLUMNS[1], oldDataItem.getTestTime());
            values.put(ORDER_COLUMNS[2], oldDataItem.getNetWork());
            values.put(ORDER_COLUMNS[3], AesGcmHelper.encrypt(oldDataItem.getAddress()));
            // The ping, download and upload results, spread over three legacy columns, are stored
            // together as one serialized SpeedResult value.
            values.put(ORDER_COLUMNS[4], GsonUtil.fromBeanToString(oldDataItem.getSpeedResult()));
            values.put(ORDER_COLUMNS[5], GsonUtil.fromBeanToString(oldDataItem.getListDown()));
            values.put(ORDER_COLUMNS[6], GsonUtil.fromBeanToString(oldDataItem.getListUpload()));
            values.put(ORDER_COLUMNS[7], oldDataItem.getServerName());
            values.put(ORDER_COLUMNS[8], oldDataItem.getServerId());
            values.put(ORDER_COLUMNS[9], oldDataItem.getTraceId());

            try {
                // insertOrThrow raises on a failed insert, for example a duplicate Id. That row is
                // logged and skipped, the count is not increased, and the loop goes on.
                long insertResult = sqLiteDatabase.insertOrThrow(SPEED_TEST_RESULT_INFO, null, values);
                if (-1 != insertResult) {
                    insertItem++;
                }
            } catch (SQLException sqlException) {
                LogManager.w(TAG, "processOldTestData insert SQLException: ");
            } catch (Exception e) {
                LogManager.w(TAG, "processOldTestData insert Exception");
            } finally {
                // Runs after every row, so the log shows the running count of inserted rows rather
                // than a single total.
                LogManager.w(TAG, "insert " + insertItem + " pieces of data from " + TABLE_NAME + " to " + SPEED_TEST_RESULT_INFO);
            }
        }
        sqLiteDatabase.setTransactionSuccessful();
        if (sqLiteDatabase.inTransaction()) {
            sqLiteDatabase.endTransaction();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        List<String> list = new ArrayList<>();
        // Same definition as CREATE_NEW_SPEED_TABLE_SQL. The false flag skips the legacy
        // migration, because a fresh database has no SpeedTestInfo table.
        list.add("create table if not exists SpeedTestResultInfo (Id integer primary key autoincrement, TestTime text, NetOper text,Address text, SpeedResult text,DownLoadList text,UploadList text,ServerName text,ServerId text,TraceId text,ForecastId text)");
        // The CheckResultInfo definition already includes every column that the upgrade paths add
        // with ALTER TABLE.
        list.add("create table if not exists CheckResultInfo (Id integer primary key autoincrement, CheckResultDaoBean text,isApprised integer,NetworkType text,SignalStrength text,NetworkConnectivity text,SpeedLatency text,NetworkStability text,diagnosisId text)");
        asyncExecSqlAndProcessData(db, list, false);
    }

    /**
     * Updates the database version.
     *
     * @param db         Database object
     * @param oldVersion Old database version.
     * @param newVersion New database version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions 1 through 6 lack all six CheckResultInfo columns. They get the new speed table,
        // the added columns, and the legacy row migration.
        if (oldVersion < DBVersion.ADD_NETWORK_COL_VERSION && oldVersion >= 1) {
            List<String> list = new ArrayList<>();
            list.add(CREATE_NEW_SPEED_TABLE_SQL);
            list.add("ALTER TABLE CheckResultInfo ADD  NetworkType VARCHAR default '' ");
            list.add("ALTER TABLE CheckResultInfo ADD  SignalStrength VARCHAR default '' ");
            list.add("ALTER TABLE CheckResultInfo ADD  NetworkConnectivity VARCHAR default '' ");
            list.add("ALTER TABLE CheckResultInfo ADD  SpeedLatency VARCHAR default '' ");
            list.add("ALTER TABLE CheckResultInfo ADD  NetworkStability VARCHAR default '' ");
            list.add("ALTER TABLE CheckResultInfo ADD  diagnosisId VARCHAR default '' ");
            asyncExecSqlAndProcessData(db, list, true);
        } else if (oldVersion == DBVersion.ADD_NETWORK_COL_VERSION) {
            List<String> list = new ArrayList<>();
            list.add("ALTER TABLE CheckResultInfo ADD  diagnosisId VARCHAR default '' ");
            list.add(CREATE_NEW_SPEED_TABLE_SQL);
            list.add("create table if not exists CheckResultInfo (Id integer primary key autoincrement, CheckResultDaoBean text,isApprised integer,NetworkType text,SignalStrength text,NetworkConnectivity text,SpeedLatency text,NetworkStability text)");
            asyncExecSqlAndProcessData(db, list, true);
        } else if (DBVersion.MODIFY_SPEED_INFO_VERSION == oldVersion) {
            List<String> list = new ArrayList<>();
            list.add("ALTER TABLE CheckResultInfo ADD  diagnosisId VARCHAR default '' ");
            list.add("ALTER TABLE SpeedTestResultInfo ADD ForecastId VARCHAR default '' ");
            asyncExecSqlAndProcessData(db, list, false);
        } else {
            // Any other old version, such as 0, falls back to onCreate. Its "if not exists"
            // statements leave tables that already exist unchanged.
            onCreate(db);
        }
    }

    public static int getDbVersion() {
        return DB_VERSION;
    }


    /**
     * Version numbers at which the schema changed, matched against oldVersion in onUpgrade. The
     * highest equals DB_VERSION.
     */
    public static final class DBVersion {
        public static final int ADD_NETWORK_COL_VERSION = 7;

        public static final int MODIFY_SPEED_INFO_VERSION = 8;

        public static final int ADD_WIFI_SIMULATE_TABLES = 9;
    }
}
