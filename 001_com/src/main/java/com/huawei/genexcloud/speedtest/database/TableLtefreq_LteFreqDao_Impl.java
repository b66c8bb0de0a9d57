/*
 * Runs read-only queries on the ltefreq table and maps each result row to a new TableLtefreq. Both
 * methods follow the same steps: acquire a pooled statement, bind the int argument, check Room's
 * transaction state, and query. They then resolve every column index by name, copy each row field
 * by field, and close the cursor and release the statement in finally. getItemByBand filters on an
 * exact band, and queryItemByArfcn on an inclusive downlink EARFCN range. Neither returns null; no
 * match gives an empty list.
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

final public class TableLtefreq_LteFreqDao_Impl implements TableLtefreq.LteFreqDao
{
    /**
     * Room database shared by both queries; it is held here and never closed.
     */
    final private RoomDatabase db;

    public TableLtefreq_LteFreqDao_Impl(RoomDatabase databaseRecv)
    {
        this.db = databaseRecv;
    }

    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }

    @Override
    public List<TableLtefreq> getItemByBand(int band)
    {
        // Exact match on band, so several rows for one band all come back in the list.
        final String sql = "SELECT * FROM ltefreq WHERE band = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // The int is widened to long for binding. 1 is the placeholder's position, counted from 1.
        statement.bindLong(1, band);
        // Room's guard against running this blocking query inside a suspending transaction; it
        // throws instead of querying.
        db.assertNotSuspendingTransaction();
        final RoomDatabase _db = db;
        final Cursor _cursor = DBUtil.query(_db, statement, false, null);
        try
        {
            // Indexes are looked up by column name, so column order does not matter, but a missing
            // or renamed column throws here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfBand = CursorUtil.getColumnIndexOrThrow(_cursor, "band");
            final int _cursorIndexOfDuplexMode = CursorUtil.getColumnIndexOrThrow(_cursor, "duplexMode");
            final int _cursorIndexOfDlEarfcnMin = CursorUtil.getColumnIndexOrThrow(_cursor, "dlEarfcnMin");
            final int _cursorIndexOfDlEarfcnMax = CursorUtil.getColumnIndexOrThrow(_cursor, "dlEarfcnMax");
            final int _cursorIndexOfUlEarfcnMin = CursorUtil.getColumnIndexOrThrow(_cursor, "ulEarfcnMin");
            final int _cursorIndexOfUlEarfcnMax = CursorUtil.getColumnIndexOrThrow(_cursor, "ulEarfcnMax");
            final int _cursorIndexOfDlFreqMin = CursorUtil.getColumnIndexOrThrow(_cursor, "dlFreqMin");
            final int _cursorIndexOfDlFreqMax = CursorUtil.getColumnIndexOrThrow(_cursor, "dlFreqMax");
            final int _cursorIndexOfUlFreqMin = CursorUtil.getColumnIndexOrThrow(_cursor, "ulFreqMin");
            final int _cursorIndexOfUlFreqMax = CursorUtil.getColumnIndexOrThrow(_cursor, "ulFreqMax");
            // getCount presizes the list to the number of matching rows. An empty cursor yields an
            // empty list, not null.
            final List<TableLtefreq> _result = new ArrayList<TableLtefreq>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one.
            // The loop ends once moveToNext returns false.
            while (_cursor.moveToNext())
            {
                final TableLtefreq _item;
                _item = new TableLtefreq();
                final int tmpId;
                tmpId = _cursor.getInt(_cursorIndexOfId);
                // id goes through setId, while every other field is assigned directly.
                _item.setId(tmpId);
                final int tmpBand;
                tmpBand = _cursor.getInt(_cursorIndexOfBand);
                _item.band = tmpBand;
                // Only duplexMode is null-checked; numeric columns are read with getInt or
                // getDouble without a null check.
                if (_cursor.isNull(_cursorIndexOfDuplexMode)) {
                    _item.duplexMode = null;
                } else {
                    _item.duplexMode = _cursor.getString(_cursorIndexOfDuplexMode);
                }
                final int tmpDlEarfcnMin;
                tmpDlEarfcnMin = _cursor.getInt(_cursorIndexOfDlEarfcnMin);
                _item.dlEarfcnMin = tmpDlEarfcnMin;
                final int tmpDlEarfcnMax;
                tmpDlEarfcnMax = _cursor.getInt(_cursorIndexOfDlEarfcnMax);
                _item.dlEarfcnMax = tmpDlEarfcnMax;
                final int tmpUlEarfcnMin;
                tmpUlEarfcnMin = _cursor.getInt(_cursorIndexOfUlEarfcnMin);
                _item.ulEarfcnMin = tmpUlEarfcnMin;
                final int tmpUlEarfcnMax;
                tmpUlEarfcnMax = _cursor.getInt(_cursorIndexOfUlEarfcnMax);
                _item.ulEarfcnMax = tmpUlEarfcnMax;
                final double tmpDlFreqMin;
                // Frequency bounds are read as doubles, while the EARFCN bounds above are ints.
                tmpDlFreqMin = _cursor.getDouble(_cursorIndexOfDlFreqMin);
                _item.dlFreqMin = tmpDlFreqMin;
                final double tmpDlFreqMax;
                tmpDlFreqMax = _cursor.getDouble(_cursorIndexOfDlFreqMax);
                _item.dlFreqMax = tmpDlFreqMax;
                final double tmpUlFreqMin;
                tmpUlFreqMin = _cursor.getDouble(_cursorIndexOfUlFreqMin);
                _item.ulFreqMin = tmpUlFreqMin;
                final double tmpUlFreqMax;
                tmpUlFreqMax = _cursor.getDouble(_cursorIndexOfUlFreqMax);
                _item.ulFreqMax = tmpUlFreqMax;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if a column lookup throws, so the cursor is closed and the statement
            // returned to the pool on every exit.
            _cursor.close();
            statement.release();
        }
    }

    @Override
    public List<TableLtefreq> queryItemByArfcn(int arfcn) {
        // The argument must lie within dlEarfcnMin to dlEarfcnMax, both ends included, and uplink
        // bounds are not checked. For example, with bounds 1200 and 1949, the values 1300 and 1200
        // match but 1950 does not.
        final String sql = "SELECT * FROM ltefreq WHERE ? >= dlEarfcnMin AND ? <= dlEarfcnMax";
        // There are two placeholders, so the same arfcn is bound twice, once for each.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        statement.bindLong(1, arfcn);
        statement.bindLong(2, arfcn);
        db.assertNotSuspendingTransaction();
        final RoomDatabase _db = db;
        final Cursor _cursor = DBUtil.query(_db, statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfBand = CursorUtil.getColumnIndexOrThrow(_cursor, "band");
            final int _cursorIndexOfDuplexMode = CursorUtil.getColumnIndexOrThrow(_cursor, "duplexMode");
            final int _cursorIndexOfDlEarfcnMin = CursorUtil.getColumnIndexOrThrow(_cursor, "dlEarfcnMin");
            final int _cursorIndexOfDlEarfcnMax = CursorUtil.getColumnIndexOrThrow(_cursor, "dlEarfcnMax");
            final int _cursorIndexOfUlEarfcnMin = CursorUtil.getColumnIndexOrThrow(_cursor, "ulEarfcnMin");
            final int _cursorIndexOfUlEarfcnMax = CursorUtil.getColumnIndexOrThrow(_cursor, "ulEarfcnMax");
            final int _cursorIndexOfDlFreqMin = CursorUtil.getColumnIndexOrThrow(_cursor, "dlFreqMin");
            final int _cursorIndexOfDlFreqMax = CursorUtil.getColumnIndexOrThrow(_cursor, "dlFreqMax");
            final int _cursorIndexOfUlFreqMin = CursorUtil.getColumnIndexOrThrow(_cursor, "ulFreqMin");
            final int _cursorIndexOfUlFreqMax = CursorUtil.getColumnIndexOrThrow(_cursor, "ulFreqMax");
            final List<TableLtefreq> _result = new ArrayList<TableLtefreq>(_cursor.getCount());
            // Rows are copied exactly as in getItemByBand. Overlapping ranges can make several
            // rows match one value.
            while (_cursor.moveToNext()) {
                final TableLtefreq _item;
                _item = new TableLtefreq();
                final int tmpId;
                tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(tmpId);
                final int tmpBand;
                tmpBand = _cursor.getInt(_cursorIndexOfBand);
                _item.band = tmpBand;
                if (_cursor.isNull(_cursorIndexOfDuplexMode)) {
                    _item.duplexMode = null;
                } else {
                    _item.duplexMode = _cursor.getString(_cursorIndexOfDuplexMode);
                }
                final int tmpDlEarfcnMin;
                tmpDlEarfcnMin = _cursor.getInt(_cursorIndexOfDlEarfcnMin);
                _item.dlEarfcnMin = tmpDlEarfcnMin;
                final int tmpDlEarfcnMax;
                tmpDlEarfcnMax = _cursor.getInt(_cursorIndexOfDlEarfcnMax);
                _item.dlEarfcnMax = tmpDlEarfcnMax;
                final int tmpUlEarfcnMin;
                tmpUlEarfcnMin = _cursor.getInt(_cursorIndexOfUlEarfcnMin);
                _item.ulEarfcnMin = tmpUlEarfcnMin;
                final int tmpUlEarfcnMax;
                tmpUlEarfcnMax = _cursor.getInt(_cursorIndexOfUlEarfcnMax);
                _item.ulEarfcnMax = tmpUlEarfcnMax;
                final double tmpDlFreqMin;
                tmpDlFreqMin = _cursor.getDouble(_cursorIndexOfDlFreqMin);
                _item.dlFreqMin = tmpDlFreqMin;
                final double tmpDlFreqMax;
                tmpDlFreqMax = _cursor.getDouble(_cursorIndexOfDlFreqMax);
                _item.dlFreqMax = tmpDlFreqMax;
                final double tmpUlFreqMin;
                tmpUlFreqMin = _cursor.getDouble(_cursorIndexOfUlFreqMin);
                _item.ulFreqMin = tmpUlFreqMin;
                final double tmpUlFreqMax;
                tmpUlFreqMax = _cursor.getDouble(_cursorIndexOfUlFreqMax);
                _item.ulFreqMax = tmpUlFreqMax;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Same cleanup as in getItemByBand, on success or exception.
            _cursor.close();
            statement.release();
        }
    }
}
