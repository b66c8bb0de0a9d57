/*
 * Wraps the writable database of WifiSquatterDBHelper behind the ISQLiteOperate interface and
 * shares one proxy instance. Each operation takes the connection through getSQLiteDataBase, which
 * increments an open counter. Write operations then schedule a delayed task that decrements it,
 * and the connection is closed only when the count falls back to zero. Transactional and delete
 * operations hold a one-permit semaphore, so they run one at a time. Query methods return a live
 * Cursor and schedule no close; they set a per-thread flag so that a later close() on that thread
 * schedules it. stopServiceDropTable runs on the DB thread pool and reports its result through a
 * callback.
 */
package com.huawei.genexcloud.speedtest.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.hms.network.speedtest.engine.db.IDataBaseOperateCallBack;
import com.huawei.hms.network.speedtest.engine.db.ISQLiteOperate;
import com.huawei.hms.petalspeed.speedtest.common.executor.DBThreadPoolUtil;
import com.huawei.hms.petalspeed.speedtest.common.executor.ScheduledThreadPoolUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

public class WifiSquatterSQLHelperProxy implements ISQLiteOperate {
    private static final String TAG = WifiSquatterSQLHelperProxy.class.getSimpleName();

    public static final int INSERT_FAILED = -1;

    // 数据库空闲
    public static final int DB_FREE = 0;

    // 数据库正在工作
    public static final int DB_WORKING = 1;

    /**
     * Incremented on every getSQLiteDataBase call and decremented by every delayed close task; the
     * connection is closed only by the task that brings it to zero.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * Delay handed to the scheduler before a close task runs, so a connection reused within that
     * window stays open.
     */
    public static final int CLOSE_DB_DELAY_TIME = 300000;

    /**
     * 在sdk中一个数据库操作只有一个事务，需要串行保证即可
     */
    private Semaphore semaphoreTransaction = new Semaphore(1);

    /**
     * Static and assigned by getSQLiteProxy, so getSQLiteProxy must be called with the matching
     * name before any operation reaches getSQLiteDataBase.
     */
    private static SQLiteOpenHelper helper = null;

    /**
     * Shared by all threads using the proxy; each operation reassigns it from getSQLiteDataBase.
     */
    public SQLiteDatabase db = null;

    private static WifiSquatterSQLHelperProxy proxy = null;

    // 当前线程中是否查询过数据库，部分回调函数可能在主线程中，避免没有查询的地方没有调用close，导致连接关闭不了
    private ThreadLocal<Boolean> isQuery = new ThreadLocal<>();

    private WifiSquatterSQLHelperProxy() {
    }

    /**
     * Opens the database when the count goes from 0 to 1, when no handle exists yet, or when the
     * handle was closed; otherwise it reuses it. Example: the first call takes the count to 1 and
     * opens; a second call takes it to 2 and reuses the open handle.
     */
    private SQLiteDatabase getSQLiteDataBase() {
        if (1 == mOpenCounter.incrementAndGet() || null == db) {
            // 开启
            db = helper.getWritableDatabase();
        }

        if (!db.isOpen()) {
            db = helper.getWritableDatabase();
        }
        return db;
    }

    /**
     * 使用代理工厂模式
     *
     * @param fileName 数据库文件名
     * @return 返回null即获取不到指定数据库
     */
    public static WifiSquatterSQLHelperProxy getSQLiteProxy(@DBName String fileName) {
        // Only this name yields a proxy; any other name returns the existing instance, which is
        // null if none was created yet.
        if ("wifiSquatter.db".equals(fileName)) {
            // 返回对应数据库的proxy。
            helper = WifiSquatterDBHelper.getInstance();
            if (proxy == null) {
                proxy = new WifiSquatterSQLHelperProxy();
            }
        }
        return proxy;
    }

    @Override
    public void close() {
        // Only threads that ran a query schedule a close here, pairing it with the counter
        // increment that the query left unbalanced.
        if (isQuery != null && Boolean.TRUE.equals(isQuery.get())) {
            closeSQLiteDatabase();
            isQuery.set(false);
        }
    }

    public void closeSQLiteDatabase() {
        TimerTask closeTask = new TimerTask() {
            @Override
            public void run() {
                // If another operation reopened the connection during the delay, the count is
                // still above zero and the handle stays open.
                if (mOpenCounter.decrementAndGet() == 0) {
                    SQLiteDatabase dataBase = db;
                    if (null != dataBase) {
                        dataBase.close();
                    }
                    isQuery.set(false);
                }
            }
        };
        ScheduledThreadPoolUtil.getInstance().schedule(closeTask, CLOSE_DB_DELAY_TIME);
    }

    @Override
    public boolean deleteSQLs(String tableName, String whereClause, List<String> whereArgs) {
        db = getSQLiteDataBase();
        try {
            // The connection is counted before the permit is taken, and both are given back in the
            // finally block whatever the outcome.
            semaphoreTransaction.acquire();
            db.beginTransaction();
            for (String whereArg : whereArgs) {
                db.delete(tableName, whereClause, new String[]{whereArg});
            }
            // Marks the transaction successful so that endTransaction in the finally block commits
            // every delete. If any delete throws, this line is skipped and all of them roll back.
            // An empty list commits nothing and still returns true.
            db.setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            semaphoreTransaction.release();
            closeSQLiteDatabase();
        }
    }


