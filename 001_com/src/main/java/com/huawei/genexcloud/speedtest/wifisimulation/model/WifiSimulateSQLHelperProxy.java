/*
 * Serves SQLite reads and writes for the simulation database behind ISQLiteOperate, using the
 * shared WifiSimulateDBHelper. Every operation first calls getSQLiteDataBase, which counts users
 * in mOpenCounter and fetches the writable database when the count becomes one. Most write methods
 * then call closeSQLiteDatabase, which five minutes later decrements the count and closes the
 * database once it reaches zero. Transactional methods take semaphoreTransaction, so only one runs
 * at a time. getSQLiteProxy must be called before any operation because it assigns the static
 * helper.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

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
 * WifiSimulateSQLHelperProxy  代理模式 * 数据库管理帮助类
 * 负责数据库的打开、以及异步延迟关闭 Semaphore 流程  open db -- Semaphore.acquire exec sql --
 * Semaphore.release -- close db(CLOSE_DB_DELAY_TIME) -- delay get complete db
 */
public class WifiSimulateSQLHelperProxy implements ISQLiteOperate {

    private static final String TAG = "WifiSimulateSQLHelperProxy";

    /**
     * 插入数据失败
     */
    public static final int INSERT_FAILED = -1;

    /**
     * Counter value reached by the first user after the database was free; getSQLiteDataBase then
     * fetches a fresh writable database.
     */
    public static final int DB_WORKING = 1;

    public static final int DB_FREE = 0;

    /**
     * 数据库关闭等待时间 5分钟
     */
    public static final int CLOSE_DB_DELAY_TIME = 5 * 60 * 1000;

    /**
     * wifiSimulateDBHelper
     */
    private static WifiSimulateDBHelper helper;

    private static WifiSimulateSQLHelperProxy proxy;

    /**
     * transaction Semaphore 保证同一时刻只有一个线程在操作数据库资源
     */
    private Semaphore semaphoreTransaction = new Semaphore(1);

    /**
     * AtomicInteger
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * SQLiteDatabase
     */
    public SQLiteDatabase db;

    /**
     * Per-thread flag set by the query methods; close() acts only when it is TRUE on the calling
     * thread, and Boolean.TRUE.equals also covers the unset null case.
     */
    private ThreadLocal<Boolean> isQuery=new ThreadLocal<>();

    /**
     * 私有化构造方法
     */
    private WifiSimulateSQLHelperProxy() {}

    /**
     * 获取数据库实例，首次使用或实例为空时获取可写数据库
     *
     * @return SQLiteDatabase
     */
    private SQLiteDatabase getSQLiteDataBase() {
        // Example: when the counter goes from 0 to 1, it equals DB_WORKING, so the database is
        // fetched again; when it goes from 1 to 2, the held db is reused unless it is null.
        if (DB_WORKING == mOpenCounter.incrementAndGet() || db == null) {
            db = helper.getWritableDatabase();
        }
        if (!db.isOpen()) {
            helper.onOpen(db);
        }
        return db;
    }

    /**
     * getSQLiteProxy
     *
     * @return WifiSimulateSQLHelperProxy
     */
    public static WifiSimulateSQLHelperProxy getSQLiteProxy() {
        // Assigned on every call, and this is what gives getSQLiteDataBase a helper to use.
        helper = WifiSimulateDBHelper.getInstance();
        if (proxy == null) {
            proxy = new WifiSimulateSQLHelperProxy();
        }
        return proxy;
    }

    @Override
    public void close() {
        if (Boolean.TRUE.equals(isQuery.get())){
            closeSQLiteDatabase();
            isQuery.set(false);
        }
    }

