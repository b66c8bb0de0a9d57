/*
 * Stores diagnosis check results in the CheckResultInfo table and reads them back. Most operations
 * are queued on the shared DBThreadPoolUtil executor and report through an
 * IDataBaseOperateCallBack; the two synchronous overloads query on the caller's thread instead.
 * Before storage the check result is turned into JSON by GsonUtil and passed through
 * AesGcmHelper.encrypt, and parseOrder undoes both steps on every read. ORDER_COLUMNS sets the
 * query projection and the index each column is read or written by, so insertDate and parseOrder
 * must agree on it. All access goes through the single SQLHelperProxy taken when the DAO is
 * constructed.
 */
package com.huawei.genexcloud.speedtest.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.huawei.genexcloud.speedtest.beans.CheckResultBean;
import com.huawei.genexcloud.speedtest.beans.CheckResultDaoBean;
import com.huawei.hms.network.speedtest.engine.db.DbUtils;
import com.huawei.hms.network.speedtest.engine.db.IDataBaseOperateCallBack;
import com.huawei.hms.petalspeed.speedtest.common.executor.DBThreadPoolUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.AesGcmHelper;
import com.huawei.hms.petalspeed.speedtest.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库实体
 *
 */
public class CheckResultDao {
    private static final String TAG = "CheckResultDao";

    /**
     * Position in this array matters: parseOrder and insertDate address columns by index, so
     * reordering or inserting a name shifts every field. insertDate writes indexes 1 to 8 only, so
     * Id is never written here.
     */
    private static final String[] ORDER_COLUMNS = new String[]{"Id", "CheckResultDaoBean", "isApprised", "NetworkType",
            "SignalStrength", "NetworkConnectivity", "SpeedLatency", "NetworkStability", "diagnosisId"};

    /**
     * Rows per page in getDataByPage, where page n skips n * PAGE_SIZE rows.
     */
    public static final int PAGE_SIZE = 100;

    /**
     * Obtained once per DAO instance; every method, pooled or synchronous, shares it.
     */
    private final SQLHelperProxy mSqlHelperProxy = SQLHelperProxy.getSQLiteProxy();

    public CheckResultDao() {
        LogManager.d(TAG, mSqlHelperProxy.toString());
    }

    /**
     * 数据库序列化
     *
     * @param cursor
     * @return
     */
    private CheckResultDaoBean parseOrder(Cursor cursor) {
        // Reads the row at the cursor's current position without moving it, so callers must
        // position the cursor first. The stored text is decrypted and then parsed into a
        // CheckResultBean. If that yields null, the other fields are still filled, and only
        // getDataByPage filters such rows out.
        CheckResultDaoBean orderBean = new CheckResultDaoBean();
        orderBean.setId(DbUtils.getLongValue(cursor, ORDER_COLUMNS[0]));
        orderBean.setCheckResultBean(
                GsonUtil.fromStringToBean(
                        AesGcmHelper.decrypt(DbUtils.getStringValue(cursor, ORDER_COLUMNS[1])),
                        CheckResultBean.class));
        orderBean.setIsApprised(DbUtils.getIntValue(cursor, ORDER_COLUMNS[2]));
        orderBean.setNetworkType(DbUtils.getStringValue(cursor, ORDER_COLUMNS[3]));
        orderBean.setSignalStrength(DbUtils.getStringValue(cursor, ORDER_COLUMNS[4]));
        orderBean.setNetworkConnectivity(DbUtils.getStringValue(cursor, ORDER_COLUMNS[5]));
        orderBean.setSpeedLatency(DbUtils.getStringValue(cursor, ORDER_COLUMNS[6]));
        orderBean.setNetworkStability(DbUtils.getStringValue(cursor, ORDER_COLUMNS[7]));
        orderBean.setDiagnosisId(DbUtils.getStringValue(cursor, ORDER_COLUMNS[8]));
        return orderBean;
    }

    /**
     * 删除 checkResultDaoBeanList 的所有数据
     *
     * @param checkResultDaoBeanList
     */
    public void deleteOrder(List<CheckResultDaoBean> checkResultDaoBeanList,
        IDataBaseOperateCallBack<Boolean> iDataBaseOperateCallBack) {
        // Ids are turned into strings on the calling thread, so the caller's list is read before
        // the task is queued.
        List<String> dataIds = new ArrayList<>(checkResultDaoBeanList.size());
        for (CheckResultDaoBean bean : checkResultDaoBeanList) {
            dataIds.add(bean.getId() + "");
        }
        DBThreadPoolUtil.getInstance().execute(() -> {
            // The table, the "Id = ?" clause and the id strings go to deleteSQLs on the database
            // thread. The callback runs on that same thread, so UI work inside it must be posted
            // to the main thread.
            final Boolean result = mSqlHelperProxy.deleteSQLs("CheckResultInfo", "Id = ?", dataIds);
            iDataBaseOperateCallBack.onDBResult(result);
        });
    }

