/*
 * Room database in noteDb.sqlite, built once per process through the Companion. Its migration
 * rebuilds the note table in four steps: create a new table, copy the rows with createdDate and
 * updateDate renamed to created and updated, drop the old table, and rename the new one into
 * place. Unlike the highlight and bible databases, this builder does not allow main-thread
 * queries.
 */
package com.welsato.newfigtreebible.persistence._legacy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public abstract class NotesLegacyDatabase extends android.arch.persistence.room.RoomDatabase {

  public abstract NoteLegacyDao noteDao();

  public static final NotesLegacyDatabase.Companion Companion = new NotesLegacyDatabase.Companion(null);
  private static volatile NotesLegacyDatabase INSTANCE;
  private static final android.arch.persistence.room.migration.Migration MIGRATION_1_2 = new android.arch.persistence.room.migration.Migration(1, 2) {
    public void migrate(android.arch.persistence.db.SupportSQLiteDatabase database) {
      Intrinsics.checkParameterIsNotNull(database, "database");
      database.execSQL("CREATE TABLE new_note (id INTEGER PRIMARY KEY NOT NULL, title TEXT NOT NULL, content TEXT NOT NULL, created TEXT NOT NULL, updated TEXT NOT NULL)");
      // id is not copied, so every note gets a new id, while title and content keep their values.
      database.execSQL("INSERT INTO new_note (title, content, created, updated) SELECT title, content, createdDate AS created, updateDate AS updated FROM note");
      // The old table has to be dropped before the rename, because the name note must be free for
      // ALTER TABLE RENAME.
      database.execSQL("DROP TABLE note");
      database.execSQL("ALTER TABLE new_note RENAME TO note");
    }
  };

  public static final class Companion {
    public final NotesLegacyDatabase getInstance(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      NotesLegacyDatabase instance = NotesLegacyDatabase.INSTANCE;
      // Double-checked locking on the Companion, so concurrent first calls build only one
      // database.
      if (instance == null) {
        synchronized (this) {
          instance = NotesLegacyDatabase.INSTANCE;
          if (instance == null) {
            instance = this.buildDatabase(context);
            NotesLegacyDatabase.INSTANCE = instance;
          }
        }
      }

      return instance;
    }

    private final NotesLegacyDatabase buildDatabase(Context context) {
      android.arch.persistence.room.RoomDatabase.Builder builder = android.arch.persistence.room.Room.databaseBuilder(context.getApplicationContext(), NotesLegacyDatabase.class, "noteDb.sqlite").addMigrations(this.getMIGRATION_1_2());
      return (NotesLegacyDatabase) builder.build();
    }

    public final android.arch.persistence.room.migration.Migration getMIGRATION_1_2() {
      return NotesLegacyDatabase.MIGRATION_1_2;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }
  }
}
