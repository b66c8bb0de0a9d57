/*
 * Stores and reads scanned devices in the T_WifiInfo table of "wifiSquatter.db", with each row
 * holding a MAC, name, IP, isSafe flag and device type. One shared instance is reached through
 * getInstance. Queries run synchronously on the caller's thread and return null when nothing
 * matches or on error. insert and updateByMac queue their work on the database thread pool and
 * report success through a callback run on that pool thread. Rows are matched with LIKE on the mac
 * column.
 */
package com.huawei.genexcloud.speedtest.tools.wifisquatter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.huawei.genexcloud.speedtest.database.WifiSquatterSQLHelperProxy;
import com.huawei.hms.network.speedtest.engine.db.DbUtils;
import com.huawei.hms.network.speedtest.engine.db.IDataBaseOperateCallBack;
import com.huawei.hms.petalspeed.speedtest.common.executor.DBThreadPoolUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

public class WifiSquatterDao {

    private static final String TAG = "WifiSquatterDao";

    private static final String T_WIFI_INFO = "T_WifiInfo";

    private WifiSquatterSQLHelperProxy mSqlHelperProxy;

    /**
     * Order matters because updateByMac picks the column by index: 3 is "ip", and indexes 4 and 5
     * hold the integer columns isSafe and deviceType. isSafe is what WifiItem exposes as isKnown.
     */
    private static final String[] TABLE_COLUMNS = new String[]{"id", "mac", "name", "ip", "isSafe", "deviceType"};

    public WifiSquatterDao(){
        mSqlHelperProxy = WifiSquatterSQLHelperProxy.getSQLiteProxy("wifiSquatter.db");
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the instance once even under concurrent calls.
     */
    private static class InstanceHolder {
        private static WifiSquatterDao INSTANCE = new WifiSquatterDao();
    }

    public static WifiSquatterDao getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Maps the current cursor row into a WifiItem; the id column is selected but not copied.
     */
    private WifiItem parseOrder(Cursor cursor) {
        WifiItem itemUpgrade = new WifiItem();
        itemUpgrade.setMacView(DbUtils.getStringValue(cursor, TABLE_COLUMNS[1]));
        itemUpgrade.setBrandName(DbUtils.getStringValue(cursor, TABLE_COLUMNS[2]));
        itemUpgrade.setIpView(DbUtils.getStringValue(cursor, TABLE_COLUMNS[3]));
        itemUpgrade.setIsKnown(DbUtils.getIntValue(cursor, TABLE_COLUMNS[4]));
        itemUpgrade.setDeviceType(DbUtils.getIntValue(cursor, TABLE_COLUMNS[5]));
        return itemUpgrade;
    }

    public void insert(WifiItem item, IDataBaseOperateCallBack<Boolean> callBack) {
        DBThreadPoolUtil.getInstance().execute(() -> {
            boolean isSuccess = false;
            try {
                ContentValues values = new ContentValues();
                values.put("name", item.getBrandName());
                values.put("mac", item.getMacView());
                values.put("ip", item.getIpView());
                values.put("deviceType", item.getDeviceType());
                values.put("isSafe", item.getIsKnown());
                // insertOrThrow throws on a constraint violation instead of returning -1, so such
                // failures land in the catch below and report false.
                long result = mSqlHelperProxy.insertOrThrow(T_WIFI_INFO, null, values);
                isSuccess = result != -1;
            } catch (SQLiteConstraintException e) {
                LogManager.e(TAG, "insertDate SQLiteConstraintException");
            } catch (Exception e) {
                LogManager.e(TAG, "insertDate Exception");
            } finally {
                // The callback fires on every path, on the pool thread, with false unless the
                // insert returned a row id.
                if (callBack != null) {
                    callBack.onDBResult(isSuccess);
                }
            }
        });
    }

    public WifiItem queryByMac(String mac) {
        WifiItem wifi = null;
        Cursor cursor = null;
        try {
            // The MAC is used as a LIKE pattern. SQLite's LIKE ignores ASCII case by default, so
            // "A4:5E..." and "a4:5e..." match the same row.
            cursor = mSqlHelperProxy.query(T_WIFI_INFO, TABLE_COLUMNS, " mac like ?", new String[]{mac}, null, null, null);
            if (cursor.getCount() > 0) {
                // If several rows match, the loop keeps the last one.
                while (cursor.moveToNext()) {
                    wifi = parseOrder(cursor);
                }
            }
        } catch (Exception e) {
            LogManager.e(TAG, "queryByMac Exception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null when no row matches or the query failed.
        return wifi;
    }

    /**
     * Same lookup as queryByMac, but reads only the name column; null when nothing matches or on
     * error.
     */
    public String queryNameByMac(String mac) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = mSqlHelperProxy.query(T_WIFI_INFO, new String[]{"name"}, " mac like ?", new String[]{mac}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    name = DbUtils.getStringValue(cursor, TABLE_COLUMNS[2]);
                }
            }
        } catch (Exception e) {
            LogManager.e(TAG, "queryNameByMac Exception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    /**
     * rowNumber is an index into TABLE_COLUMNS. Index 3 writes a String into "ip", while 4 or 5
     * cast the value to Integer. A value of the wrong type throws ClassCastException, which
     * reports false.
     */
    public void updateByMac(int rowNumber, Object value, String mac, IDataBaseOperateCallBack<Boolean> callBack) {

        DBThreadPoolUtil.getInstance().execute(() -> {
            try {
                ContentValues values = new ContentValues();
                if (rowNumber >= 4) {
                    values.put(TABLE_COLUMNS[rowNumber], (Integer) value);
                } else {
                    values.put(TABLE_COLUMNS[rowNumber], (String) value);
                }
                mSqlHelperProxy.update(T_WIFI_INFO, values, "mac like ?", new String[]{mac});
                // Reports true whenever update does not throw, even if no row matched the MAC.
                callBack.onDBResult(true);
            } catch (Exception e) {
                callBack.onDBResult(false);
                LogManager.e(TAG, "updateTable Exception");
            }
        });
    }
}
