/*
 * Creates and owns the local SQLite file that stores saved houses and Wi-Fi simulation history.
 * getInstance hands out one shared helper built from ContextHolder's context. onCreate runs both
 * create-table statements through asyncExecSqlAndProcessData, in a single transaction that
 * tolerates errors in individual statements.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.model;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Wifi Simulate SQLite Helper
 */
public class WifiSimulateDBHelper extends SQLiteOpenHelper {
    /**
     * 日志 TAG
     */
    private static final String TAG = "WifiSimulateDBHelper";

    /**
     * 模拟的数据库版本号
     */
    public static final int DB_VERSION = 1;

    /**
     * One row per house: an autoincrement id, the uniqueKey text and a text column named like the
     * table; "if not exists" makes rerunning the statement harmless.
     */
    public static final String CREATE_TABLE_MY_HOUSE_SQL = "create table if not exists  " + "MyHouseEntity"
        + " (" + "id integer primary key autoincrement, " + "uniqueKey text, " + "MyHouseEntity" + " text)";

    /**
     * History rows hold uniqueKey, savedTime as text, a text column named WifiResultHistory and
     * isHelpful as an integer.
     */
    public static final String CREATE_TABLE_SIMULATE_HISTORY_SQL =
        "create table if not exists  " + "WifiResultHistory" + " (" + "id integer primary key autoincrement, "
            + "uniqueKey text," + "savedTime text, " + "WifiResultHistory" + " text," + "isHelpful integer"
            + ")";

    public WifiSimulateDBHelper(Context context) {
        super(context, "wifiSimulate.db", null, DB_VERSION);
    }

    /**
     * The JVM initialises the holder class on first access, so the helper is built once, on the
     * first call.
     */
    public static WifiSimulateDBHelper getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        List<String> createTables = new ArrayList<>();
        // 创建我的房屋表
        createTables.add(CREATE_TABLE_MY_HOUSE_SQL);
        // 创建历史记录表
        createTables.add(CREATE_TABLE_SIMULATE_HISTORY_SQL);
        // 建表
        asyncExecSqlAndProcessData(db, createTables);
    }

    /**
     * 在一个事务中执行sql语句，单条失败只记录日志
     *
     * @param db 数据库实例
     * @param sqlList 需要执行sql语句
     */
    private void asyncExecSqlAndProcessData(SQLiteDatabase db, List<String> sqlList) {
        if (sqlList == null || sqlList.isEmpty()) {
            return;
        }
        db.beginTransaction();
        for (String sql : sqlList) {
            // Each statement has its own try, so a failing statement is logged and the rest still
            // run.
            try {
                db.execSQL(sql);
            } catch (SQLException e) {
                LogManager.e(TAG, "asyncExecSql SQLException :");
            } catch (Exception e) {
                LogManager.e(TAG, "asyncExecSql Exception :");
            }
        }
        // Marked successful whatever failed, so every statement that did run is committed.
        db.setTransactionSuccessful();
        if (db.inTransaction()) {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    public static class LazyHolder {
        static final WifiSimulateDBHelper INSTANCE =
            new WifiSimulateDBHelper(ContextHolder.getContext());
    }
}
