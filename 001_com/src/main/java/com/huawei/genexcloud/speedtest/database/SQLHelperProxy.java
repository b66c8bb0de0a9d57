/*
 * Singleton through which the DAOs reach SQLite, with a static SQLiteOpenHelper, chosen by
 * getSQLiteProxy, deciding which database file later calls open. Each operation takes the writable
 * handle through getSQLiteDataBase, which increments an open counter. The non-query methods end by
 * scheduling closeSQLiteDatabase, which five minutes later decrements the counter and closes the
 * handle only at zero, so bursts of calls share one open database. Query methods return a live
 * cursor and mark the calling thread in a ThreadLocal instead, and the caller's later close()
 * schedules the release. A one-permit semaphore lets one of the transactional batches or the
 * single delete run at a time.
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

/**
 * SQLHelperProxy
 * Database management class shared by the DAO classes.
 */
public class SQLHelperProxy implements ISQLiteOperate {
    /**
     * DB_FREE
     */
    public static final int DB_FREE = 0;

    /**
     * DB_WORKING
     */
    public static final int DB_WORKING = 1;

    /**
     * INSERT_FAILED
     */
    public static final int INSERT_FAILED = -1;

    /**
     * TAG
     */
    private static final String TAG = "SQLHelperProxy";

    /**
     * delay close db time
     */
    public static final int CLOSE_DB_DELAY_TIME = 5000 * 60; // ms

    private static SQLHelperProxy instance;

    /**
     * With one permit, only one of deleteSQLs, deleteSql, execSQLIgnoreError and execSQLList holds
     * it at a time. execSQL, insertOrThrow and update run without it.
     */
    private Semaphore semaphoreTransaction;

    /**
     * Counts handle requests not yet matched by a delayed close. It rises in getSQLiteDataBase and
     * falls only when a scheduled close task runs.
     */
    private AtomicInteger mOpenCounter;

    /**
     * Per-thread flag set by the query methods. close() acts only when it is TRUE for the calling
     * thread, so a thread that never queried schedules nothing.
     */
    private ThreadLocal<Boolean> isQuery;

    /**
     * db
     */
    public SQLiteDatabase db;

    /**
     * Static and replaced on each getSQLiteProxy call, so the most recent caller decides which
     * database file all users of the single instance reach.
     */
    private static SQLiteOpenHelper dbHelper;

    private SQLHelperProxy() {
        semaphoreTransaction = new Semaphore(1);
        mOpenCounter = new AtomicInteger();
        isQuery = new ThreadLocal<>();
    }

