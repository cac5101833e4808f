package com.welsato.newfigtreebible.persistence._legacy;

import a.e.b.g;
import a.e.b.i;

import android.content.Context;

public abstract class HighlightLegacyDatabase extends android.arch.b.b.d {

  public abstract HighlightLegacyDao highlightDao();

  public static final HighlightLegacyDatabase.Companion Companion = new HighlightLegacyDatabase.Companion(null);
  private static volatile HighlightLegacyDatabase INSTANCE;
  /**
   * Version 1 to 2 merges highlights from nkrv, rnksv, greek and hebrew into one table; all four
   * must exist with these seven columns.
   */
  private static final android.arch.b.b.a.a_2 MIGRATION_1_2 = (android.arch.b.b.a.a_2) (new android.arch.b.b.a.a_2(1, 2) {
    public void migrate(android.arch.b.a.b_2 database) {
      i.b(database, "database");
      database.c("CREATE TABLE highlight (id INTEGER PRIMARY KEY NOT NULL, book TEXT NOT NULL, chapter TEXT NOT NULL, verse TEXT NOT NULL, start TEXT NOT NULL, end TEXT NOT NULL, color TEXT NOT NULL, highlighted_text TEXT NOT NULL)");
      // id is left out so SQLite assigns new ids; rows get them in this order, nkrv first.
      database.c("INSERT INTO highlight (book, chapter, verse, start, end, color, highlighted_text) SELECT book, chapter, verse, start, end, color, highlighted_text FROM nkrv");
      database.c("INSERT INTO highlight (book, chapter, verse, start, end, color, highlighted_text) SELECT book, chapter, verse, start, end, color, highlighted_text FROM rnksv");
      database.c("INSERT INTO highlight (book, chapter, verse, start, end, color, highlighted_text) SELECT book, chapter, verse, start, end, color, highlighted_text FROM greek");
      database.c("INSERT INTO highlight (book, chapter, verse, start, end, color, highlighted_text) SELECT book, chapter, verse, start, end, color, highlighted_text FROM hebrew");
    }
  });

  public static final class Companion {
    public final HighlightLegacyDatabase getInstance(Context context) {
      i.b(context, "context");
      HighlightLegacyDatabase instance = HighlightLegacyDatabase.INSTANCE;
      if (instance == null) {
        // Same double-checked singleton as the other legacy databases; the second read under the
        // lock stops a second build.
        synchronized (this) {
          instance = HighlightLegacyDatabase.INSTANCE;
          if (instance == null) {
            HighlightLegacyDatabase db = this.buildDatabase(context);
            HighlightLegacyDatabase.INSTANCE = db;
            i.a(db, "buildDatabase(context).also { INSTANCE = it }");
            instance = db;
          }
        }
      }

      return instance;
    }

    private final HighlightLegacyDatabase buildDatabase(Context context) {
      // Opens HighlightLineTable.db from the application context with the single 1 to 2 migration.
      android.arch.b.b.d.a_2 builder = android.arch.b.b.c.a(context.getApplicationContext(), HighlightLegacyDatabase.class, "HighlightLineTable.db").a(new android.arch.b.b.a.a_2[]{this.getMIGRATION_1_2()}).a();
      return (HighlightLegacyDatabase) builder.b();
    }

    public final android.arch.b.b.a.a_2 getMIGRATION_1_2() {
      return HighlightLegacyDatabase.MIGRATION_1_2;
    }

    private Companion() {
    }

    public Companion(g constructorMarker) {
      this();
    }
  }
}
