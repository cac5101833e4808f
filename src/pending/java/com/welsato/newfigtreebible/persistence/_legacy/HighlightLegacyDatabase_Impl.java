package com.welsato.newfigtreebible.persistence._legacy;

import java.util.HashMap;
import java.util.HashSet;

public class HighlightLegacyDatabase_Impl extends HighlightLegacyDatabase {
  private volatile HighlightLegacyDao _highlightLegacyDao;

  @Override
  public HighlightLegacyDao highlightDao() {
    // Lazy, double-checked creation; volatile lets the unlocked fast path see a fully built DAO.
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
  protected android.arch.b.a.c createOpenHelper(android.arch.b.b.a_2 configuration) {
    // Version 2 matches the end of MIGRATION_1_2; the first hash below must equal the one written
    // into room_master_table.
    final android.arch.b.b.f _openCallback = new android.arch.b.b.f(configuration, new android.arch.b.b.f.a_2(2) {
      @Override
      public void createAllTables(android.arch.b.a.b_2 _db) {
        // Column order differs from MIGRATION_1_2, with color before start; the expected shape
        // below is keyed by column name, so order does not enter the check.
        _db.c("CREATE TABLE IF NOT EXISTS `highlight` (`id` INTEGER NOT NULL, `book` TEXT NOT NULL, `chapter` TEXT NOT NULL, `verse` TEXT NOT NULL, `color` TEXT NOT NULL, `start` TEXT NOT NULL, `end` TEXT NOT NULL, `highlighted_text` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1232edf40a61ab4dc513cd2379ba8aa2\")");
      }

      @Override
      public void dropAllTables(android.arch.b.a.b_2 _db) {
        _db.c("DROP TABLE IF EXISTS `highlight`");
      }

      @Override
      protected void onCreate(android.arch.b.a.b_2 _db) {
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((android.arch.b.b.d.b_2) mCallbacks.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void onOpen(android.arch.b.a.b_2 _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((android.arch.b.b.d.b_2) mCallbacks.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void validateMigration(android.arch.b.a.b_2 _db) {
        // Expected shape: id as not-null INTEGER primary key at position 1, seven not-null TEXT
        // columns outside the key, no foreign keys or indices. A migrated table with a nullable or
        // differently typed column throws here.
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsHighlight = new HashMap<String, android.arch.b.b.b.a_2.a_3>(8);
        _columnsHighlight.put("id", new android.arch.b.b.b.a_2.a_3("id", "INTEGER", true, 1));
        _columnsHighlight.put("book", new android.arch.b.b.b.a_2.a_3("book", "TEXT", true, 0));
        _columnsHighlight.put("chapter", new android.arch.b.b.b.a_2.a_3("chapter", "TEXT", true, 0));
        _columnsHighlight.put("verse", new android.arch.b.b.b.a_2.a_3("verse", "TEXT", true, 0));
        _columnsHighlight.put("color", new android.arch.b.b.b.a_2.a_3("color", "TEXT", true, 0));
        _columnsHighlight.put("start", new android.arch.b.b.b.a_2.a_3("start", "TEXT", true, 0));
        _columnsHighlight.put("end", new android.arch.b.b.b.a_2.a_3("end", "TEXT", true, 0));
        _columnsHighlight.put("highlighted_text", new android.arch.b.b.b.a_2.a_3("highlighted_text", "TEXT", true, 0));
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysHighlight = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        final HashSet<android.arch.b.b.b.a_2.d> _indicesHighlight = new HashSet<android.arch.b.b.b.a_2.d>(0);
        final android.arch.b.b.b.a_2 _infoHighlight = new android.arch.b.b.b.a_2("highlight", _columnsHighlight, _foreignKeysHighlight, _indicesHighlight);
        final android.arch.b.b.b.a_2 _existingHighlight = android.arch.b.b.b.a_2.a(_db, "highlight");
        // The message carries both shapes so a mismatch can be read from the crash alone.
        if (!_infoHighlight.equals(_existingHighlight)) {
          throw new IllegalStateException("Migration didn't properly handle highlight(com.welsato.newfigtreebible.persistence._legacy.HighlightLegacy).\n"
              + " Expected:\n" + _infoHighlight + "\n"
              + " Found:\n" + _existingHighlight);
        }
      }
    }, "1232edf40a61ab4dc513cd2379ba8aa2", "41c961f2c95ce77b8e98b8a7d7f015ca");
    final android.arch.b.a.c.b_2 _sqliteConfig = android.arch.b.a.c.b_2.a(configuration.b)
        .a(configuration.c)
        .a(_openCallback)
        .a();
    final android.arch.b.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected android.arch.b.b.b_2 createInvalidationTracker() {
    return new android.arch.b.b.b_2(this, "highlight");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread.
    super.assertNotMainThread();
    final android.arch.b.a.b_2 _db = super.getOpenHelper().a();
    try {
      super.beginTransaction();
      _db.c("DELETE FROM `highlight`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends before the checkpoint and VACUUM because SQLite refuses VACUUM inside
      // a transaction.
      super.endTransaction();
      _db.b("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.d()) {
        _db.c("VACUUM");
      }
    }
  }
}
