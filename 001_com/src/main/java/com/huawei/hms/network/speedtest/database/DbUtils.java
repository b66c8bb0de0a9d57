/*
 * Reads a named column from a cursor's current row and turns any exception, such as an unknown
 * column, into a default of 0 or null.
 */
package com.huawei.hms.network.speedtest.database;

import android.database.Cursor;

public class DbUtils {

    /**
     * A stored 0 and a failed read both return 0, so callers can't tell them apart.
     */
    public static int getIntValue(Cursor cursor, String key) {
        try {
            return cursor.getInt(cursor.getColumnIndexOrThrow(key));
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getLongValue(Cursor cursor, String key) {
        try {
            return cursor.getLong(cursor.getColumnIndexOrThrow(key));
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getStringValue(Cursor cursor, String key) {
        try {
            return cursor.getString(cursor.getColumnIndexOrThrow(key));
        } catch (Exception e) {
            return null;
        }
    }
}
