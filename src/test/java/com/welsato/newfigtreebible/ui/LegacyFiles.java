package com.welsato.newfigtreebible.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

/** Legacy Room files written with plain SQLite, in the schema and version the _Impl classes expect. */
public final class LegacyFiles {
    private LegacyFiles() {
    }

    public static SQLiteDatabase legacyFile(Context context, String name, String identityHash, String table) {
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
