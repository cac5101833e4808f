/*
 * Room database stored in the file Bibles.sqlite, built once per process and shared through the
 * Companion. Two migrations bring an older file up one step at a time. The 1 to 2 step creates the
 * bible table with one seeded row, and the 2 to 3 step deletes every row from four text tables.
 * Callers get the instance from Companion.getInstance and reach data through the DAO it returns.
 */
package com.welsato.newfigtreebible.persistence._legacy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public abstract class BibleDatabase extends android.arch.persistence.room.RoomDatabase {

  public abstract BibleLegacyDao bibleDao();

  public static final BibleDatabase.Companion Companion = new BibleDatabase.Companion(null);
  /**
   * Volatile, so a thread that reads it outside the lock in getInstance sees a fully built
   * database once another thread has stored it.
   */
  private static volatile BibleDatabase INSTANCE;
  private static final android.arch.persistence.room.migration.Migration MIGRATION_1_2 = new android.arch.persistence.room.migration.Migration(1, 2) {
    public void migrate(android.arch.persistence.db.SupportSQLiteDatabase database) {
      Intrinsics.checkParameterIsNotNull(database, "database");
      database.execSQL("CREATE TABLE bible (id INTEGER PRIMARY KEY NOT NULL, completed INTEGER NOT NULL)");
      // Seeds a single row whose completed column is 1, so the new table is not empty after this
      // step.
      database.execSQL("INSERT INTO bible VALUES (null, 1)");
    }
  };
  private static final android.arch.persistence.room.migration.Migration MIGRATION_2_3 = new android.arch.persistence.room.migration.Migration(2, 3) {
    public void migrate(android.arch.persistence.db.SupportSQLiteDatabase database) {
      Intrinsics.checkParameterIsNotNull(database, "database");
      // The DELETE statements and the delete calls below all run without a where clause, so every
      // row goes while the tables and their schema stay.
      database.execSQL("DELETE FROM Greek");
      database.execSQL("DELETE FROM Hebrew");
      database.execSQL("DELETE FROM NKRV");
      database.execSQL("DELETE FROM RNKSV");
      database.delete("Greek", null, null);
      database.delete("Hebrew", null, null);
      database.delete("NKRV", null, null);
      database.delete("RNKSV", null, null);
    }
  };

  public static final class Companion {
    public final BibleDatabase getInstance(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      BibleDatabase instance = BibleDatabase.INSTANCE;
      // The first check skips locking once the database is built; the second check, inside the
      // lock, stops two threads that both saw null from building two databases.
      if (instance == null) {
        synchronized (this) {
          instance = BibleDatabase.INSTANCE;
          if (instance == null) {
            instance = this.buildDatabase(context);
            BibleDatabase.INSTANCE = instance;
          }
        }
      }

      return instance;
    }

    private final BibleDatabase buildDatabase(Context context) {
      // The application context keeps the singleton from holding on to the caller's context. Room
      // applies the registered migrations in sequence from the file's stored version.
      android.arch.persistence.room.RoomDatabase.Builder builder = android.arch.persistence.room.Room.databaseBuilder(context.getApplicationContext(), BibleDatabase.class, "Bibles.sqlite").addMigrations(this.getMIGRATION_1_2(), this.getMIGRATION_2_3()).allowMainThreadQueries();
      return (BibleDatabase) builder.build();
    }

    public final android.arch.persistence.room.migration.Migration getMIGRATION_1_2() {
      return BibleDatabase.MIGRATION_1_2;
    }

    public final android.arch.persistence.room.migration.Migration getMIGRATION_2_3() {
      return BibleDatabase.MIGRATION_2_3;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }
  }
}