    /**
     * Each call schedules one decrement after CLOSE_DB_DELAY_TIME (300000 ms). For example, three
     * operations within a minute raise the counter to 3, and their three tasks fire later, with
     * only the last bringing it to 0 and closing db. The isQuery.set inside the task runs on the
     * scheduler thread, so it clears that thread's flag, not the caller's.
     */
    public void closeSQLiteDatabase() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (0 == mOpenCounter.decrementAndGet()) {
                    if (db != null) {
                        db.close();
                    }
                    isQuery.set(false);
                }
            }
        };
        // Close the database after a delay.
        ScheduledThreadPoolUtil.getInstance().schedule(timerTask, CLOSE_DB_DELAY_TIME);
    }

    /**
     * get SQLiteDatabase
     *
     * @return SQLiteDatabase
     */
    private SQLiteDatabase getSQLiteDataBase() {
        // Every call increments the counter and asks the currently bound helper for its handle,
        // which the helper reuses while it stays open.
        mOpenCounter.incrementAndGet();
        db = dbHelper.getWritableDatabase();
        // The returned handle is checked with isOpen, and the helper's onOpen is invoked on it
        // when it reports closed.
        if (!db.isOpen()) {
            dbHelper.onOpen(db);
        }
        return db;
    }

    /**
     * getSQLiteProxy
     *
     * @return instance
     */
    public static synchronized SQLHelperProxy getSQLiteProxy() {
        // Rebinds to OrderDBHelper on every call, even if the other overload had selected a
        // different database. The class lock covers only this assignment and the lazy creation.
        dbHelper = OrderDBHelper.getInstance();
        if (instance == null) {
            instance = new SQLHelperProxy();
        }
        return instance;
    }

    @Override
    public void close() {
        // Only a thread that ran a query schedules the close; before that the ThreadLocal holds null.
        if (Boolean.TRUE.equals(isQuery.get())) {
            // Clearing the flag afterwards means a repeated close() on the same thread schedules
            // nothing until the next query.
            closeSQLiteDatabase();
            isQuery.set(false);
        }
    }

    @Override
    public boolean deleteSQLs(final String table, final String column, final List<String> datas) {
        boolean result = false;
        boolean acquired = false;
        // The handle is taken before the permit. If any delete throws, setTransactionSuccessful is
        // never reached, so endTransaction rolls back every delete of this batch and false is
        // returned. Each delete binds one value to the where clause passed as column.
        db = getSQLiteDataBase();
        try {
            semaphoreTransaction.acquire();
            acquired = true;
            db.beginTransaction();
            for (String name : datas) {
                db.delete(table, column, new String[] {name});
            }
            db.setTransactionSuccessful();
            result = true;
        } catch (SQLException e) {
            ; // do nothing
        } catch (Exception e) {
            ; // do nothing
        } finally {
            // The inTransaction check covers an interrupt during acquire, when beginTransaction
            // never ran.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            if (acquired) {
                semaphoreTransaction.release();
            }
            // Always scheduled, to match the increment made by getSQLiteDataBase even when the
            // batch failed.
            closeSQLiteDatabase();
        }
        return result;
    }

    @Override
    public boolean deleteSql(String table, String column, String arg) {
        boolean acquired = false;
        db = getSQLiteDataBase();
        try {
            semaphoreTransaction.acquire();
            acquired = true;
            // A single delete with no explicit transaction. Any exception, including an interrupt
            // while waiting for the permit, returns false after finally has released and scheduled
            // the close.
            db.delete(table, column, new String[] {arg});
        } catch (Exception e) {
            return false;
        } finally {
            if (acquired) {
                semaphoreTransaction.release();
            }
            closeSQLiteDatabase();
        }
        return true;
    }

    @Override
    public boolean execSQL(String sql, Object[] bindArgs) {
        db = getSQLiteDataBase();
        boolean result = true;
        try {
            // No permit is taken. Any exception from the statement turns the result into false.
            db.execSQL(sql, bindArgs);
        } catch (Exception e) {
            result = false;
        } finally {
            closeSQLiteDatabase();
        }
        return result;
    }

    @Override
    public boolean execSQLIgnoreError(List<String> nameList) {
        db = getSQLiteDataBase();
        try {
            // If interrupted while waiting, the method waits again without interruption and then
            // restores the interrupt status, so the permit is held before the transaction begins.
            semaphoreTransaction.acquire();
        } catch (InterruptedException e) {
            LogManager.w(TAG, "execSQLIgnoreError InterruptedException");
            semaphoreTransaction.acquireUninterruptibly();
            Thread.currentThread().interrupt();
        }
        db.beginTransaction();
        // A failing statement is logged and skipped, and the transaction is still committed with
        // the statements that succeeded. That is why the method returns true whatever happens
        // inside the loop.
        for (String sql : nameList) {
            try {
                db.execSQL(sql);
            } catch (SQLException e) {
                LogManager.w(TAG, "execSQLIgnoreError SQLException: ");
            } catch (Exception e) {
                LogManager.w(TAG, "execSQLIgnoreError Exception: ");
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        semaphoreTransaction.release();
        closeSQLiteDatabase();
        return true;
    }

    @Override
    public boolean execSQLList(List<String> nameList) {
        db = getSQLiteDataBase();
        boolean result = false;
        boolean acquired = false;
        try {
            semaphoreTransaction.acquire();
            acquired = true;
            db.beginTransaction();
            // All or nothing: the first statement that throws leaves the loop, the transaction
            // ends without being marked successful and rolls back, and false is returned.
            for (String sql : nameList) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
            result = true;
        } catch (SQLException e) {
            ; // do nothing
        } catch (Exception e) {
            ; // do nothing
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            if (acquired) {
                semaphoreTransaction.release();
            }
            closeSQLiteDatabase();
        }
        return result;
    }

    @Override
    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        db = getSQLiteDataBase();
        // SQLException propagates to the caller after the deferred close is scheduled.
        try {
            // Returns the new row id. SQLiteDatabase.insertOrThrow throws SQLException instead of
            // returning -1, and finally still schedules the release.
            return db.insertOrThrow(table, nullColumnHack, values);
        } finally {
            closeSQLiteDatabase();
        }
    }

    @Override
    public Cursor query(final String sql, final String[] selectionArgs) {
        // The following query(...) class method does not call query(String sql, String[] selectionArgs).
        isQuery.set(true);
        db = getSQLiteDataBase();
        // The cursor stays backed by db. The caller must close it and then call close() so the
        // counter increment made here gets its delayed release.
        return db.rawQuery(sql, selectionArgs);
    }

    @Override
    public Cursor query(final String table, final String[] columns, final String selection, final String[] selectionArgs,
            final String groupBy, final String having, final String orderby) {
        isQuery.set(true);
        db = getSQLiteDataBase();
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderby);
    }

    /**
     * stopServiceDropTable
     *
     * @param callBack Callback
     */
    public void stopServiceDropTable(final IDataBaseOperateCallBack<Boolean> callBack) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            boolean result = false;
            Cursor cursor = null;
            try {
                // Lists every table in sqlite_master by name. MyHouseEntity and WifiResultHistory
                // are dropped, android_metadata and sqlite_sequence are kept, and every other
                // table is emptied. For example, tables SpeedTestResultInfo and WifiResultHistory
                // give "DELETE FROM SpeedTestResultInfo" and "DROP TABLE IF EXISTS
                // WifiResultHistory", run together in one execSQLList transaction.
                cursor = query("select name from sqlite_master where type='table' order by name", null);
                List<String> sqlList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String tableName = cursor.getString(0);
                    if (tableName.equalsIgnoreCase("MyHouseEntity")
                            || tableName.equalsIgnoreCase("WifiResultHistory")) {
                        sqlList.add("DROP TABLE IF EXISTS " + tableName);
                    } else if (tableName.equalsIgnoreCase("android_metadata")
                            || tableName.equalsIgnoreCase("sqlite_sequence")) {
                        ; // system tables are kept
                    } else {
                        sqlList.add("DELETE FROM " + tableName);
                    }
                }
                // nothing to clear when no table was found
                if (!sqlList.isEmpty()) {
                    result = execSQLList(sqlList);
                } else {
                    result = true;
                }
            } catch (SQLException e) {
                ; // do nothing
            } catch (Exception e) {
                ; // do nothing
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Schedules the release for the query made on this pool thread, after the cursor
                // is closed.
                close();
            }
            // Called after cleanup, with false when a caught exception cut the work short or
            // execSQLList rolled back.
            callBack.onDBResult(result);
        });
    }

    @Override
    public void update(final String table, final ContentValues values, final String whereClause,
            final String[] whereArgs) {
        db = getSQLiteDataBase();
        try {
            // Exceptions from update reach the caller after finally schedules the release, and the
            // affected row count is not returned.
            db.update(table, values, whereClause, whereArgs);
        } finally {
            closeSQLiteDatabase();
        }
    }

    @Override
    public Cursor query(
            String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderby, String limit) {
        isQuery.set(true);
        db = getSQLiteDataBase();
        // The limit is passed as text and caps the row count, as with "1" from getLatestData.
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderby, limit);
    }

    /**
     * getSQLiteProxy
     *
     * @param dbName dbName
     * @return instance
     */
    public static synchronized SQLHelperProxy getSQLiteProxy(@DBName String dbName) {
        // The helper is chosen by an exact file name match. Any other name leaves the previously
        // bound helper in place.
        if ("SpeedTest.db".equals(dbName)) {
            dbHelper = OrderDBHelper.getInstance();
        } else if ("wifiSquatter.db".equals(dbName)) {
            dbHelper = WifiSquatterDBHelper.getInstance();
        }
        if (instance == null) {
            instance = new SQLHelperProxy();
        }
        return instance;
    }
}
