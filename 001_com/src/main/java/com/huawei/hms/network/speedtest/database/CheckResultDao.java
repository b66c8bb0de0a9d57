/*
 * Stores and reads network check results in the CheckResultInfo table through SQLHelperProxy. Each
 * public method queues its work on the DBThreadPoolUtil pool and reports through
 * IDataBaseOperateCallBack on that pool thread, so results arrive asynchronously and off the
 * calling thread. The result bean is saved as JSON, encrypted with AesGcmHelper, in the
 * CheckResultDaoBean column next to plain-text summary columns. parseOrder reverses this for each
 * row read. ORDER_COLUMNS supplies both the selected columns and the index each read and write
 * uses.
 */
package com.huawei.hms.network.speedtest.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.huawei.genexcloud.speedtest.beans.CheckResultBean;
import com.huawei.genexcloud.speedtest.database.SQLHelperProxy;
import com.huawei.hms.network.speedtest.beans.CheckResultDaoBean;
import com.huawei.hms.network.speedtest.engine.db.DbUtils;
import com.huawei.hms.network.speedtest.engine.db.IDataBaseOperateCallBack;
import com.huawei.hms.petalspeed.speedtest.common.executor.DBThreadPoolUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.AesGcmHelper;
import com.huawei.hms.petalspeed.speedtest.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测结果数据库操作类
 */

public class CheckResultDao {
    /**
     * 分页查询
     */
    public static final int PAGE_SIZE = 100;

    private static final String TAG = "CheckResultDao";

    /**
     * 列名
     */
    private final String[] ORDER_COLUMNS = {"Id", "CheckResultDaoBean","isApprised",
            "NetworkType", "SignalStrength", "NetworkConnectivity", "SpeedLatency", "NetworkStability", "diagnosisId"};

    /**
     * Taken once per DAO from SQLHelperProxy.getSQLiteProxy and then used from pool threads.
     */
    private final SQLHelperProxy mSqlHelperProxy;


    public CheckResultDao() {
        mSqlHelperProxy = SQLHelperProxy.getSQLiteProxy();
        LogManager.d(TAG, mSqlHelperProxy.toString());
    }

    /**
     * 解析数据
     *
     * @param cursor
     * @return
     */
    private CheckResultDaoBean parseOrder(Cursor cursor) {
        // Reads each column by name through DbUtils. The stored text is decrypted and then parsed
        // back into a CheckResultBean. Callers test that bean for null: getDataByPage drops such
        // rows.
        CheckResultDaoBean result = new CheckResultDaoBean();
        result.setId(DbUtils.getLongValue(cursor, ORDER_COLUMNS[0]));
        result.setCheckResultBean(GsonUtil.fromStringToBean(
                AesGcmHelper.decrypt(DbUtils.getStringValue(cursor, ORDER_COLUMNS[1])), CheckResultBean.class));
        result.setIsApprised(DbUtils.getIntValue(cursor, ORDER_COLUMNS[2]));
        result.setNetworkType(DbUtils.getStringValue(cursor, ORDER_COLUMNS[3]));
        result.setSignalStrength(DbUtils.getStringValue(cursor, ORDER_COLUMNS[4]));
        result.setNetworkConnectivity(DbUtils.getStringValue(cursor, ORDER_COLUMNS[5]));
        result.setSpeedLatency(DbUtils.getStringValue(cursor, ORDER_COLUMNS[6]));
        result.setNetworkStability(DbUtils.getStringValue(cursor, ORDER_COLUMNS[7]));
        result.setDiagnosisId(DbUtils.getStringValue(cursor, ORDER_COLUMNS[8]));
        return result;
    }

