/*
 * Opens the wifiSquatter.db SQLite file through Android's SQLiteOpenHelper and creates the
 * T_WifiInfo table when the file is first created. getInstance returns one shared helper, built
 * lazily by the nested holder class with the context that ContextHolder returns at that moment.
 */
package com.huawei.genexcloud.speedtest.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

public class WifiSquatterDBHelper extends SQLiteOpenHelper {

    public static final String TABLE_WIFI_INFO = "T_WifiInfo";

    public static final String DB_NAME = "wifiSquatter.db";

    public static final int DB_VERSION = 1;

    /**
     * "if not exists" stops this statement from failing when the table is already there.
     */
    public static final String T_WIFI_INFO =
            "create table if not exists  " + TABLE_WIFI_INFO + "("
                    + "id integer primary key autoincrement,"
                    + "mac varchar,"
                    + "name varchar,"
                    + "ip varchar,"
                    + "isSafe integer,"
                    + "deviceType integer"
                    + ")";

    public WifiSquatterDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The holder class is initialized on the first call, so INSTANCE is built once under the JVM's
     * class-initialization locking. The public constructor can still create other instances.
     */
    public static WifiSquatterDBHelper getInstance() {
        return WifiSquatterDBHelper.LazyHolder.INSTANCE;
    }

    /**
     * SQLiteOpenHelper calls this only when the database file is first created, not on each open.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(T_WIFI_INFO);
    }

    /**
     * Empty, so raising DB_VERSION would reach this method and leave the table unchanged.
     */
    @SuppressWarnings("EmptyMethod")
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static class LazyHolder {
        static final WifiSquatterDBHelper INSTANCE = new WifiSquatterDBHelper(ContextHolder.getContext());
    }
}
