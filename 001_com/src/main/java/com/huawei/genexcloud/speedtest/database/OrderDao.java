/*
 * Stores and reads speed test results in the SpeedTestResultInfo table through the shared
 * SQLHelperProxy singleton. Each public method hands its work to the DB thread pool and returns at
 * once, and the outcome reaches the IDataBaseOperateCallBack on that pool thread. Reads run a
 * query, turn each row into a SpeedTestResultBean with parseOrder, close the cursor and then call
 * close() on the proxy, which schedules the deferred release for a thread that queried. Writes go
 * through proxy methods that schedule that release themselves. Address is AES-GCM encrypted on
 * insert and decrypted on read, and the speed result and sample lists are kept as JSON text.
 */
package com.huawei.genexcloud.speedtest.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.huawei.hms.network.speedtest.engine.db.DbUtils;
import com.huawei.hms.network.speedtest.engine.db.IDataBaseOperateCallBack;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestInfo;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestResultBean;
import com.huawei.hms.petalspeed.speedtest.common.executor.DBThreadPoolUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.AesGcmHelper;
import com.huawei.hms.petalspeed.speedtest.common.utils.GsonUtil;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedResult;

import java.util.ArrayList;
import java.util.List;

/**
 * OrderDao
 * The orderDao manages the SpeedTestResultBean to provide query, insert, delete, etc.
 * operations.
 */
public class OrderDao {
    /**
     * TAG
     */
    private static final String TAG = "OrdersDao";

    /**
     * PAGE_SIZE
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Column names in the order that parseOrder and insertDate index them. Index 0 (Id) is read
     * but never written by insertDate, so the database assigns it. Reordering this array changes
     * which value lands in which column.
     */
    private static final String[] ORDER_COLUMNS = new String[] {
        "Id",
        "TestTime",
        "NetOper",
        "Address",
        "SpeedResult",
        "DownLoadList",
        "UploadList",
        "ServerName",
        "ServerId",
        "TraceId",
        "ForecastId",
        "Rank"
    };

    /**
     * Refers to the single proxy instance, so every OrderDao works through the same handle,
     * counter and semaphore.
     */
    private SQLHelperProxy mSqlHelperProxy;

    /**
     * OrderDao
     */
    public OrderDao() {
        // The no-argument getSQLiteProxy also points the proxy's static helper at OrderDBHelper.
        // Creating an OrderDao therefore redirects later proxy calls, from any caller, to that
        // database.
        mSqlHelperProxy = SQLHelperProxy.getSQLiteProxy();
    }

    /**
     * Builds one bean from the cursor's current row, reading columns by name. The cursor must
     * already be on a row and must contain every column in ORDER_COLUMNS. Address goes through
     * AesGcmHelper.decrypt, SpeedResult is parsed as JSON into an EditableSpeedResult, and
     * DownLoadList and UploadList are parsed as JSON lists of Double, which reverses what
     * insertDate writes.
     */
    private SpeedTestResultBean parseOrder(Cursor cursor) {
        SpeedTestResultBean speedTestResultBean = new SpeedTestResultBean();
        speedTestResultBean.setId(DbUtils.getIntValue(cursor, ORDER_COLUMNS[0]));
        speedTestResultBean.setTestTime(DbUtils.getStringValue(cursor, ORDER_COLUMNS[1]));
        speedTestResultBean.setNetWork(DbUtils.getStringValue(cursor, ORDER_COLUMNS[2]));
        speedTestResultBean.setAddress(AesGcmHelper.decrypt(DbUtils.getStringValue(cursor, ORDER_COLUMNS[3])));
        speedTestResultBean.setSpeedResult(GsonUtil.fromStringToBean(DbUtils.getStringValue(cursor, ORDER_COLUMNS[4]),
                EditableSpeedResult.class));
        speedTestResultBean.setListDown(GsonUtil.fromStringToList(DbUtils.getStringValue(cursor, ORDER_COLUMNS[5]),
                Double.class));
        speedTestResultBean.setListUpload(GsonUtil.fromStringToList(DbUtils.getStringValue(cursor, ORDER_COLUMNS[6]),
                Double.class));
        speedTestResultBean.setServerName(DbUtils.getStringValue(cursor, ORDER_COLUMNS[7]));
        speedTestResultBean.setServerId(DbUtils.getStringValue(cursor, ORDER_COLUMNS[8]));
        speedTestResultBean.setTraceId(DbUtils.getStringValue(cursor, ORDER_COLUMNS[9]));
        speedTestResultBean.setForecastId(DbUtils.getStringValue(cursor, ORDER_COLUMNS[10]));
        speedTestResultBean.setRank(DbUtils.getIntValue(cursor, ORDER_COLUMNS[11]));
        return speedTestResultBean;
    }

