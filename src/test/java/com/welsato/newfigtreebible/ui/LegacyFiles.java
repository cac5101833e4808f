package com.welsato.newfigtreebible.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

/** Legacy Room files written with plain SQLite, in the schema and version the _Impl classes expect. */
public final class LegacyFiles {
    private LegacyFiles() {
    }

    /** The legacy notes file, noteDb.sqlite, with its note table empty. */
    public static SQLiteDatabase legacyNotes(Context context) {
        return legacyFile(context, "noteDb.sqlite", "4e20f9fa1bafd49a72a749a62601a0a0",
                "CREATE TABLE `note` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL,"
                        + " `created` TEXT NOT NULL, `updated` TEXT NOT NULL, PRIMARY KEY(`id`))");
    }

    /** The legacy highlights file, HighlightLineTable.db, with its highlight table empty. */
    public static SQLiteDatabase legacyHighlights(Context context) {
        return legacyFile(context, "HighlightLineTable.db", "1232edf40a61ab4dc513cd2379ba8aa2",
                "CREATE TABLE `highlight` (`id` INTEGER NOT NULL, `book` TEXT NOT NULL, `chapter` TEXT NOT NULL,"
                        + " `verse` TEXT NOT NULL, `color` TEXT NOT NULL, `start` TEXT NOT NULL, `end` TEXT NOT NULL,"
                        + " `highlighted_text` TEXT NOT NULL, PRIMARY KEY(`id`))");
    }

    private static SQLiteDatabase legacyFile(Context context, String name, String identityHash, String table) {
        SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        db.execSQL(table);
        db.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT INTO room_master_table (id, identity_hash) VALUES (?, ?)", new Object[]{42, identityHash});
        db.setVersion(2);
        return db;
    }

    /** Forgets the singletons (databases, Firebase stand-ins) that would stay on an earlier test's files and accounts. */
    public static void forget(Class<?>... singletons) throws Exception {
        for (Class<?> single : singletons) {
            Field instance = single.getDeclaredField(single.getName().contains("firebase") ? "instance" : "INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
