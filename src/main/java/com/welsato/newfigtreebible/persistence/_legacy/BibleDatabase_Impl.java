/*
 * Concrete Room database behind BibleDatabase, at schema version 3 with one table, bible.
 * createOpenHelper wires up a RoomOpenHelper delegate that creates the schema on a fresh file,
 * checks the table after migrations, and starts change tracking on each open. On later opens, Room
 * compares the identity hash written to room_master_table to catch a changed schema. The DAO is
 * built lazily and shared, and clearAllTables wipes the table.
 */
package com.welsato.newfigtreebible.persistence._legacy;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class BibleDatabase_Impl extends BibleDatabase {
  private volatile BibleLegacyDao _bibleDao;

  @Override
  protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
    // The 3 passed here is the version that migrations must reach. The two strings after the
    // delegate are the expected identity hash and a legacy hash that Room also accepts.
    final android.arch.persistence.room.RoomOpenHelper _openCallback = new android.arch.persistence.room.RoomOpenHelper(configuration, new android.arch.persistence.room.RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bible` (`id` INTEGER NOT NULL, `completed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row holding the hash that Room checks on each later
        // open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4c208cd9479d1e84621a24b1e0351e76\")");
      }

      @Override
      public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `bible`");
      }

      @Override
      protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((android.arch.persistence.room.RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker is initialised before any registered
        // callback's onOpen runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((android.arch.persistence.room.RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsBible = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(2);
        // Column arguments are name, type, not-null flag and primary-key position. Here id is key
        // column 1, and 0 marks completed as not part of the key.
        _columnsBible.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBible.put("completed", new android.arch.persistence.room.util.TableInfo.Column("completed", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysBible = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesBible = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoBible = new android.arch.persistence.room.util.TableInfo("bible", _columnsBible, _foreignKeysBible, _indicesBible);
        final android.arch.persistence.room.util.TableInfo _existingBible = android.arch.persistence.room.util.TableInfo.read(_db, "bible");
        // Runs only after migrations. If the migrated bible table differs from this expected shape
        // in columns, foreign keys or indices, opening fails here rather than on a later query.
        if (!_infoBible.equals(_existingBible)) {
          throw new IllegalStateException("Migration didn't properly handle bible(com.welsato.newfigtreebible.persistence._legacy.BibleProgressLegacy).\n"
              + " Expected:\n" + _infoBible + "\n"
              + " Found:\n" + _existingBible);
        }
      }
    }, "4c208cd9479d1e84621a24b1e0351e76", "33f67b11d68699d7d033144e5a4337a2");
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
    // Only writes to the bible table are reported to invalidation observers.
    return new android.arch.persistence.room.InvalidationTracker(this, "bible");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `bible`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes pending pages back to the main
      // file. VACUUM then runs only when no outer transaction is open, because SQLite refuses
      // VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BibleLegacyDao bibleDao() {
    // Double-checked lazy creation, locked on this database instance. The field is volatile, so
    // the unlocked read sees a finished DAO.
    if (_bibleDao != null) {
      return _bibleDao;
    } else {
      synchronized(this) {
        if(_bibleDao == null) {
          _bibleDao = new BibleLegacyDao_Impl(this);
        }
        return _bibleDao;
      }
    }
  }
}
