/*
 * Declares the database operations the engine relies on: three query overloads that return a
 * Cursor, insert, update, delete, close, and raw SQL execution singly or in batches. Only the
 * signatures are given here, so what a false return or a thrown exception means is decided by the
 * implementing class.
 */
package com.huawei.hms.network.speedtest.engine.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

/**
 * sqlite数据库操作
 */
public interface ISQLiteOperate {
    Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit);

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy);

    /**
     * The shortest overload takes only a table name and its columns.
     */
    Cursor query(String table, String[] columns);

    long insertOrThrow(String table, String nullColumnHack, ContentValues values);

    /**
     * Takes its where-arguments as a single String, while deleteSQLs takes a List of them.
     */
    boolean deleteSql(String table, String where, String whereArgs);

    void update(String table, ContentValues values, String whereClause, String[] whereArgs);

    void close();

    boolean deleteSQLs(String table, String selection, List<String> selectionArgs);

    boolean execSQL(String SQL, Object[] selectionArgs);

    boolean execSQLList(List<String> SQLs);

    /**
     * Takes the same input as execSQLList; the name marks the variant meant to carry on past
     * failing statements.
     */
    boolean execSQLIgnoreError(List<String> SQLs);
}