    /**
     * closeSQLiteDatabase
     */
    public void closeSQLiteDatabase() {
        // Each call balances one increment from getSQLiteDataBase. Example: two operations raise
        // the counter to 2; after the delay, the first task lowers it to 1 and does nothing, and
        // the second lowers it to 0 and closes db.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (mOpenCounter.decrementAndGet() == DB_FREE) {
                    if (db != null) {
                        db.close();
                    }
                    isQuery.set(false);
                }
            }
        };
        // CLOSE_DB_DELAY_TIME is 300000 ms, so a burst of operations within five minutes keeps
        // using the same open database.
        ScheduledThreadPoolUtil.getInstance().schedule(task, CLOSE_DB_DELAY_TIME);
    }


    @Override
    public boolean deleteSQLs(String table, String whereClause, List<String> whereArgs) {
        db = getSQLiteDataBase();
        boolean isDeleted = true;
        try {
            // acquire 保证同一时刻只有一个线程在事务中操作数据库资源
            semaphoreTransaction.acquire();
            db.beginTransaction();
            // One delete runs per whereArg, each passed as the sole bound argument, so whereClause
            // takes exactly one placeholder. For example, ["a","b"] runs two deletes in one
            // transaction, and any exception skips setTransactionSuccessful, so both roll back and
            // false is returned.
            for (String whereArg : whereArgs) {
                db.delete(table, whereClause, new String[] {whereArg});
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            isDeleted = false;
        } catch (Exception e) {
            isDeleted = false;
        } finally {
            // Checked because the failure may come before beginTransaction, when no transaction is
            // open.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            // release 为了保证同一时刻只有一个用户线程在进行db的异步化活动
            semaphoreTransaction.release();
            closeSQLiteDatabase();
        }
        return isDeleted;
    }

    @Override
    public boolean deleteSql(String table, String whereClause, String whereArg) {
        db = getSQLiteDataBase();
        boolean isDeleted = true;
        try {
            // acquire 保证同一时刻只有一个线程在事务中操作数据库资源
            semaphoreTransaction.acquire();
            // A single delete with no transaction; any exception, including an interrupted
            // acquire, is turned into false.
            db.delete(table, whereClause, new String[] {whereArg});
        } catch (Exception e) {
            isDeleted = false;
        } finally {

            // release 为了保证同一时刻只有一个用户线程在进行db的异步化活动
            semaphoreTransaction.release();
            closeSQLiteDatabase();
        }
        return isDeleted;
    }

    @Override
    public boolean execSQL(String sql, Object[] object) {
        db = getSQLiteDataBase();
        boolean isExec = true;
        try {
            // Runs without the semaphore or a transaction; errors are reported only as false.
            db.execSQL(sql, object);
        } catch (Exception e) {
            isExec = false;
        } finally {
            closeSQLiteDatabase();
        }
        return isExec;
    }

    @Override
    public boolean execSQLIgnoreError(List<String> sqlsIgnoreError) {
        db = getSQLiteDataBase();
        try {
            semaphoreTransaction.acquire();
        } catch (InterruptedException e) {
            LogManager.w(TAG, "execSQLIgnoreError InterruptedException");
        }
        db.beginTransaction();
        // Each statement is tried alone, so failures are logged and skipped, the rest are
        // committed, and the method always returns true.
        for (String sql : sqlsIgnoreError) {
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
        // release 为了保证同一时刻只有一个用户线程在进行db的异步化活动
        semaphoreTransaction.release();
        closeSQLiteDatabase();
        return true;
    }

    @Override
    public boolean execSQLList(List<String> sqlList) {
        db = getSQLiteDataBase();
        boolean isExec = true;
        try {
            semaphoreTransaction.acquire();
            db.beginTransaction();

            // All or nothing: the first failing statement jumps to catch before
            // setTransactionSuccessful, so earlier statements in the list roll back and false is
            // returned.
            for (String sql : sqlList) {
                db.execSQL(sql);
            }

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            isExec = false;
        } catch (Exception e) {
            isExec = false;
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            // release 为了保证同一时刻只有一个用户线程在进行db的异步化活动
            semaphoreTransaction.release();
            closeSQLiteDatabase();
        }
        return isExec;
    }

    @Override
    public long insertOrThrow(String table, String nullColumnHack, ContentValues initialValues) {
        db = getSQLiteDataBase();
        // Returns the new row id; SQL errors reach the caller, and no delayed close is scheduled
        // here.
        return db.insertOrThrow(table, nullColumnHack, initialValues);
    }

    @Override
    public Cursor query(String sql, String[] selectionArgs) {

        // Set before opening, so the caller's later close() on this thread schedules the delayed
        // close; the returned cursor reads from the shared db.
        isQuery.set(true);
        db = getSQLiteDataBase();
        return db.rawQuery(sql, selectionArgs);
    }

    public void stopServiceDropTable(IDataBaseOperateCallBack<Boolean> callBack) {
        // Runs on the DB thread pool and reports only through callBack. Table names come from
        // sqlite_master: the two simulation tables are dropped, any other user table is emptied,
        // and execSQLList runs all the statements as one transaction.
        DBThreadPoolUtil.getInstance().execute(() -> {
            Cursor cursor = null;
            // 无需处理的表时视为成功
            boolean stopServiceDropTable = true;
            try {
                cursor = query("select name from sqlite_master where type='table' "
                    + "order by name", null);
                List<String> saveDeleteTableSQL = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String tableName = cursor.getString(0);
                    if (tableName.equalsIgnoreCase("MyHouseEntity")) {
                        saveDeleteTableSQL.add("DROP TABLE IF EXISTS " + tableName);
                        continue;
                    }
                    if (tableName.equalsIgnoreCase("WifiResultHistory")) {
                        saveDeleteTableSQL.add("DROP TABLE IF EXISTS " + tableName);
                        continue;
                    }
                    // android_metadata and sqlite_sequence are bookkeeping tables kept by Android
                    // and SQLite, so they are left untouched.
                    if (!tableName.equalsIgnoreCase("android_metadata")
                            && !tableName.equalsIgnoreCase("sqlite_sequence")) {
                        saveDeleteTableSQL.add("DELETE FROM " + tableName);
                    }
                }
                if (!saveDeleteTableSQL.isEmpty()) {
                    stopServiceDropTable = execSQLList(saveDeleteTableSQL);
                }

            } catch (SQLException e) {
                stopServiceDropTable = false;
            } catch (Exception e) {
                stopServiceDropTable = false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Called from finally, so the callback fires even when the query or execSQLList
                // throws; the result stays true when no statement was needed.
                callBack.onDBResult(stopServiceDropTable);
            }
        });
    }

    @Override
    public void update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        db = getSQLiteDataBase();
        // No transaction, semaphore or delayed close; the count of updated rows from
        // SQLiteDatabase.update is discarded.
        db.update(table, values, whereClause, whereArgs);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
        String groupBy, String having, String orderBy) {
        // Same per-thread flag as the raw query, so close() on this thread schedules the delayed
        // close.
        isQuery.set(true);
        db = getSQLiteDataBase();
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
        String groupBy, String having, String orderBy, String limit) {
        isQuery.set(true);
        db = getSQLiteDataBase();
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }
}
