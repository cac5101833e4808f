package com.welsato.newfigtreebible.persistence._legacy;

import a.e.b.g;
import a.e.b.i;

import android.content.Context;

public abstract class BibleDatabase extends android.arch.b.b.d {

  public abstract BibleLegacyDao bibleDao();

  public static final BibleDatabase.Companion Companion = new BibleDatabase.Companion(null);
  private static volatile BibleDatabase INSTANCE;
  /**
   * Version 1 to 2 creates the table and seeds one row with completed set to 1; the null id lets
   * SQLite assign the row id.
   */
  private static final android.arch.b.b.a.a_2 MIGRATION_1_2 = (android.arch.b.b.a.a_2) (new android.arch.b.b.a.a_2(1, 2) {
    public void migrate(android.arch.b.a.b_2 database) {
      i.b(database, "database");
      database.c("CREATE TABLE bible (id INTEGER PRIMARY KEY NOT NULL, completed INTEGER NOT NULL)");
      database.c("INSERT INTO bible VALUES (null, 1)");
    }
  });
  /**
   * Version 2 to 3 empties all four tables; each must already exist or the DELETE fails.
   */
  private static final android.arch.b.b.a.a_2 MIGRATION_2_3 = (android.arch.b.b.a.a_2) (new android.arch.b.b.a.a_2(2, 3) {
    public void migrate(android.arch.b.a.b_2 database) {
      i.b(database, "database");
      database.c("DELETE FROM Greek");
      database.c("DELETE FROM Hebrew");
      database.c("DELETE FROM NKRV");
      database.c("DELETE FROM RNKSV");
      database.a("Greek", null, null);
      database.a("Hebrew", null, null);
      database.a("NKRV", null, null);
      database.a("RNKSV", null, null);
    }
  });

  public static final class Companion {
    public final BibleDatabase getInstance(Context context) {
      i.b(context, "context");
      BibleDatabase instance = BibleDatabase.INSTANCE;
      if (instance == null) {
        // Re-reading INSTANCE under the lock means racing callers build only one database;
        // volatile lets the unlocked read see it fully built.
        synchronized (this) {
          instance = BibleDatabase.INSTANCE;
          if (instance == null) {
            BibleDatabase db = this.buildDatabase(context);
            BibleDatabase.INSTANCE = db;
            i.a(db, "buildDatabase(context).also { INSTANCE = it }");
            instance = db;
          }
        }
      }

      return instance;
    }

    private final BibleDatabase buildDatabase(Context context) {
      // Migrations run 1 to 2, then 2 to 3; the application context keeps a passed Activity out of
      // the singleton.
      android.arch.b.b.d.a_2 builder = android.arch.b.b.c.a(context.getApplicationContext(), BibleDatabase.class, "Bibles.sqlite").a(new android.arch.b.b.a.a_2[]{this.getMIGRATION_1_2(), this.getMIGRATION_2_3()}).a();
      return (BibleDatabase) builder.b();
    }

    public final android.arch.b.b.a.a_2 getMIGRATION_1_2() {
      return BibleDatabase.MIGRATION_1_2;
    }

    public final android.arch.b.b.a.a_2 getMIGRATION_2_3() {
      return BibleDatabase.MIGRATION_2_3;
    }

    private Companion() {
    }

    public Companion(g constructorMarker) {
      this();
    }
  }
}
