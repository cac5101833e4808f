/*
 * Concrete Room database behind HighlightLegacyDatabase, at schema version 2, managing the single
 * highlight table. On a fresh file, the open helper creates the table and records an identity
 * hash. It validates the table after a migration and sets up invalidation tracking on every open,
 * before registered callbacks run. highlightDao hands out one lazily built DAO, and clearAllTables
 * deletes all highlights and compacts the file.
 */
package com.welsato.newfigtreebible.persistence._legacy;

import java.util.HashMap;
import java.util.HashSet;

public class HighlightLegacyDatabase_Impl extends HighlightLegacyDatabase {
  private volatile HighlightLegacyDao _highlightLegacyDao;

  @Override
  public HighlightLegacyDao highlightDao() {
    // Unlocked fast path: the field is volatile, and the synchronized block rechecks it so only
    // one DAO is created per database instance.
    if (_highlightLegacyDao != null) {
      return _highlightLegacyDao;
    } else {
      synchronized(this) {
        if(_highlightLegacyDao == null) {
          _highlightLegacyDao = new HighlightLegacyDao_Impl(this);
        }
        return _highlightLegacyDao;
      }
    }
  }

  @Override
  protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
    // The version 2 here must match what MIGRATION_1_2 produces. The two strings closing this
    // constructor are the identity hash, also written by createAllTables, and a legacy hash that
    // Room accepts too.
    final android.arch.persistence.room.RoomOpenHelper _openCallback = new android.arch.persistence.room.RoomOpenHelper(configuration, new android.arch.persistence.room.RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and id is the sole primary key; validateMigration expects
        // exactly this shape.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `highlight` (`id` INTEGER NOT NULL, `book` TEXT NOT NULL, `chapter` TEXT NOT NULL, `verse` TEXT NOT NULL, `color` TEXT NOT NULL, `start` TEXT NOT NULL, `end` TEXT NOT NULL, `highlighted_text` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema hash that Room compares on later opens; OR REPLACE keeps a single row
        // for it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1232edf40a61ab4dc513cd2379ba8aa2\")");
      }

      @Override
      public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Only the highlight table is dropped, and room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `highlight`");
      }

      @Override
      protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callback was added to the builder, which is why it is
        // checked. Callbacks run in the order they were added.
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((android.arch.persistence.room.RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Stores the open handle and initialises change tracking first, then runs each registered
        // callback's onOpen.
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
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsHighlight = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(8);
        // Arguments are name, type, not-null flag and primary-key position. id is at key position
        // 1, and every other column uses 0, meaning it is not a key column.
        _columnsHighlight.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHighlight.put("book", new android.arch.persistence.room.util.TableInfo.Column("book", "TEXT", true, 0));
        _columnsHighlight.put("chapter", new android.arch.persistence.room.util.TableInfo.Column("chapter", "TEXT", true, 0));
        _columnsHighlight.put("verse", new android.arch.persistence.room.util.TableInfo.Column("verse", "TEXT", true, 0));
        _columnsHighlight.put("color", new android.arch.persistence.room.util.TableInfo.Column("color", "TEXT", true, 0));
        _columnsHighlight.put("start", new android.arch.persistence.room.util.TableInfo.Column("start", "TEXT", true, 0));
        _columnsHighlight.put("end", new android.arch.persistence.room.util.TableInfo.Column("end", "TEXT", true, 0));
        _columnsHighlight.put("highlighted_text", new android.arch.persistence.room.util.TableInfo.Column("highlighted_text", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysHighlight = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesHighlight = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        // No foreign keys or indices are expected, so a migrated table that has either fails the
        // comparison below.
        final android.arch.persistence.room.util.TableInfo _infoHighlight = new android.arch.persistence.room.util.TableInfo("highlight", _columnsHighlight, _foreignKeysHighlight, _indicesHighlight);
        final android.arch.persistence.room.util.TableInfo _existingHighlight = android.arch.persistence.room.util.TableInfo.read(_db, "highlight");
        // A mismatch aborts opening with both the expected and the found table descriptions in the
        // message, which is where a faulty migration shows up.
        if (!_infoHighlight.equals(_existingHighlight)) {
          throw new IllegalStateException("Migration didn't properly handle highlight(com.welsato.newfigtreebible.persistence._legacy.HighlightLegacy).\n"
              + " Expected:\n" + _infoHighlight + "\n"
              + " Found:\n" + _existingHighlight);
        }
      }
    }, "1232edf40a61ab4dc513cd2379ba8aa2", "41c961f2c95ce77b8e98b8a7d7f015ca");
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
    // Only writes to highlight are reported to invalidation observers.
    return new android.arch.persistence.room.InvalidationTracker(this, "highlight");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `highlight`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpointing the WAL after the delete moves the changes into the main file. VACUUM runs
      // only outside any enclosing transaction, since SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
