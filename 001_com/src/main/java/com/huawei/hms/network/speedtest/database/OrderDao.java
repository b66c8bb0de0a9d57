/*
 * Stores and reads speed test results in the SpeedTestResultInfo table through SQLHelperProxy,
 * with each query running on the DBThreadPoolUtil pool. insertDate writes a bean to columns:
 * Address is encrypted with AesGcmHelper, and the speed result and the download and upload lists
 * are stored as Gson JSON. parseOrder turns a row back into a bean by decrypting and parsing those
 * columns. Both methods pick columns by their place in ORDER_COLUMNS. Callbacks run on the pool
 * thread, so a caller that updates UI has to move to the main thread itself.
 */
package com.huawei.hms.network.speedtest.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.genexcloud.speedtest.database.SQLHelperProxy;
import com.huawei.hms.network.speedtest.beans.SpeedTestResultBean;
import com.huawei.hms.network.speedtest.engine.db.DbUtils;
import com.huawei.hms.network.speedtest.engine.db.IDataBaseOperateCallBack;
import com.huawei.hms.network.speedtest.model.EditableSpeedResult;
import com.huawei.hms.petalspeed.speedtest.common.executor.DBThreadPoolUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.AesGcmHelper;
import com.huawei.hms.petalspeed.speedtest.common.utils.GsonUtil;

/**
 * Speed results of the speed test page, in the SpeedTestResultInfo table of SpeedTest.db. Queries
 * and callbacks run on the database pool thread.
 */
public class OrderDao {
    private static final String TAG = "OrderDao";

    private static final String TABLE = "SpeedTestResultInfo";

    /**
     * The order matters: parseOrder and insertDate refer to columns only by index. Index 0, Id, is
     * read but never written on insert, so its value comes from the database.
     */
    private static final String[] ORDER_COLUMNS = {"Id", "TestTime", "NetOper", "Address", "SpeedResult",
        "DownLoadList", "UploadList", "ServerName", "ServerId", "TraceId", "ForecastId"};

    private final SQLHelperProxy mSqlHelperProxy;

    public OrderDao(Activity activity) {
        mSqlHelperProxy = SQLHelperProxy.getSQLiteProxy();
    }

    private SpeedTestResultBean parseOrder(Cursor cursor) {
        SpeedTestResultBean bean = new SpeedTestResultBean();
        bean.setId(DbUtils.getIntValue(cursor, ORDER_COLUMNS[0]));
        bean.setTestTime(DbUtils.getStringValue(cursor, ORDER_COLUMNS[1]));
        bean.setNetWork(DbUtils.getStringValue(cursor, ORDER_COLUMNS[2]));
        // The address is decrypted here, undoing the AesGcmHelper.encrypt that insertDate applied
        // to this column.
        bean.setAddress(AesGcmHelper.decrypt(DbUtils.getStringValue(cursor, ORDER_COLUMNS[3])));
        // The JSON written by GsonUtil.fromBeanToString in insertDate is parsed back into an
        // EditableSpeedResult and into lists of Double.
        bean.setSpeedResult(GsonUtil.fromStringToBean(DbUtils.getStringValue(cursor, ORDER_COLUMNS[4]),
            EditableSpeedResult.class));
        bean.setListDown(GsonUtil.fromStringToList(DbUtils.getStringValue(cursor, ORDER_COLUMNS[5]), Double.class));
        bean.setListUpload(GsonUtil.fromStringToList(DbUtils.getStringValue(cursor, ORDER_COLUMNS[6]), Double.class));
        bean.setServerName(DbUtils.getStringValue(cursor, ORDER_COLUMNS[7]));
        bean.setServerId(DbUtils.getStringValue(cursor, ORDER_COLUMNS[8]));
        bean.setTraceId(DbUtils.getStringValue(cursor, ORDER_COLUMNS[9]));
        bean.setForecastId(DbUtils.getStringValue(cursor, ORDER_COLUMNS[10]));
        return bean;
    }

    /**
     * Stores one result. The callback gets false when the insert fails.
     */
    public void insertDate(SpeedTestResultBean bean, IDataBaseOperateCallBack<Boolean> callBack) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            // This starts as false, so an exception anywhere before the insert completes is
            // reported as a failed insert.
            boolean inserted = false;
            try {
                ContentValues values = new ContentValues();
                values.put(ORDER_COLUMNS[1], bean.getTestTime());
                values.put(ORDER_COLUMNS[2], bean.getNetWork());
                values.put(ORDER_COLUMNS[3], AesGcmHelper.encrypt(bean.getAddress()));
                values.put(ORDER_COLUMNS[4], GsonUtil.fromBeanToString(bean.getSpeedResult()));
                values.put(ORDER_COLUMNS[5], GsonUtil.fromBeanToString(bean.getListDown()));
                values.put(ORDER_COLUMNS[6], GsonUtil.fromBeanToString(bean.getListUpload()));
                values.put(ORDER_COLUMNS[7], bean.getServerName());
                values.put(ORDER_COLUMNS[8], bean.getServerId());
                values.put(ORDER_COLUMNS[9], bean.getTraceId());
                values.put(ORDER_COLUMNS[10], bean.getForecastId());
                // A returned row id equal to INSERT_FAILED counts as failure; a thrown exception
                // goes to the catch block and leaves the result false.
                inserted = mSqlHelperProxy.insertOrThrow(TABLE, null, values) != SQLHelperProxy.INSERT_FAILED;
            } catch (Exception e) {
                LogManager.e(TAG, "insertDate Exception");
            } finally {
                // In finally, the callback runs once whether the insert succeeded, failed or
                // threw. A null callback is allowed and simply means nobody is told.
                if (callBack != null) {
                    callBack.onDBResult(inserted);
                }
            }
        });
    }

    /**
     * The newest stored result, or null when there is none.
     */
    public void getLatestData(IDataBaseOperateCallBack<SpeedTestResultBean> callBack) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            SpeedTestResultBean bean = null;
            Cursor cursor = null;
            try {
                // "Id desc" with a limit of "1" picks the row with the highest Id, not the one
                // with the latest TestTime.
                cursor = mSqlHelperProxy.query(TABLE, ORDER_COLUMNS, null, null, null, null, "Id desc", "1");
                // On an empty table moveToFirst is false, so the bean stays null.
                if (cursor.moveToFirst()) {
                    bean = parseOrder(cursor);
                }
            } catch (Exception e) {
                LogManager.e(TAG, "getLatestData Exception");
            } finally {
                // The cursor can still be null here if query threw before returning.
                if (cursor != null) {
                    cursor.close();
                }
            }
            // This runs after the cursor is closed. It gets null both for an empty table and after
            // an exception, and unlike insertDate it is called without a null check, so a callback
            // must be passed.
            callBack.onDBResult(bean);
        });
    }
}