    @Override
    public boolean deleteSql(String tableName, String whereClause, String whereArg) {
        db = getSQLiteDataBase();
        try {
            semaphoreTransaction.acquire();
            // A single delete with no transaction; any exception turns into false.
            db.delete(tableName, whereClause, new String[]{whereArg});
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            semaphoreTransaction.release();
            closeSQLiteDatabase();
        }
    }

    @Override
    public boolean execSQL(String sql, Object[] bindArgs) {
        db = getSQLiteDataBase();
        try {
            // Runs without the semaphore or a transaction, so it can overlap a transaction held by
            // another thread.
            db.execSQL(sql, bindArgs);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeSQLiteDatabase();
        }
    }

    @Override
    public boolean execSQLIgnoreError(List<String> sqls) {
        db = getSQLiteDataBase();
        try {
            semaphoreTransaction.acquire();
        } catch (InterruptedException e) {
            LogManager.w(TAG, "execSQLIgnoreError InterruptedException");
            // When interrupted, waits for the permit without interruption and then restores the
            // interrupt flag. This means the permit is held before the release in the finally
            // block.
            semaphoreTransaction.acquireUninterruptibly();
            Thread.currentThread().interrupt();
        }
        try {
            db.beginTransaction();
            for (String sql : sqls) {
                try {
                    // Each failing statement is logged and skipped. The transaction is still
                    // committed with the statements that succeeded, so the method returns true
                    // unless beginTransaction itself throws.
                    db.execSQL(sql);
                } catch (SQLException e) {
                    LogManager.w(TAG, "execSQLIgnoreError SQLException: ");
                } catch (Exception e) {
                    LogManager.w(TAG, "execSQLIgnoreError Exception: ");
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } finally {
            semaphoreTransaction.release();
            closeSQLiteDatabase();
        }
        return true;
    }

    @Override
    public boolean execSQLList(List<String> sqls) {
        db = getSQLiteDataBase();
        try {
            semaphoreTransaction.acquire();
            db.beginTransaction();
            for (String sql : sqls) {
                // The first failing statement skips setTransactionSuccessful, so endTransaction in
                // the finally block rolls back the whole list and the method returns false.
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            semaphoreTransaction.release();
            closeSQLiteDatabase();
        }
    }

    @Override
    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        db = getSQLiteDataBase();
        try {
            // Exceptions from the insert reach the caller, but the delayed close is still
            // scheduled.
            return db.insertOrThrow(table, nullColumnHack, values);
        } finally {
            closeSQLiteDatabase();
        }
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy) {
        // Flags this thread so its later close() schedules the decrement; the cursor stays usable
        // because no close is scheduled here.
        isQuery.set(true);
        db = getSQLiteDataBase();
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public void stopServiceDropTable(IDataBaseOperateCallBack<Boolean> dataBaseOperateCallBack) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            boolean hasDone = false;
            Cursor cursor = null;

            try {
                // Goes through the raw query overload, which sets the flag on this pool thread;
                // the close() in the finally block balances it.
                cursor = query("select name from sqlite_master where type='table' order by name", null);
                List<String> sqlList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // 遍历出表名
                    String tableName = cursor.getString(0);

                    // These two tables are dropped entirely. The system tables checked next are
                    // left alone, and every other table has its rows deleted. Example:
                    // MyHouseEntity, Foo and sqlite_sequence yield "DROP TABLE IF EXISTS
                    // MyHouseEntity" and "DELETE FROM Foo".
                    if (tableName.equalsIgnoreCase("MyHouseEntity") || tableName.equalsIgnoreCase("WifiResultHistory")) {
                        String sql = "DROP TABLE IF EXISTS " + tableName;
                        sqlList.add(sql);
                        continue;
                    }
                    if (tableName.equalsIgnoreCase("android_metadata") || tableName.equalsIgnoreCase("sqlite_sequence")) {
                        continue;
                    } else {
                        // 删除其余表的数据，系统表不处理
                        String sql = "DELETE FROM " + tableName;
                        sqlList.add(sql);
                    }
                }
                // An empty list still reaches the finally block, so the callback receives true.
                if (sqlList.isEmpty()) {
                    // 没有需要处理的表时视为完成
                    hasDone = true;
                    return;
                }
                hasDone = execSQLList(sqlList);
            } catch (SQLException e) {
                return;
            } catch (Exception e) {
                return;
            } catch (Throwable e) {
                // Errors that are not Exceptions report false to the callback, then
                // propagate.
                hasDone = false;
                throw e;
            } finally {
                // Closes the cursor before releasing the connection and invoking the callback.
                if (cursor != null) {
                    cursor.close();
                }
                close();
                dataBaseOperateCallBack.onDBResult(hasDone);
            }
        });
    }

    @Override
    public void update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        db = getSQLiteDataBase();
        try {
            // The number of updated rows is discarded; exceptions propagate after the close is
            // scheduled.
            db.update(table, values, whereClause, whereArgs);
        } finally {
            closeSQLiteDatabase();
        }
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy, String limit) {
        // Same counting as the other query overloads, adding a row limit.
        isQuery.set(true);
        db = getSQLiteDataBase();
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor query(String sql, String[] selectionArgs) {
        // Raw SQL with bound arguments; the caller must call close() after finishing with the
        // cursor.
        isQuery.set(true);
        db = getSQLiteDataBase();
        return db.rawQuery(sql, selectionArgs);
    }

}
