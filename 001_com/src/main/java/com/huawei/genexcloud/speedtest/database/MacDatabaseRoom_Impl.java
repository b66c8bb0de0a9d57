/*
 * Implements a Room database over four lookup tables: MAC vendors, LTE frequency bands, carriers
 * and NR frequency bands. createOpenHelper wraps a delegate that creates, drops, validates and
 * opens the schema, and RoomOpenHelper calls that delegate as the database file is created,
 * upgraded or opened. onOpen stores the live connection and starts the invalidation tracker, which
 * watches the same four table names. Each DAO is created lazily on first request, and one instance
 * is then shared. clearAllTables empties every table in one transaction, then checkpoints the
 * write-ahead log and vacuums the file.
 */
package com.huawei.genexcloud.speedtest.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MacDatabaseRoom_Impl extends MacDatabaseRoom {
  /**
   * Each DAO field starts null and is filled once by its accessor below; volatile lets a thread
   * that reads it without the lock see a fully constructed DAO.
   */
  private volatile TableMacVendor.TableMacVendorDao _tableMacVendorDao;

  private volatile TableLtefreq.LteFreqDao _lteFreqDao;

  private volatile TableCarrier.CarrierTableDao _carrierTableDao;

  private volatile TableNrArfcn.NrArfcnTableDao _nrArfcnTableDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 6 is the schema version; the two hash strings after the delegate are the identity hash
    // and legacy hash that RoomOpenHelper compares with the hash stored in room_master_table to
    // decide whether the on-disk schema matches.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes this a no-op for a table that is already present, so running
        // createAllTables again after a partial create does not fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `macvendor` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `brand` TEXT, `mac` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ltefreq` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `band` INTEGER NOT NULL, `duplexMode` TEXT NOT NULL, `dlEarfcnMin` INTEGER NOT NULL, `dlEarfcnMax` INTEGER NOT NULL, `ulEarfcnMin` INTEGER NOT NULL, `ulEarfcnMax` INTEGER NOT NULL, `dlFreqMin` REAL NOT NULL, `dlFreqMax` REAL NOT NULL, `ulFreqMin` REAL NOT NULL, `ulFreqMax` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `carrierTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `country` TEXT NOT NULL, `carrierName` TEXT NOT NULL, `carrierNumber` TEXT NOT NULL)");
        // Unlike the other three tables, nrfreq has no autoincrement id; band itself is the
        // primary key, so each band value can appear in only one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `nrfreq` (`band` INTEGER NOT NULL, `duplexMode` TEXT NOT NULL, `dlFreqMin` INTEGER NOT NULL, `dlFreqMax` INTEGER NOT NULL, `ulFreqMin` INTEGER NOT NULL, `ulFreqMax` INTEGER NOT NULL, `freq` INTEGER NOT NULL, `dlEarfcnMin` REAL NOT NULL, `dlEarfcnMax` REAL NOT NULL, `ulEarfcnMin` REAL NOT NULL, `ulEarfcnMax` REAL NOT NULL, `stepSize` REAL NOT NULL, `fRaster` REAL NOT NULL, PRIMARY KEY(`band`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash lives in a single row with the fixed id 42; INSERT OR REPLACE
        // overwrites that row instead of adding another one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c5e7353a3ec1e8970701f9979b03293')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `macvendor`");
        _db.execSQL("DROP TABLE IF EXISTS `ltefreq`");
        _db.execSQL("DROP TABLE IF EXISTS `carrierTable`");
        _db.execSQL("DROP TABLE IF EXISTS `nrfreq`");
        // After the drops, each registered callback is told that a destructive migration took
        // place; mCallbacks is null when none were registered, hence the check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Only user callbacks run here; the tables themselves are built in createAllTables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before tracker setup and before user callbacks run, so the base
        // class already holds an open database when they execute.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Nothing has to be prepared before a migration for this schema.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text-search sync triggers once a migration has finished.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column is given as name, SQL type, not-null flag, position in the primary key (1
        // for the key column, 0 otherwise), default value (none) and created-from-entity flag. The
        // expected TableInfo is then compared with what TableInfo.read finds in the database.
        final HashMap<String, TableInfo.Column> _columnsMacvendor = new HashMap<String, TableInfo.Column>(3);
        _columnsMacvendor.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMacvendor.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, 1));
        _columnsMacvendor.put("mac", new TableInfo.Column("mac", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMacvendor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMacvendor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMacvendor = new TableInfo("macvendor", _columnsMacvendor, _foreignKeysMacvendor, _indicesMacvendor);
        final TableInfo _existingMacvendor = TableInfo.read(_db, "macvendor");
        // The first table that differs ends validation with a failure that prints the expected and
        // found layouts, so later tables are not checked.
        if (! _infoMacvendor.equals(_existingMacvendor)) {
          return new RoomOpenHelper.ValidationResult(false, "macvendor(com.huawei.genexcloud.speedtest.database.TableMacVendor).\n"
                  + " Expected:\n" + _infoMacvendor + "\n"
                  + " Found:\n" + _existingMacvendor);
        }
        // The eleven ltefreq columns are all NOT NULL. The EARFCN bounds are INTEGER and the
        // frequency bounds are REAL, which matches the CREATE statement above.
        final HashMap<String, TableInfo.Column> _columnsLtefreq = new HashMap<String, TableInfo.Column>(11);
        _columnsLtefreq.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLtefreq.put("band", new TableInfo.Column("band", "INTEGER", true, 0, null, 1));
        _columnsLtefreq.put("duplexMode", new TableInfo.Column("duplexMode", "TEXT", true, 0, null, 1));
        _columnsLtefreq.put("dlEarfcnMin", new TableInfo.Column("dlEarfcnMin", "INTEGER", true, 0, null, 1));
        _columnsLtefreq.put("dlEarfcnMax", new TableInfo.Column("dlEarfcnMax", "INTEGER", true, 0, null, 1));
        _columnsLtefreq.put("ulEarfcnMin", new TableInfo.Column("ulEarfcnMin", "INTEGER", true, 0, null, 1));
        _columnsLtefreq.put("ulEarfcnMax", new TableInfo.Column("ulEarfcnMax", "INTEGER", true, 0, null, 1));
        _columnsLtefreq.put("dlFreqMin", new TableInfo.Column("dlFreqMin", "REAL", true, 0, null, 1));
        _columnsLtefreq.put("dlFreqMax", new TableInfo.Column("dlFreqMax", "REAL", true, 0, null, 1));
        _columnsLtefreq.put("ulFreqMin", new TableInfo.Column("ulFreqMin", "REAL", true, 0, null, 1));
        _columnsLtefreq.put("ulFreqMax", new TableInfo.Column("ulFreqMax", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLtefreq = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLtefreq = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLtefreq = new TableInfo("ltefreq", _columnsLtefreq, _foreignKeysLtefreq, _indicesLtefreq);
        final TableInfo _existingLtefreq = TableInfo.read(_db, "ltefreq");
        if (! _infoLtefreq.equals(_existingLtefreq)) {
          return new RoomOpenHelper.ValidationResult(false, "ltefreq(com.huawei.genexcloud.speedtest.database.TableLtefreq).\n"
                  + " Expected:\n" + _infoLtefreq + "\n"
                  + " Found:\n" + _existingLtefreq);
        }
        final HashMap<String, TableInfo.Column> _columnsCarrierTable = new HashMap<String, TableInfo.Column>(4);
        _columnsCarrierTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCarrierTable.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, 1));
        _columnsCarrierTable.put("carrierName", new TableInfo.Column("carrierName", "TEXT", true, 0, null, 1));
        _columnsCarrierTable.put("carrierNumber", new TableInfo.Column("carrierNumber", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCarrierTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCarrierTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCarrierTable = new TableInfo("carrierTable", _columnsCarrierTable, _foreignKeysCarrierTable, _indicesCarrierTable);
        final TableInfo _existingCarrierTable = TableInfo.read(_db, "carrierTable");
        if (! _infoCarrierTable.equals(_existingCarrierTable)) {
          return new RoomOpenHelper.ValidationResult(false, "carrierTable(com.huawei.genexcloud.speedtest.database.TableCarrier).\n"
                  + " Expected:\n" + _infoCarrierTable + "\n"
                  + " Found:\n" + _existingCarrierTable);
        }
        // In nrfreq the type pattern is the reverse of ltefreq: the frequency bounds and freq are
        // INTEGER, while the EARFCN bounds, stepSize and fRaster are REAL. band is primary key
        // position 1.
        final HashMap<String, TableInfo.Column> _columnsNrfreq = new HashMap<String, TableInfo.Column>(13);
        _columnsNrfreq.put("band", new TableInfo.Column("band", "INTEGER", true, 1, null, 1));
        _columnsNrfreq.put("duplexMode", new TableInfo.Column("duplexMode", "TEXT", true, 0, null, 1));
        _columnsNrfreq.put("dlFreqMin", new TableInfo.Column("dlFreqMin", "INTEGER", true, 0, null, 1));
        _columnsNrfreq.put("dlFreqMax", new TableInfo.Column("dlFreqMax", "INTEGER", true, 0, null, 1));
        _columnsNrfreq.put("ulFreqMin", new TableInfo.Column("ulFreqMin", "INTEGER", true, 0, null, 1));
        _columnsNrfreq.put("ulFreqMax", new TableInfo.Column("ulFreqMax", "INTEGER", true, 0, null, 1));
        _columnsNrfreq.put("freq", new TableInfo.Column("freq", "INTEGER", true, 0, null, 1));
        _columnsNrfreq.put("dlEarfcnMin", new TableInfo.Column("dlEarfcnMin", "REAL", true, 0, null, 1));
        _columnsNrfreq.put("dlEarfcnMax", new TableInfo.Column("dlEarfcnMax", "REAL", true, 0, null, 1));
        _columnsNrfreq.put("ulEarfcnMin", new TableInfo.Column("ulEarfcnMin", "REAL", true, 0, null, 1));
        _columnsNrfreq.put("ulEarfcnMax", new TableInfo.Column("ulEarfcnMax", "REAL", true, 0, null, 1));
        _columnsNrfreq.put("stepSize", new TableInfo.Column("stepSize", "REAL", true, 0, null, 1));
        _columnsNrfreq.put("fRaster", new TableInfo.Column("fRaster", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNrfreq = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNrfreq = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNrfreq = new TableInfo("nrfreq", _columnsNrfreq, _foreignKeysNrfreq, _indicesNrfreq);
        final TableInfo _existingNrfreq = TableInfo.read(_db, "nrfreq");
        if (! _infoNrfreq.equals(_existingNrfreq)) {
          return new RoomOpenHelper.ValidationResult(false, "nrfreq(com.huawei.genexcloud.speedtest.database.TableNrArfcn).\n"
                  + " Expected:\n" + _infoNrfreq + "\n"
                  + " Found:\n" + _existingNrfreq);
        }
        // Reached only when all four tables matched their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5c5e7353a3ec1e8970701f9979b03293", "32148f5ec0249028faad2355f5a990b6");
    // The name comes from the Room configuration; with a null name the SQLite helper opens an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the actual helper, so Room can be given a
    // different SQLite implementation without changing this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no full-text shadow tables or views, so both maps are empty and only the four
    // listed tables are tracked for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "macvendor","ltefreq","carrierTable","nrfreq");
  }

  @Override
  public void clearAllTables() {
    // Room throws here when this is called on the main thread and main-thread queries are not
    // allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes share one transaction: either every table is emptied, or, if a delete
      // throws, none of them is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `macvendor`");
      _db.execSQL("DELETE FROM `ltefreq`");
      _db.execSQL("DELETE FROM `carrierTable`");
      _db.execSQL("DELETE FROM `nrfreq`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, even after a failed delete. The full checkpoint writes the log back
      // into the main file before VACUUM rebuilds it and releases the freed pages.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside an open transaction, so it is skipped while an outer transaction
      // on this connection is still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converter classes its implementation reports needing;
    // Room checks these against the converters supplied when the database is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TableMacVendor.TableMacVendorDao.class, TableMacVendor_TableMacVendorDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TableLtefreq.LteFreqDao.class, TableLtefreq_LteFreqDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TableCarrier.CarrierTableDao.class, TableCarrier_CarrierTableDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TableNrArfcn.NrArfcnTableDao.class, TableNrArfcn_NrArfcnTableDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration specs are declared.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations exist, so upgrades between schema versions depend on migrations
    // supplied in the database configuration.
    return Arrays.asList();
  }

  @Override
  public TableMacVendor.TableMacVendorDao vendorDao() {
    // This is double-checked lazy creation. The unlocked read serves the common case, and the
    // second check under the lock keeps two racing threads from building two DAOs. All four
    // accessors lock on this same instance.
    if (_tableMacVendorDao != null) {
      return _tableMacVendorDao;
    } else {
      synchronized(this) {
        if(_tableMacVendorDao == null) {
          // The DAO is built with this database instance, so it works against the connection this
          // class opens.
          _tableMacVendorDao = new TableMacVendor_TableMacVendorDao_Impl(this);
        }
        return _tableMacVendorDao;
      }
    }
  }

  @Override
  public TableLtefreq.LteFreqDao lteFreqDao() {
    if (_lteFreqDao != null) {
      return _lteFreqDao;
    } else {
      synchronized(this) {
        if(_lteFreqDao == null) {
          // This follows the same double-checked pattern as vendorDao, and the LTE frequency DAO
          // is created at most once.
          _lteFreqDao = new TableLtefreq_LteFreqDao_Impl(this);
        }
        return _lteFreqDao;
      }
    }
  }

  @Override
  public TableCarrier.CarrierTableDao carrierTableDao() {
    if (_carrierTableDao != null) {
      return _carrierTableDao;
    } else {
      synchronized(this) {
        if(_carrierTableDao == null) {
          // The carrier DAO is created once under the shared lock and then returned without
          // locking.
          _carrierTableDao = new TableCarrier_CarrierTableDao_Impl(this);
        }
        return _carrierTableDao;
      }
    }
  }

  @Override
  public TableNrArfcn.NrArfcnTableDao nrArfcnTableDao() {
    if (_nrArfcnTableDao != null) {
      return _nrArfcnTableDao;
    } else {
      synchronized(this) {
        if(_nrArfcnTableDao == null) {
          // The NR frequency DAO follows the same pattern; once it is set, every later call
          // returns this one instance.
          _nrArfcnTableDao = new TableNrArfcn_NrArfcnTableDao_Impl(this);
        }
        return _nrArfcnTableDao;
      }
    }
  }
}
