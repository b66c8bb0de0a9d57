/*
 * Looks up one carrier row whose carrierNumber equals the given string, using Room's pooled query
 * and cursor helpers. The RoomDatabase passed in is kept and used for each query. getItem reads
 * only the first matching row into a new TableCarrier, and returns null when nothing matches.
 */
package com.huawei.genexcloud.speedtest.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

final public class TableCarrier_CarrierTableDao_Impl
    implements TableCarrier.CarrierTableDao
{
    final private RoomDatabase db;

    public TableCarrier_CarrierTableDao_Impl(RoomDatabase databaseRecv)
    {
        this.db = databaseRecv;
    }

    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }

    @Override
    public TableCarrier getItem(String iccId)
    {
        // The argument named iccId is compared with the carrierNumber column and with no other
        // column.
        final String sql = "SELECT * FROM carrierTable WHERE carrierNumber = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // A null argument binds SQL NULL, and "= NULL" is never true in SQL, so that call always
        // returns null.
        if (iccId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, iccId);
        }
        db.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(db, statement, false, null);
        try {
            // Each lookup throws if the result lacks that column, before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfCarrierName = CursorUtil.getColumnIndexOrThrow(_cursor, "carrierName");
            final int _cursorIndexOfCarrierNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "carrierNumber");
            final TableCarrier _result;
            // Only the first row is used, so any further matches are ignored.
            if (_cursor.moveToFirst()) {
                _result = new TableCarrier();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                // A SQL NULL replaces the field's empty-string default with null, so callers can
                // receive null from the getters.
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                    _result.country = null;
                } else {
                    _result.country = _cursor.getString(_cursorIndexOfCountry);
                }
                if (_cursor.isNull(_cursorIndexOfCarrierName)) {
                    _result.carrierName = null;
                } else {
                    _result.carrierName = _cursor.getString(_cursorIndexOfCarrierName);
                }
                if (_cursor.isNull(_cursorIndexOfCarrierNumber)) {
                    _result.carrierNumber = null;
                } else {
                    _result.carrierNumber = _cursor.getString(_cursorIndexOfCarrierNumber);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs on success and on exception. The cursor is closed and the statement handed back
            // to Room's pool, so neither may be used afterward.
            _cursor.close();
            statement.release();
        }
    }
}
