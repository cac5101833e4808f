package com.welsato.newfigtreebible.persistence._legacy;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class BibleDatabase_Impl extends BibleDatabase {
  private volatile BibleLegacyDao _bibleDao;

  @Override
  protected android.arch.b.a.c createOpenHelper(android.arch.b.b.a_2 configuration) {
    // Version 3 here must match the end of MIGRATION_2_3; the first hash passed below must equal
    // the one written into room_master_table.
    final android.arch.b.b.f _openCallback = new android.arch.b.b.f(configuration, new android.arch.b.b.f.a_2(3) {
      @Override
      public void createAllTables(android.arch.b.a.b_2 _db) {
        // Shape must match what MIGRATION_1_2 creates, or validateMigration throws after an
        // upgrade.
        _db.c("CREATE TABLE IF NOT EXISTS `bible` (`id` INTEGER NOT NULL, `completed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4c208cd9479d1e84621a24b1e0351e76\")");
      }

      @Override
      public void dropAllTables(android.arch.b.a.b_2 _db) {
        _db.c("DROP TABLE IF EXISTS `bible`");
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
        // Expected shape of bible: id as not-null INTEGER primary key at position 1, completed as
        // not-null INTEGER outside the key, no foreign keys or indices. Any difference throws with
        // both shapes in the message.
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsBible = new HashMap<String, android.arch.b.b.b.a_2.a_3>(2);
        _columnsBible.put("id", new android.arch.b.b.b.a_2.a_3("id", "INTEGER", true, 1));
        _columnsBible.put("completed", new android.arch.b.b.b.a_2.a_3("completed", "INTEGER", true, 0));
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysBible = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        final HashSet<android.arch.b.b.b.a_2.d> _indicesBible = new HashSet<android.arch.b.b.b.a_2.d>(0);
        final android.arch.b.b.b.a_2 _infoBible = new android.arch.b.b.b.a_2("bible", _columnsBible, _foreignKeysBible, _indicesBible);
        final android.arch.b.b.b.a_2 _existingBible = android.arch.b.b.b.a_2.a(_db, "bible");
        if (!_infoBible.equals(_existingBible)) {
          throw new IllegalStateException("Migration didn't properly handle bible(com.welsato.newfigtreebible.persistence._legacy.Bible).\n"
              + " Expected:\n" + _infoBible + "\n"
              + " Found:\n" + _existingBible);
        }
      }
    }, "4c208cd9479d1e84621a24b1e0351e76", "33f67b11d68699d7d033144e5a4337a2");
    final android.arch.b.a.c.b_2 _sqliteConfig = android.arch.b.a.c.b_2.a(configuration.b)
        .a(configuration.c)
        .a(_openCallback)
        .a();
    final android.arch.b.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected android.arch.b.b.b_2 createInvalidationTracker() {
    return new android.arch.b.b.b_2(this, "bible");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread.
    super.assertNotMainThread();
    final android.arch.b.a.b_2 _db = super.getOpenHelper().a();
    try {
      super.beginTransaction();
      _db.c("DELETE FROM `bible`");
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

  @Override
  public BibleLegacyDao bibleDao() {
    // Lazy, double-checked creation; the volatile field lets the unlocked fast path see a fully
    // built DAO.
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
