/*
 * Stores the user's house records in one table: each row is keyed by the house id and holds the
 * whole entity as Gson JSON encrypted with AesGcmHelper. Each public method queues its work on the
 * DB thread pool and reports through an IDataBaseOperateCallBack, so results arrive on a pool
 * thread after the call has returned. insertDate and updateOrder serialize the entity, and
 * parseOrder decodes it again. All three depend on the index order of TABLE_COLUMNS.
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

/**
 * My house DAO接口，提供插入、更新、查询房源数据
 *
 */
public class MyHouseDao {
    /**
     * table name
     */
    public static final String TABLE_NAME = "MyHouseEntity";

    /**
     * table columns
     */
    private static final String[] TABLE_COLUMNS = new String[] {
        "id",
        "uniqueKey",
        TABLE_NAME
    };
    /**
     * Obtained from WifiSimulateSQLHelperProxy.getSQLiteProxy() when the DAO is built and shared
     * by every operation; getAllData and updateOrder close it when they finish.
     */
    private WifiSimulateSQLHelperProxy mSqlHelperProxy;

    /**
     * My house dao
     */
    public MyHouseDao() {
        mSqlHelperProxy = WifiSimulateSQLHelperProxy.getSQLiteProxy();
    }

    /**
     * delete item
     *
     * @param myHouseEntity myHouseEntity
     * @param db db
     */
    public void deleteItem(MyHouseEntity myHouseEntity, IDataBaseOperateCallBack<Boolean> db) {
        // Matches the uniqueKey column against the entity's house id, which insertDate stored
        // there, and passes the Boolean from deleteSql to the callback unchanged.
        DBThreadPoolUtil.getInstance().execute(() -> {
            String whereClause = "uniqueKey" + " = ?";
            Boolean ret = mSqlHelperProxy.deleteSql(TABLE_NAME, whereClause,
                myHouseEntity.getHouseId());
            db.onDBResult(ret);
        });
    }

    /**
     * 查询所有的房源数据
     *
     * @param db DBCallBack
     */
    public void getAllData(IDataBaseOperateCallBack<List<MyHouseEntity>> db) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            Cursor cursor = null;
            try {
                // Reads every row with no filter and no sort order, so entities come back in
                // whatever order the query returns them.
                cursor = mSqlHelperProxy.query(TABLE_NAME,
                    TABLE_COLUMNS, null, null, null, null, null);
                // Stays null when the table is empty, so the callback gets null for no rows but an
                // empty list after an exception.
                List<MyHouseEntity> entities = null;
                if (cursor.getCount() > 0) {
                    entities = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        MyHouseEntity order = parseOrder(cursor);
                        // A row whose decrypted JSON does not parse to an entity is skipped, and
                        // the rest of the read goes on.
                        if (order != null) {
                            entities.add(order);
                        }
                    }
                }
                db.onDBResult(entities);
            } catch (Exception e) {
                db.onDBResult(new ArrayList<>());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Runs after the cursor is closed, whether the query succeeded or threw.
                mSqlHelperProxy.close();
            }
        });
    }

    /**
     * insert data
     *
     * @param myHouse house entity
     * @param db DataBaseOperateCallBac
     */
    public void insertDate(MyHouseEntity myHouse, IDataBaseOperateCallBack<Long> db) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            // Stays -1 if anything in the try block throws, and that is the value the callback
            // receives on failure.
            long row = -1;
            try {
                ContentValues values = new ContentValues();
                // Index 1 is the uniqueKey column and index 2 the encrypted JSON column;
                // reordering TABLE_COLUMNS would break these writes and parseOrder alike.
                values.put(TABLE_COLUMNS[1], myHouse.getHouseId());
                values.put(TABLE_COLUMNS[2], AesGcmHelper
                    .encrypt(GsonUtil.fromBeanToString(myHouse)));
                // insertOrThrow raises SQLiteConstraintException on a constraint violation, which
                // is logged apart from other failures.
                row = mSqlHelperProxy.insertOrThrow(TABLE_NAME, null, values);
            } catch (SQLiteConstraintException e) {
                LogManager.w(MyHouseDao.class.getSimpleName(), "insertDate SQLiteConstraintException");
            } catch (Exception e) {
                LogManager.w(MyHouseDao.class.getSimpleName(), "insertDate Exception");
            } finally {
                // Placed in finally so the callback fires once on success and once on either
                // failure path.
                db.onDBResult(row);
            }
        });
    }

    /**
     * update order
     *
     * @param houseEntity houseEntity
     * @param db DBCallBack
     */
    public void updateOrder(MyHouseEntity houseEntity, IDataBaseOperateCallBack<Boolean> db) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            try {
                ContentValues values = new ContentValues();
                values.put(TABLE_COLUMNS[2], AesGcmHelper
                    .encrypt(GsonUtil.fromBeanToString(houseEntity)));
                // Rewrites only the JSON column and finds the row by the uniqueKey used at insert;
                // the callback gets true whenever no exception is thrown, even if no row matched.
                mSqlHelperProxy.update(TABLE_NAME, values, "uniqueKey" + " = ?",
                    new String[] {houseEntity.getHouseId()});
                db.onDBResult(true);
            } catch (Exception e) {
                db.onDBResult(false);
            } finally {
                mSqlHelperProxy.close();
            }
        });
    }

    /**
     * Reverses insertDate's encoding: it decrypts the JSON column and parses it with Gson into a
     * MyHouseEntity.
     */
    private MyHouseEntity parseOrder(Cursor cursor) {
        String json = AesGcmHelper.decrypt(DbUtils
            .getStringValue(cursor, TABLE_COLUMNS[2]));
        return GsonUtil.fromStringToBean(json, MyHouseEntity.class);
    }
}