    /**
     * getAllData
     *
     * @param callBack callBack
     */
    public void getAllData(final IDataBaseOperateCallBack<List<SpeedTestResultBean>> callBack) {
        // Delivers every row of the table in whatever order SQLite returns, because the query has
        // no selection and no ORDER BY.
        DBThreadPoolUtil.getInstance().execute(() -> {
            Cursor cursor = null;
            try {
                cursor = mSqlHelperProxy.query("SpeedTestResultInfo",
                        ORDER_COLUMNS, null, null, null, null, null);
                // An empty table delivers an empty list, as does an exception.
                if (cursor.getCount() > 0) {
                    // The list is sized to the row count. A fresh cursor sits before the first
                    // row, so moveToNext visits every row, starting with the first.
                    List<SpeedTestResultBean> infos = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        infos.add(parseOrder(cursor));
                    }
                    callBack.onDBResult(infos);
                } else {
                    callBack.onDBResult(new ArrayList());
                }
            } catch (Exception e) {
                callBack.onDBResult(new ArrayList());
                LogManager.e(TAG, "getAllData() Exception");
            } finally {
                // The cursor is closed before close() is called, and close() schedules the delayed
                // release because the query set this thread's flag.
                if (cursor != null) {
                    cursor.close();
                }
                mSqlHelperProxy.close();
            }
        });
    }

    /**
     * isDataExist
     *
     * @param callBack callBack
     */
    public void isDataExist(final IDataBaseOperateCallBack<Boolean> callBack) {
        // COUNT(Id) yields one row in SQLite even on an empty table, so num is that count. If the
        // query throws, isExist stays false.
        DBThreadPoolUtil.getInstance().execute(() -> {
            Cursor c = null;
            boolean isExist = false;
            try {
                c = mSqlHelperProxy.query("SpeedTestResultInfo",
                        new String[] {"COUNT(Id)"},
                        null, null, null, null, null);
                int num = 0;
                if (c.moveToFirst()) {
                    num = c.getInt(0);
                }
                isExist = num > 0;
            } catch (Exception e) {
                LogManager.e(TAG, "isDataExist Exception");
            } finally {
                // The callback runs in finally, so it fires on success and on a caught exception,
                // before the cursor is closed.
                callBack.onDBResult(isExist);
                if (c != null) {
                    c.close();
                }
                mSqlHelperProxy.close();
            }
        });
    }

    /**
     * getChinaCount
     *
     * @param callBack callBack
     */
    public void getChinaCount(final IDataBaseOperateCallBack<Integer> callBack) {
        // Counts rows of the SpeedTestInfo table, not SpeedTestResultInfo, whose Country equals
        // the bound value "China". Any exception leaves num at 0, and that value is delivered.
        DBThreadPoolUtil.getInstance().execute(() -> {
            Cursor c = null;
            int num = 0;
            try {
                c = mSqlHelperProxy.query(
                        "SpeedTestInfo",
                        new String[] {
                            "COUNT(Id)",
                        },
                        "Country = ?",
                        new String[] {"China"},
                        null,
                        null,
                        null);

                if (c.moveToFirst()) {
                    num = c.getInt(0);
                }
            } catch (Exception e) {
                LogManager.e(TAG, "Exception Exception");
            } finally {
                callBack.onDBResult(num);
                if (c != null) {
                    c.close();
                }
                mSqlHelperProxy.close();
            }
        });
    }

    /**
     * getDataByPage
     *
     * @param curPage  curPage
     * @param callBack callBack
     */
    public void getDataByPage(final int curPage, final IDataBaseOperateCallBack<List<SpeedTestResultBean>> callBack) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            Cursor cursor = null;
            try {
                // The LIMIT and OFFSET are appended to the order clause. Pages are zero-based with
                // the newest Id first: curPage 2 gives "Id desc limit 10 offset 20", the 21st to
                // 30th newest rows.
                cursor = mSqlHelperProxy.query("SpeedTestResultInfo",
                        ORDER_COLUMNS, null, null, null, null,
                        "Id desc limit " + PAGE_SIZE + " offset " + (PAGE_SIZE * curPage));
                if (cursor.getCount() > 0) {
                    List<SpeedTestResultBean> infos = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        infos.add(parseOrder(cursor));
                    }
                    callBack.onDBResult(infos);
                } else {
                    callBack.onDBResult(new ArrayList());
                }
            } catch (Exception e) {
                // Failures here are not logged. The caller only sees an empty list, the same as
                // for a page past the end.
                callBack.onDBResult(new ArrayList());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                mSqlHelperProxy.close();
            }
        });
    }

    /**
     * getLatestData
     *
     * @param callBack Callback
     */
    public void getLatestData(final IDataBaseOperateCallBack<SpeedTestResultBean> callBack) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            Cursor c = null;
            try {
                // Uses the overload with a limit of "1", so at most one row comes back. The loop
                // leaves the row with the highest Id in the bean, and null is delivered for an
                // empty table or on an exception.
                c = mSqlHelperProxy.query("SpeedTestResultInfo",
                        ORDER_COLUMNS, null, null, null, null,
                        "Id desc", "1");

                SpeedTestResultBean speedTestResultBean = null;
                if (c.getCount() > 0) {
                    while (c.moveToNext()) {
                        speedTestResultBean = parseOrder(c);
                    }
                    callBack.onDBResult(speedTestResultBean);
                } else {
                    callBack.onDBResult(null);
                }
            } catch (Exception e) {
                LogManager.e(TAG, "getLatestData Exception");
                callBack.onDBResult(null);
            } finally {
                if (c != null) {
                    c.close();
                }
                mSqlHelperProxy.close();
            }
        });
    }

    /**
     * getMaxOrderPrice
     *
     * @param callBack callBack
     */
    public void getMaxOrderPrice(final IDataBaseOperateCallBack<SpeedTestResultBean> callBack) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            Cursor c = null;
            try {
                // Aggregates MAX(OrderPrice) with the bare columns Id, City and Country and no
                // GROUP BY, so SQLite returns a single row whose bare columns come from the row
                // holding the maximum.
                c = mSqlHelperProxy.query(
                        "SpeedTestResultInfo",
                        new String[] {
                            "Id", "City", "Max(OrderPrice) as OrderPrice", "Country"
                        },
                        null, null, null, null,
                        null);

                // A callback is made only when a row is parsed here, or through the catch below
                // with null when parsing or the query throws.
                if (c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        SpeedTestResultBean speedTestResultBean = parseOrder(c);
                        callBack.onDBResult(speedTestResultBean);
                    }
                }
            } catch (Exception e) {
                callBack.onDBResult(null);
                LogManager.e(TAG, "getMaxOrderPrice Exception");
            } finally {
                if (c != null) {
                    c.close();
                }
                mSqlHelperProxy.close();
            }
        });
    }

    /**
     * getBorOrder
     *
     * @param callBack callBack
     */
    public void getBorOrder(final IDataBaseOperateCallBack<List<SpeedTestResultBean>> callBack) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            Cursor cursor = null;
            try {
                // Matches rows whose CustomName equals the bound argument "Bor". An empty list is
                // delivered when no row matches.
                cursor = mSqlHelperProxy.query("SpeedTestResultInfo",
                        ORDER_COLUMNS, "CustomName = ?",
                        new String[] {"Bor"}, null, null, null);
                // Each matching row is parsed in cursor order.
                if (cursor.getCount() > 0) {
                    List<SpeedTestResultBean> infos = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        infos.add(parseOrder(cursor));
                    }
                    callBack.onDBResult(infos);
                } else {
                    callBack.onDBResult(new ArrayList());
                }
            } catch (Exception e) {
                callBack.onDBResult(new ArrayList());
                LogManager.e(TAG, "getBorOrder Exception");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                mSqlHelperProxy.close();
            }
        });
    }

    /**
     * insertDate
     *
     * @param info              info
     * @param iDataBaseOperatec callBack
     */
    public void insertDate(final SpeedTestInfo info, final IDataBaseOperateCallBack<Boolean> iDataBaseOperatec) {
        // Fills every column except Id. TestTime is stored as the decimal string of
        // getStartSpeedTime, Address is encrypted, and the speed result and both lists are
        // serialized to JSON. A null getSpeedTestServer throws inside the try, which reports
        // false.
        DBThreadPoolUtil.getInstance().execute(() -> {
            boolean insert = false;
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put(ORDER_COLUMNS[1], "" + info.getStartSpeedTime());
                contentValues.put(ORDER_COLUMNS[2], info.getTestNetworkName());
                contentValues.put(ORDER_COLUMNS[3], AesGcmHelper.encrypt(info.getTestAddress()));
                contentValues.put(ORDER_COLUMNS[4], GsonUtil.fromBeanToString(info.getSpeedResult()));
                contentValues.put(ORDER_COLUMNS[5], GsonUtil.fromBeanToString(info.getDownloadList()));
                contentValues.put(ORDER_COLUMNS[6], GsonUtil.fromBeanToString(info.getUploadList()));
                contentValues.put(ORDER_COLUMNS[7], info.getSpeedTestServer().getName());
                contentValues.put(ORDER_COLUMNS[8], info.getSpeedTestServer().getId());
                contentValues.put(ORDER_COLUMNS[9], info.getSerialNo());
                contentValues.put(ORDER_COLUMNS[10], info.getForecastId());
                contentValues.put(ORDER_COLUMNS[11], Integer.valueOf(info.getSpeedRank()));
                // insertOrThrow raises SQLiteConstraintException on a constraint violation, and
                // the catch below takes it. The success flag is computed only when a callback
                // exists, and INSERT_FAILED (-1) means no row was added. The proxy schedules its
                // own release, so close() is not called here.
                long id = mSqlHelperProxy.insertOrThrow("SpeedTestResultInfo",
                        null, contentValues);
                if (iDataBaseOperatec != null) {
                    insert = id != SQLHelperProxy.INSERT_FAILED;
                }
            } catch (SQLiteConstraintException ex) {
                LogManager.e(TAG, "insertDate SQLiteConstraintException");
            } catch (Exception e) {
                LogManager.e(TAG, "insertDate Exception");
            } finally {
                // Runs in finally, so the callback gets false after any caught failure and true
                // only after a row id other than -1.
                if (iDataBaseOperatec != null) {
                    iDataBaseOperatec.onDBResult(insert);
                }
            }
        });
    }

    /**
     * Delete delete
     *
     * @param speedTestResultBeanList speedTestResultBeanList
     * @param iDataBaseOperatec       iDataBaseOperatec
     */
    public void deleteOrder(List<SpeedTestResultBean> speedTestResultBeanList,
            IDataBaseOperateCallBack<Boolean> iDataBaseOperatec) {
        // The ids are read on the caller's thread before the task is queued, so later changes to
        // the list do not change what is deleted. A null list throws here, on the caller's thread.
        List<String> ids = new ArrayList(speedTestResultBeanList.size());
        for (SpeedTestResultBean info : speedTestResultBeanList) {
            ids.add("" + info.getId());
        }

        // deleteSQLs removes one row per id inside a single transaction and returns true only if
        // every delete ran without an exception. An empty list commits nothing and returns true.
        // The callback must be non-null.
        DBThreadPoolUtil.getInstance().execute(() -> {
            boolean result = mSqlHelperProxy.deleteSQLs("SpeedTestResultInfo",
                    "Id = ?", ids);
            iDataBaseOperatec.onDBResult(result);
        });
    }
}
