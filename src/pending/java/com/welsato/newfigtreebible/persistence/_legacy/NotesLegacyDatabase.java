package com.welsato.newfigtreebible.persistence._legacy;

import a.e.b.g;
import a.e.b.i;

import android.content.Context;

public abstract class NotesLegacyDatabase extends android.arch.b.b.d {

  public abstract NoteLegacyDao noteDao();

  public static final NotesLegacyDatabase.Companion Companion = new NotesLegacyDatabase.Companion(null);
  private static volatile NotesLegacyDatabase INSTANCE;
  /**
   * Version 1 to 2 rebuilds note, renaming createdDate to created and updateDate to updated, and
   * gives every row a new SQLite-assigned id.
   */
  private static final android.arch.b.b.a.a_2 MIGRATION_1_2 = (android.arch.b.b.a.a_2) (new android.arch.b.b.a.a_2(1, 2) {
    public void migrate(android.arch.b.a.b_2 database) {
      i.b(database, "database");
      database.c("CREATE TABLE new_note (id INTEGER PRIMARY KEY NOT NULL, title TEXT NOT NULL, content TEXT NOT NULL, created TEXT NOT NULL, updated TEXT NOT NULL)");
      database.c("INSERT INTO new_note (title, content, created, updated) SELECT title, content, createdDate AS created, updateDate AS updated FROM note");
      // The old table must be dropped before the rename, since the name note is still taken until
      // then.
      database.c("DROP TABLE note");
      database.c("ALTER TABLE new_note RENAME TO note");
    }
  });

  public static final class Companion {
    public final NotesLegacyDatabase getInstance(Context context) {
      i.b(context, "context");
      NotesLegacyDatabase instance = NotesLegacyDatabase.INSTANCE;
      if (instance == null) {
        // Double-checked singleton: the re-read under the lock stops racing callers from building
        // two databases.
        synchronized (this) {
          instance = NotesLegacyDatabase.INSTANCE;
          if (instance == null) {
            NotesLegacyDatabase db = this.buildDatabase(context);
            NotesLegacyDatabase.INSTANCE = db;
            i.a(db, "buildDatabase(context).also { INSTANCE = it }");
            instance = db;
          }
        }
      }

      return instance;
    }

    private final NotesLegacyDatabase buildDatabase(Context context) {
      android.arch.b.b.d.a_2 builder = android.arch.b.b.c.a(context.getApplicationContext(), NotesLegacyDatabase.class, "noteDb.sqlite").a(new android.arch.b.b.a.a_2[]{this.getMIGRATION_1_2()});
      return (NotesLegacyDatabase) builder.b();
    }

    public final android.arch.b.b.a.a_2 getMIGRATION_1_2() {
      return NotesLegacyDatabase.MIGRATION_1_2;
    }

    private Companion() {
    }

    public Companion(g constructorMarker) {
      this();
    }
  }
}
