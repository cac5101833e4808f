/*
 * Room's database class for the old notes store, holding the single note table at schema version
 * 2. The open helper it builds creates the table on first run and validates it after migrations.
 * On open, it stores the database handle and starts the invalidation tracker that drives
 * NoteLegacyDao_Impl's Flowables. noteDao hands out one lazily built DAO bound to this database,
 * and clearAllTables empties note and then compacts the file.
 */
package com.welsato.newfigtreebible.persistence._legacy;

import java.util.HashMap;
import java.util.HashSet;

public class NotesLegacyDatabase_Impl extends NotesLegacyDatabase {
  /**
   * volatile, so a DAO published inside the synchronized block is seen fully built by threads that
   * read it without the lock.
   */
  private volatile NoteLegacyDao _noteLegacyDao;

  @Override
  public void clearAllTables() {
    // Fails fast on the main thread, since the delete, the checkpoint and VACUUM all block on
    // disk.
    super.assertNotMainThread();
    final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Only the rows are removed; the table and its schema stay.
      _db.execSQL("DELETE FROM `note`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends so the write-ahead log can be flushed into the main file
      // before compacting.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
    // Registers note as the one table whose changes trigger re-queries of observers.
    return new android.arch.persistence.room.InvalidationTracker(this, "note");
  }

  @Override
  protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
    // The 2 is the schema version given to the open helper, which runs migrations or
    // createAllTables against it.
    final android.arch.persistence.room.RoomOpenHelper _openCallback = new android.arch.persistence.room.RoomOpenHelper(configuration, new android.arch.persistence.room.RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `note` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `created` TEXT NOT NULL, `updated` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The master table stores the identity hash, which Room checks on open to detect a schema
        // change made without a version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4e20f9fa1bafd49a72a749a62601a0a0\")");
      }

      @Override
      public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Used by destructive migration to drop the table before createAllTables rebuilds it.
        _db.execSQL("DROP TABLE IF EXISTS `note`");
      }

      @Override
      protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Forwards first creation to every callback registered on the builder, in registration
        // order.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // The handle is stored and the tracker set up before user callbacks run, so callbacks that
        // query see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Expected shape of note: every column is NOT NULL, and id has primary key position 1
        // while 0 marks the other columns as outside the key.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsNote = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(5);
        _columnsNote.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNote.put("title", new android.arch.persistence.room.util.TableInfo.Column("title", "TEXT", true, 0));
        _columnsNote.put("content", new android.arch.persistence.room.util.TableInfo.Column("content", "TEXT", true, 0));
        _columnsNote.put("created", new android.arch.persistence.room.util.TableInfo.Column("created", "TEXT", true, 0));
        _columnsNote.put("updated", new android.arch.persistence.room.util.TableInfo.Column("updated", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysNote = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesNote = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoNote = new android.arch.persistence.room.util.TableInfo("note", _columnsNote, _foreignKeysNote, _indicesNote);
        // Reads the actual table from the migrated database; any difference in columns, foreign
        // keys or indices fails the check.
        final android.arch.persistence.room.util.TableInfo _existingNote = android.arch.persistence.room.util.TableInfo.read(_db, "note");
        if (! _infoNote.equals(_existingNote)) {
          // Throwing here aborts the open instead of letting the DAO run against a mismatched
          // table.
          throw new IllegalStateException("Migration didn't properly handle note(com.welsato.newfigtreebible.persistence._legacy.NoteLegacy).\n"
                  + " Expected:\n" + _infoNote + "\n"
                  + " Found:\n" + _existingNote);
        }
      }
    }, "4e20f9fa1bafd49a72a749a62601a0a0", "af1727e7b80ee4626cdd1004d167f0ff");
    // Only the context, file name and callback come from the configuration, so the factory opens
    // the named file with this helper's callback.
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public NoteLegacyDao noteDao() {
    if (_noteLegacyDao != null) {
      return _noteLegacyDao;
    } else {
      synchronized(this) {
        if(_noteLegacyDao == null) {
          _noteLegacyDao = new NoteLegacyDao_Impl(this);
        }
        return _noteLegacyDao;
      }
    }
  }
}
