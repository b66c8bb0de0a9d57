/*
 * Keeps the history of Wi-Fi simulation results in one table. Each row holds uniqueKey, savedTime
 * and isHelpful as plain columns, plus the whole entity as Gson JSON encrypted with AesGcmHelper.
 * insertDate, deleteItems, getCount and getDataByPage run on the DB thread pool.
 * insertDateWithoutThreadProcess, deleteItem and deleteLimitedItems run on the calling thread.
 * Every outcome, failures included, goes to the IDataBaseOperateCallBack, and insertItem and
 * parseOrder both depend on the index order of TABLE_COLUMNS.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.huawei.hms.network.speedtest.engine.db.DbUtils;
import com.huawei.hms.network.speedtest.engine.db.IDataBaseOperateCallBack;
import com.huawei.hms.petalspeed.speedtest.common.executor.DBThreadPoolUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.AesGcmHelper;
import com.huawei.hms.petalspeed.speedtest.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * WifiResultHistory DAO接口，提供插入、删除、查询模拟测速历史数据
 *
 */
public class WifiResultHistoryDao {
    /**
     * 数据库删除最早一部分数据：删除某些特定的id，这些id的集合，是按照id排序后的前若干条数据的id
     * 注意： order by 必须放到limit 前面
     */
    public static final String SQL_DELETE_OLDEST = "DELETE FROM  %s  where  %s in "
            + "(SELECT %s FROM %s order by %s  limit %d)";

    /**
     * 分页查询的最大条数
     */
    public static final int LIMITED_SIZE = 100;

    /**
     * table name
     */
    public static final String TABLE_NAME = "WifiResultHistory";

    /**
     * table columns
     */
    private static final String[] TABLE_COLUMNS = new String[] {
            "id",
            "uniqueKey",
            "savedTime",
            TABLE_NAME,
            "isHelpful"
        };

    /**
     * Obtained from WifiSimulateSQLHelperProxy.getSQLiteProxy() when the DAO is built; no method
     * in this class closes it.
     */
    private WifiSimulateSQLHelperProxy mSqlHelperProxy;

    /**
     * WifiResult Dao
     */
    public WifiResultHistoryDao() {
        mSqlHelperProxy = WifiSimulateSQLHelperProxy.getSQLiteProxy();
    }

    /**
     * 插入1条模拟测速结果数据
     *
     * @param entity 模拟测速结果实体
     * @param db DBCallBack
     */
    public void insertDate(WifiResultHistoryEntity entity, IDataBaseOperateCallBack<Boolean> db) {
        // Only queues insertItem on the DB thread pool, so the callback runs on that pool thread.
        DBThreadPoolUtil.getInstance().execute(() -> {
            insertItem(entity, db);
        });
    }

    private void insertItem(WifiResultHistoryEntity entity, IDataBaseOperateCallBack<Boolean> db) {
        // Becomes true only when insertOrThrow returns a row id other than -1.
        boolean status = false;
        try {
            ContentValues values = new ContentValues();
            // savedTime and isHelpful get their own columns, so deleteItems can match rows by
            // savedTime without decrypting; the JSON column still carries the full entity.
            values.put(TABLE_COLUMNS[1], entity.getUniqueKey());
            values.put(TABLE_COLUMNS[2], entity.getSavedTime());
            values.put(TABLE_COLUMNS[3], AesGcmHelper
                .encrypt(GsonUtil.fromBeanToString(entity)));
            values.put(TABLE_COLUMNS[4], entity.isHelpful());
            long row = mSqlHelperProxy.insertOrThrow(TABLE_NAME, null, values);
            if (row != -1) {
                status = true;
            }
        } catch (SQLiteConstraintException e) {
            LogManager.w(MyHouseDao.class.getSimpleName(), "insertDate SQLiteConstraintException");
        } catch (Exception e) {
            LogManager.w(MyHouseDao.class.getSimpleName(), "insertDate Exception");
        } finally {
            // Called from finally so the callback always gets exactly one result, false after any
            // exception.
            db.onDBResult(status);
        }
    }

    /**
     * 插入1条模拟测速结果数据，在调用方线程中执行
     *
     * @param entity 模拟测速结果实体
     * @param db DBCallBack
     */
    public void insertDateWithoutThreadProcess(WifiResultHistoryEntity entity,
                                               IDataBaseOperateCallBack<Boolean> db) {
        // Performs the same insert as insertDate, but it blocks the caller until the row is
        // written and the callback has run.
        insertItem(entity, db);
    }

