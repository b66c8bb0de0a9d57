/*
 * Reads and writes the macvendor table through Room. The constructor builds two insertion adapters
 * that share one column binding and differ only in conflict handling. insert uses the ignoring
 * adapter and insertAll the aborting one, each inside its own transaction. The three reads run a
 * query and build each TableMacVendor from brand and mac through its constructor, then set id from
 * the row. They return a list in every case, empty when nothing matches.
 */
package com.huawei.genexcloud.speedtest.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final public class TableMacVendor_TableMacVendorDao_Impl implements TableMacVendor.TableMacVendorDao {
    final private RoomDatabase db;
    /**
     * Used by insertAll. A constraint conflict makes the insert statement fail with an exception.
     */
    final private EntityInsertionAdapter<TableMacVendor> insertAbortAdapter;
    /**
     * Used by insert. A conflicting row is skipped without error.
     */
    final private EntityInsertionAdapter<TableMacVendor> insertIgnoreAdapter;

    public TableMacVendor_TableMacVendorDao_Impl(RoomDatabase databaseRecv)
    {
        this.db = databaseRecv;
        this.insertAbortAdapter = new EntityInsertionAdapter<TableMacVendor>(databaseRecv) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL. A new TableMacVendor, whose id starts
                // at 0, therefore inserts NULL into the id column, and for an integer primary key
                // SQLite then picks the value. Any other id is inserted as given.
                return "INSERT OR ABORT INTO `macvendor` (`id`,`brand`,`mac`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final TableMacVendor entity) {
                // Positions follow the column list: 1 is id, 2 is brand, 3 is mac. Null strings
                // are bound as SQL NULL.
                statement.bindLong(1, entity.id);
                if (entity.brand == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.brand);
                }
                if (entity.mac == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.mac);
                }
            }
        };
        this.insertIgnoreAdapter = new EntityInsertionAdapter<TableMacVendor>(databaseRecv) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `macvendor` (`id`,`brand`,`mac`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final TableMacVendor entity) {
                // Same binding as the aborting adapter; only the SQL text differs.
                statement.bindLong(1, entity.id);
                if (entity.brand == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.brand);
                }
                if (entity.mac == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.mac);
                }
            }
        };
    }

    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }

    @Override
    public List<TableMacVendor> getAll() {
        // The query has no filter and no placeholders, so the statement is acquired with an
        // argument count of 0.
        final String sql = "SELECT * FROM macvendor";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
            final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
            final List<TableMacVendor> _result = new ArrayList<TableMacVendor>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TableMacVendor _item;
                final String _tmpBrand;
                if (_cursor.isNull(_cursorIndexOfBrand)) {
                    _tmpBrand = null;
                } else {
                    _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
                }
                final String _tmpMac;
                if (_cursor.isNull(_cursorIndexOfMac)) {
                    _tmpMac = null;
                } else {
                    _tmpMac = _cursor.getString(_cursorIndexOfMac);
                }
                // The constructor needs brand and mac, so id is read and set only after the object
                // exists.
                _item = new TableMacVendor(_tmpBrand,_tmpMac);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    @Override
    public List<TableMacVendor> getItem(String macAddress) {
        // The string must equal mac exactly. A null macAddress binds NULL, which "= NULL" never
        // matches, so the list comes back empty.
        final String sql = "SELECT * FROM macvendor WHERE mac = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        if (macAddress == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, macAddress);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
            final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
            final List<TableMacVendor> _result = new ArrayList<TableMacVendor>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TableMacVendor _item;
                final String _tmpBrand;
                if (_cursor.isNull(_cursorIndexOfBrand)) {
                    _tmpBrand = null;
                } else {
                    _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
                }
                final String _tmpMac;
                if (_cursor.isNull(_cursorIndexOfMac)) {
                    _tmpMac = null;
                } else {
                    _tmpMac = _cursor.getString(_cursorIndexOfMac);
                }
                _item = new TableMacVendor(_tmpBrand,_tmpMac);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    @Override
    public void insert(TableMacVendor macVendor) {
        db.assertNotSuspendingTransaction();
        // The transaction commits only if setTransactionSuccessful runs; otherwise endTransaction
        // in finally rolls it back.
        db.beginTransaction();
        try {
            // A conflicting row is ignored, so the call still completes and commits even when
            // nothing is added.
            insertIgnoreAdapter.insert(macVendor);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insertAll(TableMacVendor... macVendors) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // All rows go in one transaction. If any row conflicts, the exception skips
            // setTransactionSuccessful and endTransaction rolls back every row from this call. For
            // example, with three vendors where the second conflicts, none is kept. An empty array
            // inserts nothing.
            insertAbortAdapter.insert(macVendors);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<TableMacVendor> getItem(int userIds) {
        // The query filters on id, yet the result is still a list.
        final String sql = "SELECT * FROM macvendor WHERE id = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        // The single placeholder is at position 1, and the int is widened to long.
        statement.bindLong(_argIndex, userIds);
        db.assertNotSuspendingTransaction();
        final RoomDatabase _db = db;
        final Cursor _cursor = DBUtil.query(_db, statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
            final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
            final List<TableMacVendor> _result = new ArrayList<TableMacVendor>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TableMacVendor _item;
                final String _tmpBrand;
                if (_cursor.isNull(_cursorIndexOfBrand)) {
                    _tmpBrand = null;
                } else {
                    _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
                }
                final String _tmpMac;
                if (_cursor.isNull(_cursorIndexOfMac)) {
                    _tmpMac = null;
                } else {
                    _tmpMac = _cursor.getString(_cursorIndexOfMac);
                }
                _item = new TableMacVendor(_tmpBrand,_tmpMac);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }
}
