/*
 * Finds nrfreq rows whose downlink EARFCN range contains a given value and maps each one to a new
 * TableNrArfcn. getItems acquires a pooled two-argument statement and binds the value to both
 * placeholders. It then queries, resolves thirteen column indexes by name and copies each row,
 * closing the cursor and releasing the statement in finally. No match gives an empty list rather
 * than null.
 */
package com.huawei.genexcloud.speedtest.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final public class TableNrArfcn_NrArfcnTableDao_Impl implements TableNrArfcn.NrArfcnTableDao {
    final private RoomDatabase db;

    public TableNrArfcn_NrArfcnTableDao_Impl(RoomDatabase databaseRecv)
    {
        this.db = databaseRecv;
    }

    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }

    @Override
    public List<TableNrArfcn> getItems(int arfcn) {
        // The range is inclusive at both ends, and only the downlink bounds are checked; the int
        // argument is compared with bounds that are read as doubles. For example, 630000 matches a
        // row spanning 620000 to 653333, and also a row ending at exactly 630000.
        final String sql = "SELECT * FROM nrfreq "
            + " WHERE  "
            + " ? >= dlEarfcnMin  "
            + " AND ? <= dlEarfcnMax;";
        // There are two placeholders, each bound to the same arfcn.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        statement.bindLong(1, arfcn);
        statement.bindLong(2, arfcn);
        // Room's guard against running this blocking query inside a suspending transaction.
        db.assertNotSuspendingTransaction();
        final RoomDatabase _db = db;
        final Cursor _cursor = DBUtil.query(_db, statement, false, null);
        try {
            // No id column is looked up because TableNrArfcn has no id field. Any listed column
            // that is missing throws here.
            final int _cursorIndexOfBand = CursorUtil.getColumnIndexOrThrow(_cursor, "band");
            final int _cursorIndexOfDuplexMode = CursorUtil.getColumnIndexOrThrow(_cursor, "duplexMode");
            final int _cursorIndexOfDlFreqMin = CursorUtil.getColumnIndexOrThrow(_cursor, "dlFreqMin");
            final int _cursorIndexOfDlFreqMax = CursorUtil.getColumnIndexOrThrow(_cursor, "dlFreqMax");
            final int _cursorIndexOfUlFreqMin = CursorUtil.getColumnIndexOrThrow(_cursor, "ulFreqMin");
            final int _cursorIndexOfUlFreqMax = CursorUtil.getColumnIndexOrThrow(_cursor, "ulFreqMax");
            final int _cursorIndexOfFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "freq");
            final int _cursorIndexOfDlEarfcnMin = CursorUtil.getColumnIndexOrThrow(_cursor, "dlEarfcnMin");
            final int _cursorIndexOfDlEarfcnMax = CursorUtil.getColumnIndexOrThrow(_cursor, "dlEarfcnMax");
            final int _cursorIndexOfUlEarfcnMin = CursorUtil.getColumnIndexOrThrow(_cursor, "ulEarfcnMin");
            final int _cursorIndexOfUlEarfcnMax = CursorUtil.getColumnIndexOrThrow(_cursor, "ulEarfcnMax");
            final int _cursorIndexOfStepSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSize");
            final int _cursorIndexOfFRaster = CursorUtil.getColumnIndexOrThrow(_cursor, "fRaster");
            // The list is sized from getCount. Overlapping ranges may return several rows for one
            // value.
            final List<TableNrArfcn> _result = new ArrayList<TableNrArfcn>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TableNrArfcn _item;
                _item = new TableNrArfcn();
                final int tmpBand;
                tmpBand = _cursor.getInt(_cursorIndexOfBand);
                _item.band = tmpBand;
                // duplexMode is the only field that is null-checked; numeric columns go through
                // getInt or getDouble as read.
                if (_cursor.isNull(_cursorIndexOfDuplexMode)) {
                    _item.duplexMode = null;
                } else {
                    _item.duplexMode = _cursor.getString(_cursorIndexOfDuplexMode);
                }
                final int tmpDlFreqMin;
                tmpDlFreqMin = _cursor.getInt(_cursorIndexOfDlFreqMin);
                _item.dlFreqMin = tmpDlFreqMin;
                final int tmpDlFreqMax;
                tmpDlFreqMax = _cursor.getInt(_cursorIndexOfDlFreqMax);
                _item.dlFreqMax = tmpDlFreqMax;
                final int tmpUlFreqMin;
                tmpUlFreqMin = _cursor.getInt(_cursorIndexOfUlFreqMin);
                _item.ulFreqMin = tmpUlFreqMin;
                final int tmpUlFreqMax;
                tmpUlFreqMax = _cursor.getInt(_cursorIndexOfUlFreqMax);
                _item.ulFreqMax = tmpUlFreqMax;
                final int tmpFreq;
                tmpFreq = _cursor.getInt(_cursorIndexOfFreq);
                _item.freq = tmpFreq;
                final double tmpDlEarfcnMin;
                // EARFCN bounds, step size and fRaster are read as doubles, and frequency bounds
                // and freq as ints, matching the field types.
                tmpDlEarfcnMin = _cursor.getDouble(_cursorIndexOfDlEarfcnMin);
                _item.dlEarfcnMin = tmpDlEarfcnMin;
                final double tmpDlEarfcnMax;
                tmpDlEarfcnMax = _cursor.getDouble(_cursorIndexOfDlEarfcnMax);
                _item.dlEarfcnMax = tmpDlEarfcnMax;
                final double tmpUlEarfcnMin;
                tmpUlEarfcnMin = _cursor.getDouble(_cursorIndexOfUlEarfcnMin);
                _item.ulEarfcnMin = tmpUlEarfcnMin;
                final double tmpUlEarfcnMax;
                tmpUlEarfcnMax = _cursor.getDouble(_cursorIndexOfUlEarfcnMax);
                _item.ulEarfcnMax = tmpUlEarfcnMax;
                final double tmpStepSize;
                tmpStepSize = _cursor.getDouble(_cursorIndexOfStepSize);
                _item.stepSize = tmpStepSize;
                final double tmpFRaster;
                tmpFRaster = _cursor.getDouble(_cursorIndexOfFRaster);
                _item.fRaster = tmpFRaster;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on every exit, including an exception from a column lookup.
            _cursor.close();
            statement.release();
        }
    }
}
