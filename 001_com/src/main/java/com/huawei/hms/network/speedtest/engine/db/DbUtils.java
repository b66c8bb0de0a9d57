package com.huawei.hms.network.speedtest.engine.db;

import android.database.Cursor;

/**
 * 数据库工具
 */
public class DbUtils {
    /**
     * 获取int值
     *
     * @param cursor 游标
     * @param columnName 列名
     * @return 转换结果，失败时为0
     */
    public static int getIntValue(Cursor cursor, String columnName) {
        // Any exception, including the IllegalArgumentException for an unknown column, is
        // swallowed and 0 is returned. Callers cannot tell a failure from a stored 0.
        int value = 0;
        try {
            value = cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 提取长值
     *
     * @param cursor 游标
     * @param columnName 列名
     * @return 转换结果
     */
    public static long getLongValue(Cursor cursor, String columnName) {
        // Same rule as getIntValue: a failure yields 0.
        long value = 0;
        try {
            value = cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 获取字符串
     *
     * @param cursor 游标
     * @param columnName 列名
     * @return 转换结果
     */
    public static String getStringValue(Cursor cursor, String columnName) {
        // Returns null on any failure, and also when the column holds SQL NULL.
        String value = null;
        try {
            value = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
        } catch (Exception e) {
        }
        return value;
    }
}
