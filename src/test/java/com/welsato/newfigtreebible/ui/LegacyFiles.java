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
        // The identity hash must match the one in Room's generated code, or Room rejects the file.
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

    /** Both legacy files, holding one note and one highlight (Psalm 23:1, colour 7). */
    public static void legacyPsalm23(Context context) {
        SQLiteDatabase notes = legacyNotes(context);
        // Dates are stored as yyyy/MM/dd HH:mm:ss text.
        notes.execSQL("INSERT INTO note (title, content, created, updated) VALUES (?, ?, ?, ?)",
                new Object[]{"Psalm 23", "The Lord is my shepherd", "2018/05/01 10:30:00", "2018/06/02 11:00:00"});
        SQLiteDatabase highlights = legacyHighlights(context);
        highlights.execSQL("INSERT INTO highlight (book, chapter, verse, color, start, end, highlighted_text) VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{"19", "23", "1", "7", "0", "10", "The Lord"});
        notes.close();
        highlights.close();
    }

    /**
     * Room opens the file only if its user_version and the identity_hash in row 42 of
     * room_master_table match what it expects. Otherwise it migrates or throws.
     */
    private static SQLiteDatabase legacyFile(Context context, String name, String identityHash, String table) {
        // An existing file is reused, so a second call with the same name fails on CREATE TABLE.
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
            // Firebase classes hold their singleton in "instance" and the other classes in
            // "INSTANCE". A class without that field throws NoSuchFieldException.
            Field instance = single.getDeclaredField(single.getName().contains("firebase") ? "instance" : "INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