    /**
     * 删除
     *
     * @param checkResultDaoBeanList
     * @param dataBaseOperateCallBack
     */
    public void deleteOrder(List<CheckResultDaoBean> checkResultDaoBeanList,
        IDataBaseOperateCallBack<Boolean> dataBaseOperateCallBack) {
        // Ids are collected on the calling thread before the task is queued, so later changes to
        // the passed list do not reach the delete. An empty list still goes to deleteSQLs, as an
        // empty idList.
        List<String> idList = new ArrayList<>(checkResultDaoBeanList.size());
        for (CheckResultDaoBean data : checkResultDaoBeanList) {
            // Turns the long id into decimal text, for example 42 becomes "42".
            idList.add(data.getId() + "");
        }
        // deleteSQLs receives this one "Id = ?" selection together with all the ids.
        String selection = ORDER_COLUMNS[0] + " = ?";
        DBThreadPoolUtil.getInstance().execute(() -> {
            boolean result = mSqlHelperProxy
                    .deleteSQLs("CheckResultInfo", selection, idList);
            // No try/catch here, so an exception from deleteSQLs ends the task without calling the
            // callback.
            dataBaseOperateCallBack.onDBResult(result);
        });
    }

    /**
     * 分页获取
     *
     * @param offset
     * @param dataBaseOperateCallBack
     */
    public void getDataByPage(int offset,
        IDataBaseOperateCallBack<List<CheckResultDaoBean>> dataBaseOperateCallBack) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            // offset is a page index, not a row count. For example, page 2 gives currentOffset
            // 200, which reads rows 201 to 300 in newest-first Id order.
            int currentOffset = offset * PAGE_SIZE;
            Cursor cursor = null;
            try {
                cursor = mSqlHelperProxy
                        .query("CheckResultInfo", ORDER_COLUMNS, null, null, null,
                                null,
                                "Id" + " desc" + " limit " + PAGE_SIZE + " offset " + currentOffset);
                if (cursor.getCount() > 0) {
                    List<CheckResultDaoBean> watchTypes = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        CheckResultDaoBean data = parseOrder(cursor);
                        // Rows whose bean comes back null are skipped, so a page may hold fewer
                        // than PAGE_SIZE items.
                        if (data.getCheckResultBean() != null) {
                            watchTypes.add(data);
                        }
                    }
                    dataBaseOperateCallBack.onDBResult(watchTypes);
                } else {
                    dataBaseOperateCallBack.onDBResult(new ArrayList<>());
                }
            } catch (Exception e) {
                // Any failure yields an empty list, so callers cannot tell an error from the end
                // of the data. If the callback itself throws, it is called a second time with an
                // empty list.
                dataBaseOperateCallBack.onDBResult(new ArrayList<>());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        });
    }

    /**
     * 根据id获取诊断id
     *
     * @param id
     * @param dataBaseOperateCallBack
     */
    public void getDiagnosisID(long id, IDataBaseOperateCallBack<String> dataBaseOperateCallBack) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            Cursor cursor = null;
            CheckResultDaoBean data = null;
            try {
                String selection = ORDER_COLUMNS[0] + " = ?";
                // The loop keeps the last row read if several rows match. When no row matches, the
                // callback is never called.
                cursor = mSqlHelperProxy
                        .query("CheckResultInfo", ORDER_COLUMNS, selection,
                                new String[]{String.valueOf(id)}, null,
                                null,
                                null);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        data = parseOrder(cursor);
                    }
                    if (data != null) {
                        dataBaseOperateCallBack.onDBResult(data.getDiagnosisId());
                    }
                }
            } catch (RuntimeException e) {
                // Only RuntimeException is caught here, and the callback gets "-1" as its error
                // value.
                LogManager.e(TAG, "getDiagnosisID Exception");
                dataBaseOperateCallBack.onDBResult("-1");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        });
    }

    /**
     * 获取是否已评价
     *
     * @param id
     * @param dataBaseOperateCallBack
     */
    public void getIsApprised(long id, IDataBaseOperateCallBack<Integer> dataBaseOperateCallBack) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            Cursor cursor = null;
            CheckResultDaoBean data = null;
            try {
                String selection = ORDER_COLUMNS[0] + " = ?";
                // Same lookup as getDiagnosisID: no match means no callback, and the last matching
                // row wins.
                cursor = mSqlHelperProxy
                        .query("CheckResultInfo", ORDER_COLUMNS, selection,
                                new String[]{String.valueOf(id)}, null,
                                null,
                                null);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        data = parseOrder(cursor);
                    }
                    if (data != null) {
                        dataBaseOperateCallBack.onDBResult(data.getIsApprised());
                    }
                }
            } catch (Exception e) {
                LogManager.e(TAG, "getIsApprised Exception");
                // On error the callback gets 0, the same value insertDate stores for a new row.
                dataBaseOperateCallBack.onDBResult(0);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        });
    }

    /**
     * 获取最新数据
     *
     * @param dataBaseOperateCallBack
     */
    public void getLatestData(IDataBaseOperateCallBack<CheckResultDaoBean> dataBaseOperateCallBack) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            Cursor cursor = null;
            CheckResultDaoBean data = null;
            try {
                // Orders by Id descending with limit "1", so only the row with the highest Id is
                // read.
                cursor = mSqlHelperProxy
                        .query("CheckResultInfo", ORDER_COLUMNS, null, null, null,
                                null,
                                ORDER_COLUMNS[0] + " desc", "1");
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        data = parseOrder(cursor);
                    }
                }
            } catch (Exception e) {
                LogManager.e(TAG, "getLatestData Exception");
            } finally {
                // Runs in finally, so the callback is called on every path that reaches here, with
                // null for an empty table or an error. It runs before the cursor closes.
                dataBaseOperateCallBack.onDBResult(data);
                if (cursor != null) {
                    cursor.close();
                }
            }
        });
    }

    /**
     * 插入
     *
     * @param checkResultBean
     * @param networkType
     * @param signalStrength
     * @param networkConnectivity
     * @param speedLatency
     * @param networkStability
     * @param diagnosisId
     * @param dataBaseOperateCallBack
     */
    public void insertDate(CheckResultDaoBean checkResultBean, String networkType, String signalStrength,
                           String networkConnectivity, String speedLatency, String networkStability,
                           String diagnosisId, IDataBaseOperateCallBack<Boolean> dataBaseOperateCallBack) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            boolean addResult = false;
            try {
            ContentValues contentValues = new ContentValues();
            // Only the inner CheckResultBean of the passed object is stored. The other columns
            // come from the separate arguments, and isApprised always starts at 0.
            contentValues.put(ORDER_COLUMNS[1], AesGcmHelper.encrypt(GsonUtil
                    .fromBeanToString(checkResultBean.getCheckResultBean())));
            contentValues.put(ORDER_COLUMNS[2], 0);
            contentValues.put(ORDER_COLUMNS[3], networkType);
            contentValues.put(ORDER_COLUMNS[4], signalStrength);
            contentValues.put(ORDER_COLUMNS[5], networkConnectivity);
            contentValues.put(ORDER_COLUMNS[6], speedLatency);
            contentValues.put(ORDER_COLUMNS[7], networkStability);
            contentValues.put(ORDER_COLUMNS[8], diagnosisId);
            long result = mSqlHelperProxy.insertOrThrow("CheckResultInfo",
                    null, contentValues);
            // A result of -1 counts as failure, just like a thrown exception. In both cases the
            // finally block passes false to the callback.
            if (result != -1) {
                addResult = true;
            }
            } catch (SQLiteConstraintException sql) {
                LogManager.e(TAG, "insertDate SQLiteConstraintException");
            } catch (Exception e) {
                LogManager.e(TAG, "insertDate Exception");
            } finally {
               dataBaseOperateCallBack.onDBResult(addResult);
            }
        });
    }

    /**
     * 更新是否已经评价
     *
     * @param id
     * @param isApprise
     * @param dataBaseOperateCallBack
     */
    public void updateIsApprise(long id, int isApprise,
        IDataBaseOperateCallBack<Boolean> dataBaseOperateCallBack) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            boolean updateResult;
            // Values are bound as string arguments. The lower-case "id" in the where clause
            // matches the Id column, because SQLite identifiers ignore case.
            String sql = "update"
                    + " " + "CheckResultInfo" + " set " + ORDER_COLUMNS[2] + " = ? where id = ?";
            // No try/catch here, so an exception from execSQL ends the task without calling the
            // callback.
            updateResult = mSqlHelperProxy.execSQL(sql,
                    new String[]{String.valueOf(isApprise), String.valueOf(id)});
            dataBaseOperateCallBack.onDBResult(updateResult);
        });


    }

}
