/*
 * Manages the database schema at version 4 for two DAO classes, CommonHeaderExDao and EventDao,
 * and hands out sessions over it. A DaoMaster wraps a Database and registers both DAO classes, so
 * their configs land in daoConfigMap. Each newSession passes that map and the database to a new
 * DaoSession. OpenHelper creates both tables on a fresh database. DevOpenHelper handles an upgrade
 * by dropping every table and recreating it, so stored rows are lost.
 */
package com.huawei.hianalytics.core.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.huawei.genexcloud.speedtest.DatabaseWrapper;
import com.huawei.genexcloud.speedtest.IdentityScopeType;
import com.huawei.genexcloud.speedtest.AbstractDaoMaster;
import com.huawei.genexcloud.speedtest.Database;
import com.huawei.genexcloud.speedtest.DatabaseOpenHelper;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 4;

    public DaoMaster(SQLiteDatabase database) {
        // Wraps the raw SQLite database so that the Database-based constructor does the version
        // setup and registration.
        this(new DatabaseWrapper(database));
    }

    /**
     * Creates CommonHeaderExDao's table, then EventDao's, passing ifNotExists unchanged to each
     * createTable.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CommonHeaderExDao.createTable(db, ifNotExists);
        EventDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        CommonHeaderExDao.dropTable(db, ifExists);
        EventDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opens or creates the named database through DevOpenHelper, so a schema upgrade on this
        // path drops the existing data.
        Database writableDb = (new DaoMaster.DevOpenHelper(context, name)).getWritableDb();
        return (new DaoMaster(writableDb)).newSession();
    }

    public DaoMaster(Database db) {
        // The log text in OpenHelper.onCreate repeats SCHEMA_VERSION. Change them together.
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which both newSession variants hand to DaoSession.
        this.registerDaoClass(CommonHeaderExDao.class);
        this.registerDaoClass(EventDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Uses Session as the default identity scope.
        return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(this.db, type, this.daoConfigMap);
    }

    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 4");
            DaoMaster.createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends DaoMaster.OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops the tables with ifExists set, then calls onCreate to rebuild both; every row
            // is discarded rather than migrated.
            DaoMaster.dropAllTables(db, true);
            this.onCreate(db);
        }
    }
}