    /**
     * Decrypts the JSON column at index 3 and parses it; getDataByPage drops a null result.
     */
    private WifiResultHistoryEntity parseOrder(Cursor cursor) {
        String json = AesGcmHelper.decrypt(DbUtils
            .getStringValue(cursor, TABLE_COLUMNS[3]));
        return GsonUtil.fromStringToBean(json, WifiResultHistoryEntity.class);
    }

    /**
     * 删除1条模拟测速结果数据
     *
     * @param uniqueKey 唯一的key值：用于唯一区分1个房源和测速结果
     * @param db DBCallBack
     */
    public void deleteItem(String uniqueKey, IDataBaseOperateCallBack<Boolean> db) {

        // Runs on the caller's thread, unlike the pooled methods, and removes every row whose
        // uniqueKey equals the argument.
        String whereClause = TABLE_COLUMNS[1] + " = ?";
        Boolean ret =
            mSqlHelperProxy.deleteSql(TABLE_NAME, whereClause,
                uniqueKey);
        db.onDBResult(ret);
    }

    /**
     * 批量删除多条数据
     *
     * @param data entity list
     * @param db return boolean
     */
    public void deleteItems(List<WifiResultHistoryEntity> data, IDataBaseOperateCallBack<Boolean> db) {
        // The saved times are copied into a new list before the task is queued, then passed to
        // deleteSQLs together with a single savedTime = ? clause.
        List<String> whereArgs = new ArrayList<>(data.size());
        for (WifiResultHistoryEntity entity : data) {
            whereArgs.add(entity.getSavedTime());
        }
        DBThreadPoolUtil.getInstance().execute(() -> {
            String whereClause = TABLE_COLUMNS[2] + " = ?";
            Boolean ret = mSqlHelperProxy.deleteSQLs(TABLE_NAME, whereClause, whereArgs);
            db.onDBResult(ret);
        });
    }

    /**
     * 删除最早一部分数据
     *
     * @param db DBCallBack
     */
    public void deleteLimitedItems(IDataBaseOperateCallBack<Boolean> db) {
        // Filling the template with the table name, the id column and a limit of 1 gives DELETE
        // FROM WifiResultHistory where id in (SELECT id FROM WifiResultHistory order by id limit
        // 1), which removes the one row with the smallest id.
        String deleteOldestSQL = String.format(Locale.getDefault(),
            SQL_DELETE_OLDEST, TABLE_NAME,
            TABLE_COLUMNS[0], TABLE_COLUMNS[0], TABLE_NAME,
            TABLE_COLUMNS[0], 1);
        // Runs synchronously on the caller's thread and passes the result of execSQL straight to
        // the callback.
        db.onDBResult(mSqlHelperProxy.execSQL(deleteOldestSQL, new String[] {}));
    }

    /**
     * 获取数据库数据条数
     *
     * @param db DBCallBack
     */
    public void getCount(IDataBaseOperateCallBack<Integer> db) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            Cursor cursor = null;
            try {
                // Counts rows by fetching only the id column and taking the cursor's row count; an
                // exception reports 0.
                cursor = mSqlHelperProxy.query(TABLE_NAME,
                    new String[] {TABLE_COLUMNS[0]}, null, null, null, null, null);
                db.onDBResult(cursor.getCount());
            } catch (Exception e) {
                db.onDBResult(0);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        });
    }

    /**
     * 获取模拟测速结果
     *
     * @param pageIndex 分页号
     * @param pageSize 分页大小
     * @param key 数据库键值
     * @param db 回调
     */
    public void getDataByPage(int pageIndex, int pageSize, String key,
                              IDataBaseOperateCallBack<List<WifiResultHistoryEntity>> db) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            Cursor cursor = null;
            try {
                // Filters by uniqueKey and orders by id, newest first. The row limit is always
                // LIMITED_SIZE, while the offset comes from pageSize: pageIndex 3 with pageSize 20
                // gives offset 40 and up to 100 rows, and pageIndex 1 gives offset 0.
                cursor = mSqlHelperProxy.query(TABLE_NAME,
                    TABLE_COLUMNS, TABLE_COLUMNS[1] + " = ?", new String[] {key},
                    null, null, "id desc limit " + LIMITED_SIZE
                        + " offset " + (pageIndex - 1) * pageSize);
                // An empty result and an exception both yield an empty list, so this callback
                // never receives null.
                if (cursor.getCount() > 0) {
                    List<WifiResultHistoryEntity> entities =
                        new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        WifiResultHistoryEntity order = parseOrder(cursor);
                        // A row that fails to decode to an entity is skipped, and the rest of the
                        // page is still returned.
                        if (order != null) {
                            entities.add(order);
                        }
                    }
                    db.onDBResult(entities);
                } else {
                    db.onDBResult(new ArrayList<>());
                }
            } catch (Exception e) {
                db.onDBResult(new ArrayList<>());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        });
    }
}
