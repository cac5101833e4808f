/*
 * Room database in the file HighlightLineTable.db, built once per process and shared through the
 * Companion, with queries allowed on the main thread. Its only migration, 1 to 2, creates the
 * highlight table. It fills that table by copying the same set of columns out of four tables:
 * nkrv, rnksv, greek and hebrew. The generated subclass declares version 2 and checks the migrated
 * table.
 */
package com.welsato.newfigtreebible.persistence._legacy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public abstract class HighlightLegacyDatabase extends android.arch.persistence.room.RoomDatabase {

  public abstract HighlightLegacyDao highlightDao();

  public static final HighlightLegacyDatabase.Companion Companion = new HighlightLegacyDatabase.Companion(null);
  private static volatile HighlightLegacyDatabase INSTANCE;
  private static final android.arch.persistence.room.migration.Migration MIGRATION_1_2 = new android.arch.persistence.room.migration.Migration(1, 2) {
    public void migrate(android.arch.persistence.db.SupportSQLiteDatabase database) {
      Intrinsics.checkParameterIsNotNull(database, "database");
      database.execSQL("CREATE TABLE highlight (id INTEGER PRIMARY KEY NOT NULL, book TEXT NOT NULL, chapter TEXT NOT NULL, verse TEXT NOT NULL, start TEXT NOT NULL, end TEXT NOT NULL, color TEXT NOT NULL, highlighted_text TEXT NOT NULL)");
      // id is left out of each copy, so copied rows receive new ids. The column order here differs
      // from the generated create statement, but the post-migration check compares columns by
      // name, so this does not matter.
      database.execSQL("INSERT INTO highlight (book, chapter, verse, start, end, color, highlighted_text) SELECT book, chapter, verse, start, end, color, highlighted_text FROM nkrv");
      database.execSQL("INSERT INTO highlight (book, chapter, verse, start, end, color, highlighted_text) SELECT book, chapter, verse, start, end, color, highlighted_text FROM rnksv");
      database.execSQL("INSERT INTO highlight (book, chapter, verse, start, end, color, highlighted_text) SELECT book, chapter, verse, start, end, color, highlighted_text FROM greek");
      // The four source tables are not dropped, so their rows remain next to the copies.
      database.execSQL("INSERT INTO highlight (book, chapter, verse, start, end, color, highlighted_text) SELECT book, chapter, verse, start, end, color, highlighted_text FROM hebrew");
    }
  };

  public static final class Companion {
    public final HighlightLegacyDatabase getInstance(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      HighlightLegacyDatabase instance = HighlightLegacyDatabase.INSTANCE;
      // Double-checked locking on the Companion. The volatile INSTANCE lets the unlocked read see
      // a finished database.
      if (instance == null) {
        synchronized (this) {
          instance = HighlightLegacyDatabase.INSTANCE;
          if (instance == null) {
            instance = this.buildDatabase(context);
            HighlightLegacyDatabase.INSTANCE = instance;
          }
        }
      }

      return instance;
    }

    private final HighlightLegacyDatabase buildDatabase(Context context) {
      // The application context keeps the shared instance from holding the caller's context. A
      // file still at version 1 is upgraded by MIGRATION_1_2.
      android.arch.persistence.room.RoomDatabase.Builder builder = android.arch.persistence.room.Room.databaseBuilder(context.getApplicationContext(), HighlightLegacyDatabase.class, "HighlightLineTable.db").addMigrations(this.getMIGRATION_1_2()).allowMainThreadQueries();
      return (HighlightLegacyDatabase) builder.build();
    }

    public final android.arch.persistence.room.migration.Migration getMIGRATION_1_2() {
      return HighlightLegacyDatabase.MIGRATION_1_2;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }
  }
}
