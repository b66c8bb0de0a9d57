/*
 * Declares the database operations used for storage: raw SQL execution (single and batched), three
 * query overloads that return a Cursor, row insert and update, deletion with parameters, and
 * close.
 */
package com.huawei.hms.network.speedtest.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

public interface ISQLiteOperate {

    /**
     * execSQL and the three batch methods report through a boolean, while update returns nothing
     * and insertOrThrow returns a long.
     */
    boolean execSQL(String sql, Object[] objectArray);

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit);

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    Cursor query(String table, String[] columns);

    long insertOrThrow(String tableName, String nullColumnHack, ContentValues values);

    void update(String tablename, ContentValues values, String whereClause, String[] whereArgs);

    void close();

    boolean execSQLList(List<String> list);

    boolean execSQLIgnoreError(List<String> list);

    boolean deleteSQLs(String tableName, String sql, List<String> listParams);
}