    /**
     * 根据页码获取数据
     *
     * @param page
     * @param iDataBaseOperateCallBack
     */
    public void getDataByPage(int page, IDataBaseOperateCallBack<List<CheckResultDaoBean>> iDataBaseOperateCallBack) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            Cursor cursor = null;
            try {
                List<CheckResultDaoBean> result;
                // Newest rows come first and page is zero-based: for page 2 the clause becomes "Id
                // desc limit 100 offset 200", which returns the 201st to 300th newest rows.
                cursor = mSqlHelperProxy.query("CheckResultInfo", ORDER_COLUMNS, null, null,
                        null, null,
                        "Id desc limit " + PAGE_SIZE + " offset " + (page * PAGE_SIZE));

                // An empty page and any exception both report an empty list rather than null, so
                // callers can't tell them apart. Rows whose bean did not parse are skipped, so a
                // page can hold fewer than PAGE_SIZE entries even when more rows follow.
                if (cursor.getCount() > 0) {
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        CheckResultDaoBean checkResultBean = parseOrder(cursor);
                        if (checkResultBean.getCheckResultBean() != null) {
                            result.add(checkResultBean);
                        }
                    }
                    iDataBaseOperateCallBack.onDBResult(result);
                } else {
                    iDataBaseOperateCallBack.onDBResult(new ArrayList<CheckResultDaoBean>());
                }
            } catch (Exception e) {
                iDataBaseOperateCallBack.onDBResult(new ArrayList<CheckResultDaoBean>());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        });
    }

    /**
     * The callback is invoked from finally, so it fires once, with null when the table is empty or
     * the query or parse throws.
     */
    public void getLatestData(IDataBaseOperateCallBack<CheckResultDaoBean> iDataBaseOperateCallBack) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            Cursor cursor = null;
            CheckResultDaoBean orderBean = null;
            try {
                // The trailing "1" is the limit argument, so at most the single highest-Id row
                // comes back and the loop runs at most once.
                cursor = mSqlHelperProxy.query("CheckResultInfo", ORDER_COLUMNS,
                        null, null, null, null,
                        "Id desc", "1");
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        orderBean = parseOrder(cursor);
                    }
                }
            } catch (Exception e) {
                LogManager.e(TAG, "getLatestData Exception");
            } finally {
                iDataBaseOperateCallBack.onDBResult(orderBean);
                if (cursor != null) {
                    cursor.close();
                }
            }
        });
    }

    /**
     * 获取数据库诊断id
     *
     * @param id
     * @param iDataBaseOperateCallBack
     */
    public void getDiagnosisID(long id, IDataBaseOperateCallBack<String> iDataBaseOperateCallBack) {
        // Looks up one row by Id and reports its diagnosisId column. A RuntimeException from the
        // query or from parsing is reported as the string "-1".
        DBThreadPoolUtil.getInstance().execute(() -> {
            Cursor cursor = null;
            CheckResultDaoBean orderBean = null;
            try {
                cursor = mSqlHelperProxy.query("CheckResultInfo", ORDER_COLUMNS,
                        "Id = ?", new String[] {String.valueOf(id)}, null, null, null);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        orderBean = parseOrder(cursor);
                    }
                    if (orderBean != null) {
                        iDataBaseOperateCallBack.onDBResult(orderBean.getDiagnosisId());
                    }
                }
            } catch (RuntimeException e) {
                LogManager.e(TAG, "getDiagnosisID Exception");
                iDataBaseOperateCallBack.onDBResult("-1");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        });
    }

    /**
     * 获取最新一条诊断记录（在调用线程查询）
     *
     * @return the row with the highest Id, null when the table is empty or the query fails
     */
    public CheckResultDaoBean getLatestData() {
        // Blocks the calling thread. At most one row is asked for, so moveToFirst alone decides
        // between parsing that row and returning null.
        Cursor cursor = null;
        try {
            cursor = mSqlHelperProxy.query("CheckResultInfo", ORDER_COLUMNS, null, null, null, null, "Id desc", "1");
            return cursor.moveToFirst() ? parseOrder(cursor) : null;
        } catch (Exception e) {
            LogManager.e(TAG, "getLatestData Exception");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取诊断点赞状态（在调用线程查询）
     *
     * @param id record id
     * @return 0 not rated, 1 helpful, 2 not helpful; 0 for an unknown id
     */
    public int getIsApprised(long id) {
        Cursor cursor = null;
        try {
            cursor = mSqlHelperProxy.query("CheckResultInfo", ORDER_COLUMNS,
                    "Id = ?", new String[] {String.valueOf(id)}, null, null, null);
            // Only the first matching row is parsed. A missing row and a failed query both give 0,
            // the same value a new record is stored with.
            return cursor.moveToFirst() ? parseOrder(cursor).getIsApprised() : 0;
        } catch (Exception e) {
            LogManager.e(TAG, "getIsApprised Exception");
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取当前诊断点赞状态
     *
     * @param id
     * @param iDataBaseOperateCallBack
     */
    public void getIsApprised(long id, IDataBaseOperateCallBack<Integer> iDataBaseOperateCallBack) {
        // Pooled form of the lookup above. A query or parse failure is reported to the callback as
        // 0, the not-rated value.
        DBThreadPoolUtil.getInstance().execute(() -> {
            Cursor cursor = null;
            CheckResultDaoBean orderBean = null;
            try {
                cursor = mSqlHelperProxy.query("CheckResultInfo", ORDER_COLUMNS,
                        "Id = ?", new String[] {String.valueOf(id)}, null, null, null);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        orderBean = parseOrder(cursor);
                    }
                    if (orderBean != null) {
                        iDataBaseOperateCallBack.onDBResult(orderBean.getIsApprised());
                    }
                }
            } catch (Exception e) {
                LogManager.e(TAG, "getIsApprised Exception");
                iDataBaseOperateCallBack.onDBResult(0);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        });
    }

    /**
     * 存入新数据
     *
     * @param checkResultBean
     * @param iDataBaseOperateCallBack
     */
    public void insertDate(CheckResultDaoBean checkResultBean, String networkType, String signalStrength,
        String networkConnectivity, String speedLatency, String networkStability, String diagnosisId,
        IDataBaseOperateCallBack<Boolean> iDataBaseOperateCallBack) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            boolean result = false;
            try {
                ContentValues values = new ContentValues();
                // The bean is serialized to JSON and then encrypted. parseOrder decrypts and then
                // parses, which is the reverse order.
                values.put(ORDER_COLUMNS[1],
                        AesGcmHelper.encrypt(GsonUtil.fromBeanToString(checkResultBean.getCheckResultBean())));
                // 默认未点赞状态
                values.put(ORDER_COLUMNS[2], 0);
                values.put(ORDER_COLUMNS[3], networkType);
                values.put(ORDER_COLUMNS[4], signalStrength);
                values.put(ORDER_COLUMNS[5], networkConnectivity);
                values.put(ORDER_COLUMNS[6], speedLatency);
                values.put(ORDER_COLUMNS[7], networkStability);
                values.put(ORDER_COLUMNS[8], diagnosisId);
                // A row id other than -1 marks success. A SQLiteConstraintException or any other
                // exception is only logged, which leaves result false. In every case, finally
                // passes the result to the callback once.
                final long dbResult = mSqlHelperProxy.insertOrThrow("CheckResultInfo", null, values);
                if (dbResult != -1) {
                    result = true;
                }
            } catch (SQLiteConstraintException ex) {
                LogManager.e(TAG,  "insertDate SQLiteConstraintException");
            } catch (Exception ex) {
                LogManager.e(TAG,  "insertDate Exception");
            } finally {
                iDataBaseOperateCallBack.onDBResult(result);
            }
        });
    }

    /**
     * 根据 isApprise 变更点赞状态
     *
     * @param id id（带入sql语句查询,判断更新哪条）
     * @param isApprise 点赞状态
     */
    public void updateIsApprise(long id, int isApprise, IDataBaseOperateCallBack<Boolean> iDataBaseOperateCallBack) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            // Arguments bind in placeholder order, isApprise first and id second, so swapping them
            // would update the wrong row. The Boolean from execSQL goes straight to the callback
            // on the database thread.
            final Boolean result = mSqlHelperProxy.execSQL("update CheckResultInfo set isApprised = ? where id = ?",
                    new String[] {String.valueOf(isApprise), String.valueOf(id)});
            iDataBaseOperateCallBack.onDBResult(result);
        });
    }
}
