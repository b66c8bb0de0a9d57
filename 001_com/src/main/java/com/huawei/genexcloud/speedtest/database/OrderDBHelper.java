/*
 * Keeps a local SQLite database of speed-test results and network check results behind one lazily
 * created, process-wide helper. It builds both tables on a fresh install and moves older schemas
 * forward on upgrade. Both paths pass their statement lists to asyncExecSqlAndProcessData, which
 * runs them in one transaction. When asked, it then copies the legacy SpeedTestInfo rows into
 * SpeedTestResultInfo, reading them through getAllData and parseOrder and writing them with
 * processOldTestData in the new column layout.
 */
package com.huawei.genexcloud.speedtest.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.hms.network.speedtest.engine.db.DbUtils;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestResultBean;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.AesGcmHelper;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.DataUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.GsonUtil;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDBHelper extends SQLiteOpenHelper {
    public static final String SPEED_TEST_RESULT_INFO = "SpeedTestResultInfo";
    /**
     * Same layout onCreate uses for SpeedTestResultInfo, in the same order as ORDER_COLUMNS; the
     * upgrade branches reuse it so that the table exists before legacy rows are copied into it.
     */
    public static final String CREATE_NEW_SPEED_TABLE_SQL = "create table if not exists  SpeedTestResultInfo  " + "(Id integer primary key autoincrement, TestTime text, NetOper text,Address text, SpeedResult text,"
            + "DownLoadList text,UploadList text,ServerName text,ServerId text,TraceId text,ForecastId text, Rank text)";

    /**
     * version flag for adding db columns for network detection
     */
    public static final class DBVersion {
        /**
         * The version of add network columns
         */
        public static final int ADD_NETWORK_COL_VERSION = 7;

        /**
         * Modify speed info
         */
        public static final int MODIFY_SPEED_INFO_VERSION = 8;

        /**
         * Add Wifi Simulate tables
         */
        public static final int ADD_WIFI_SIMULATE_TABLES = 9;
    }

    /**
     * 数据库表名称
     */
    public static final String TABLE_NAME = "SpeedTestInfo";

    /**
     * 数据库名称
     */
    private static final String DB_NAME = "SpeedTest.db";

    /**
     * 检测结果数据库表名称
     */
    public static final String TABLE_NAME_CHECK_RESULT = "CheckResultInfo";

    /**
     * Db version
     */
    private static final int DB_VERSION = 10;

    private static final String TAG = "OrderDBHelper";

    /**
     * Column layout of the legacy SpeedTestInfo table, read only during migration; parseOrder
     * addresses these by index, so positions 0 to 10 must keep this order.
     */
    private static final String[] OLD_ORDER_COLUMNS = {"Id", "TestTime", "NetOper", "Address", "Ping",
            "DownLoadData", "UploadData", "DownLoadList", "UploadList", "serverName", "TraceId"};

    /**
     * Column layout of SpeedTestResultInfo as written by processOldTestData, which fills indexes 0
     * to 9 and leaves ForecastId and Rank unset.
     */
    private static final String[] ORDER_COLUMNS = {"Id", "TestTime", "NetOper", "Address", "SpeedResult",
            "DownLoadList", "UploadList", "ServerName", "ServerId", "TraceId", "ForecastId", "Rank"};

    /**
     * Volatile so the double-checked locking in getInstance cannot publish a reference before the
     * constructor's writes are visible to other threads.
     */
    private static volatile OrderDBHelper uniqueInstance;

    public OrderDBHelper() {
        // Nothing is opened here: SQLiteOpenHelper compares the stored version with DB_VERSION and
        // runs onCreate or onUpgrade on the first getReadableDatabase or getWritableDatabase call.
        super(ContextHolder.getContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs every statement in one transaction, logging and skipping any that throw so the rest
     * still run. A null or empty list returns at once, and then no migration runs either. The
     * legacy copy starts only after this transaction ends, so a table created by these statements
     * already exists when rows are inserted.
     */
    private void asyncExecSqlAndProcessData(SQLiteDatabase database, List<String> initSqlList, boolean isModifyVersion) {
        if (initSqlList == null || initSqlList.isEmpty()) {
            return;
        }
        database.beginTransaction();
        for (String sql : initSqlList) {
            try {
                database.execSQL(sql);
            } catch (SQLException e) {
                LogManager.e(TAG, "asyncExecSql SQLException :");
            } catch (Exception e) {
                LogManager.e(TAG, "asyncExecSql Exception :");
            }
        }
        // Marked successful whatever failed above, so the statements that did succeed are kept
        // rather than rolled back.
        database.setTransactionSuccessful();
        if (database.inTransaction()) {
            database.endTransaction();
        }
        if (isModifyVersion) {
            processOldTestData(database);
        }
    }

    /**
     * Reads the whole legacy SpeedTestInfo table. An empty table gives an empty list, and so does
     * any exception, including one thrown while parsing a single row; the cursor is closed on
     * every path.
     */
    private List<SpeedTestResultBean> getAllData(SQLiteDatabase database) {
        Cursor cursor = null;
        List<SpeedTestResultBean> priceList;
        try {
            cursor = database.query(OrderDBHelper.TABLE_NAME, OLD_ORDER_COLUMNS, null, null,
                    null, null, null);
            if (cursor.getCount() <= 0) {
                return new ArrayList<>();
            }
            priceList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SpeedTestResultBean mTestBean = parseOrder(cursor);
                priceList.add(mTestBean);
            }
            return priceList;
        } catch (Exception e) {
            LogManager.e(TAG, e.getMessage());
            return new ArrayList<>();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists; the second check
     * inside the lock stops two threads that both saw null from each building a helper.
     */
    public static OrderDBHelper getInstance() {
        if (null == uniqueInstance) {
            synchronized (OrderDBHelper.class) {
                if (null == uniqueInstance) {
                    uniqueInstance = new OrderDBHelper();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * Maps one legacy row onto a bean. The address is decrypted here and re-encrypted by
     * processOldTestData. The ping, download and upload JSON columns are each parsed on their own.
     * When one is null, not valid JSON or missing a key, its part of the result stays unset while
     * the others are still filled.
     */
    private SpeedTestResultBean parseOrder(Cursor cursor) {
        SpeedTestResultBean order = new SpeedTestResultBean();
        EditableSpeedResult result = new EditableSpeedResult();
        order.setId(DbUtils.getIntValue(cursor, OLD_ORDER_COLUMNS[0]));
        order.setTestTime(DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[1]));
        order.setNetWork(DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[2]));
        order.setAddress(AesGcmHelper.decrypt(DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[3])));
        String pingStr = DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[4]);
        try {
            JSONObject pingJsonObject = new JSONObject(pingStr);
            // The keys pingMs, doudong and diubao are the names stored in the old JSON, passed to
            // setPingResult in that order.
            result.setPingResult(pingJsonObject.getInt("pingMs"),
                    pingJsonObject.getInt("doudong"), pingJsonObject.getInt("diubao"));
        } catch (JSONException | NullPointerException e) {
            LogManager.w(TAG, "ping set error");
        }
        String downloadStr = DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[5]);
        try {
            JSONObject downJsonObject = new JSONObject(downloadStr);
            // Only avgSpeed goes through DataUtil.divide with 1000.0; delay and allByte are stored
            // as read.
            result.setDownloadSpeedResult(downJsonObject.getLong("delay"),
                    downJsonObject.getLong("allByte"), DataUtil.divide(downJsonObject.getLong("avgSpeed"), 1000.0));
        } catch (JSONException | NullPointerException e) {
            LogManager.w(TAG, "downloadStr set error");
        }
        String uploadStr = DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[6]);
        try {
            JSONObject upJsonObject = new JSONObject(uploadStr);
            result.setUploadSpeedResult(upJsonObject.getLong("delay"),
                    upJsonObject.getLong("allByte"), DataUtil.divide(upJsonObject.getLong("avgSpeed"), 1000.0));
        } catch (JSONException | NullPointerException e) {
            LogManager.w(TAG, "uploadStr set error");
        }
        // Set to true for each migrated row, even when some of the JSON parts above could not be
        // read.
        result.setStatus(true);
        order.setSpeedResult(result);
        // Each download sample is passed with 1000.0 to divide2Double. An exception from this list
        // or the upload list below is not caught here; it reaches getAllData.
        List<Double> listBsDown = GsonUtil.fromStringToList(DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[7]), Double.class);
        List<Double> tmpList = new ArrayList<>();
        for (Double data : listBsDown) {
            tmpList.add(DataUtil.divide2Double(data.doubleValue(), 1000.0));
        }
        order.setListDown(tmpList);
        List<Double> listBsUp = GsonUtil.fromStringToList(DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[8]), Double.class);
        List<Double> upList = new ArrayList<>();
        for (Double data : listBsUp) {
            upList.add(DataUtil.divide2Double(data.doubleValue(), 1000.0));
        }
        order.setListUpload(upList);
        order.setServerName(DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[9]));
        order.setTraceId(DbUtils.getStringValue(cursor, OLD_ORDER_COLUMNS[10]));
        return order;
    }

    /**
     * Copies the legacy rows into SpeedTestResultInfo inside one transaction, keeping each row's
     * original Id as its primary key. A row whose insert throws, for example on an Id already
     * present, is logged and skipped while the others go on. The transaction is committed either
     * way.
     */
    private void processOldTestData(SQLiteDatabase database) {
        List<SpeedTestResultBean> tmpList = getAllData(database);
        database.beginTransaction();
        int insertedCounts = 0;
        for (SpeedTestResultBean bean : tmpList) {
            ContentValues values = new ContentValues();
            values.put(ORDER_COLUMNS[0], bean.getId());
            values.put(ORDER_COLUMNS[1], bean.getTestTime());
            values.put(ORDER_COLUMNS[2], bean.getNetWork());
            values.put(ORDER_COLUMNS[3], AesGcmHelper.encrypt(bean.getAddress()));
            values.put(ORDER_COLUMNS[4], GsonUtil.fromBeanToString(bean.getSpeedResult()));
            values.put(ORDER_COLUMNS[5], GsonUtil.fromBeanToString(bean.getListDown()));
            values.put(ORDER_COLUMNS[6], GsonUtil.fromBeanToString(bean.getListUpload()));
            values.put(ORDER_COLUMNS[7], bean.getServerName());
            values.put(ORDER_COLUMNS[8], bean.getServerId());
            values.put(ORDER_COLUMNS[9], bean.getTraceId());
            try {
                // insertOrThrow reports failure by throwing, and the -1 check also covers an error
                // return, so the count only rises for rows actually inserted.
                long rowId = database.insertOrThrow(SPEED_TEST_RESULT_INFO, null, values);
                if (-1 != rowId) {
                    insertedCounts++;
                }
            } catch (SQLException e) {
                LogManager.w(TAG, "processOldTestData insert SQLException: ");
            } catch (Exception e) {
                LogManager.w(TAG, "processOldTestData insert Exception");
            } finally {
                // Runs after each row, whether or not it was inserted, so the log shows the
                // running total.
                LogManager.w(TAG, "insert " + insertedCounts + " pieces of data from " + TABLE_NAME + " to "
                        + SPEED_TEST_RESULT_INFO);
            }
        }
        database.setTransactionSuccessful();
        if (database.inTransaction()) {
            database.endTransaction();
        }
    }

    /**
     * Fresh install: creates both tables with their current columns, so CheckResultInfo already
     * holds diagnosisId and the other network columns that upgrades add with ALTER.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        List<String> sqlList = new ArrayList<>();
        sqlList.add("create table if not exists " + SPEED_TEST_RESULT_INFO + " " + "(Id integer primary key autoincrement, TestTime text, NetOper text,Address text, SpeedResult text,"
                + "DownLoadList text,UploadList text,ServerName text,ServerId text,TraceId text,ForecastId text,Rank text)");
        sqlList.add("create table if not exists " + TABLE_NAME_CHECK_RESULT + " " + "(Id integer primary key autoincrement, CheckResultDaoBean text,isApprised integer,NetworkType text,SignalStrength text,NetworkConnectivity text,SpeedLatency text,NetworkStability text,diagnosisId text)");
        asyncExecSqlAndProcessData(db, sqlList, false);
    }

    /**
     * oldVersion picks exactly one branch rather than a chain: 1 to 6 take the first, 7 the
     * second, 8 the third and 9 the fourth; anything else, such as 0, goes through onCreate. Only
     * the first two branches copy legacy rows. Example: a version 5 database gets the new speed
     * table, then six network columns on CheckResultInfo, then the row copy.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion >= 1 && oldVersion < DBVersion.ADD_NETWORK_COL_VERSION) {
            List<String> sqlList = new ArrayList<>();
            sqlList.add(CREATE_NEW_SPEED_TABLE_SQL);
            sqlList.add("ALTER TABLE " + TABLE_NAME_CHECK_RESULT + " ADD  NetworkType VARCHAR default '' ");
            sqlList.add("ALTER TABLE " + TABLE_NAME_CHECK_RESULT + " ADD  SignalStrength VARCHAR default '' ");
            sqlList.add("ALTER TABLE " + TABLE_NAME_CHECK_RESULT + " ADD  NetworkConnectivity VARCHAR default '' ");
            sqlList.add("ALTER TABLE " + TABLE_NAME_CHECK_RESULT + " ADD  SpeedLatency VARCHAR default '' ");
            sqlList.add("ALTER TABLE " + TABLE_NAME_CHECK_RESULT + " ADD  NetworkStability VARCHAR default '' ");
            sqlList.add("ALTER TABLE " + TABLE_NAME_CHECK_RESULT + " ADD  diagnosisId VARCHAR default '' ");
            asyncExecSqlAndProcessData(db, sqlList, true);
        } else if (oldVersion == DBVersion.ADD_NETWORK_COL_VERSION) {
            List<String> sqlList = new ArrayList<>();
            sqlList.add("ALTER TABLE " + TABLE_NAME_CHECK_RESULT + " ADD  diagnosisId VARCHAR default '' ");
            sqlList.add(CREATE_NEW_SPEED_TABLE_SQL);
            sqlList.add("create table if not exists " + TABLE_NAME_CHECK_RESULT + " "
                    + "(Id integer primary key autoincrement, CheckResultDaoBean text,isApprised integer," +
                    "NetworkType text,SignalStrength text,NetworkConnectivity text,SpeedLatency text,NetworkStability text)");
            asyncExecSqlAndProcessData(db, sqlList, true);
        } else if (DBVersion.MODIFY_SPEED_INFO_VERSION == oldVersion) {
            List<String> sqlList = new ArrayList<>();
            sqlList.add("ALTER TABLE " + TABLE_NAME_CHECK_RESULT + " ADD  diagnosisId VARCHAR default '' ");
            sqlList.add("ALTER TABLE " + SPEED_TEST_RESULT_INFO + " ADD ForecastId VARCHAR default '' ");
            sqlList.add("ALTER TABLE " + SPEED_TEST_RESULT_INFO + " ADD  Rank VARCHAR default '' ");
            asyncExecSqlAndProcessData(db, sqlList, false);
        } else if (DBVersion.ADD_WIFI_SIMULATE_TABLES == oldVersion) {
            List<String> sqlList = new ArrayList<>();
            sqlList.add("ALTER TABLE " + SPEED_TEST_RESULT_INFO + " ADD  Rank VARCHAR default '' ");
            // Legacy rows were already copied by an earlier upgrade, so they are not copied
            // again here.
            asyncExecSqlAndProcessData(db, sqlList, false);
        } else {
            onCreate(db);
        }
    }

    /**
     * Exposes the schema version handed to SQLiteOpenHelper, currently 10.
     */
    public static int getDbVersion() {
        return DB_VERSION;
    }
}
