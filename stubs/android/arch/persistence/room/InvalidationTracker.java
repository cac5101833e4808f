// Stand-in for android.arch.persistence.room.InvalidationTracker (Room 1.1): temporary triggers mark
// the tables that writes change; after a transaction the observers of those tables are told.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.database.Cursor;

import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class InvalidationTracker {
    private final RoomDatabase mDatabase;
    // A table's id in the log is its index here.
    private final String[] mTableNames;
    private final CopyOnWriteArrayList<Observer> mObservers = new CopyOnWriteArrayList<Observer>();
    private volatile boolean mInitialized;

    public InvalidationTracker(RoomDatabase database, String... tableNames) {
        mDatabase = database;
        mTableNames = new String[tableNames.length];
        for (int i = 0; i < tableNames.length; i++) {
            mTableNames[i] = tableNames[i].toLowerCase(Locale.US);
        }
    }

    void internalInit(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log"
                + " (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
        // Triggers go on every table at init, where the real tracker adds and drops them as tables
        // gain and lose observers.
        for (int id = 0; id < mTableNames.length; id++) {
            db.execSQL("INSERT OR IGNORE INTO room_table_modification_log VALUES(?, 0)", new Object[]{id});
            for (String operation : new String[]{"INSERT", "UPDATE", "DELETE"}) {
                db.execSQL("CREATE TEMP TRIGGER IF NOT EXISTS `room_table_modification_trigger_" + mTableNames[id] + "_"
                        + operation + "` AFTER " + operation + " ON `" + mTableNames[id]
                        + "` BEGIN UPDATE room_table_modification_log SET invalidated = 1 WHERE table_id = " + id + "; END");
            }
        }
        mInitialized = true;
    }

    public void addObserver(Observer observer) {
        // Table names are not checked here, and an unknown one just never matches, where the real
        // tracker throws IllegalArgumentException.
        mObservers.add(observer);
    }

    public void removeObserver(Observer observer) {
        mObservers.remove(observer);
    }

    public void refreshVersionsAsync() {
        if (mInitialized) {
            // Runs on RxJava's io scheduler with no pending-refresh guard, so each call schedules
            // its own pass; the real tracker keeps at most one pending.
            Schedulers.io().scheduleDirect(this::refresh);
        }
    }

    private void refresh() {
        Set<String> invalidated = new HashSet<String>();
        SupportSQLiteDatabase db = mDatabase.getOpenHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.query("SELECT table_id FROM room_table_modification_log WHERE invalidated = 1");
            try {
                while (cursor.moveToNext()) {
                    invalidated.add(mTableNames[cursor.getInt(0)]);
                }
            } finally {
                cursor.close();
            }
            db.execSQL("UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        for (Observer observer : mObservers) {
            Set<String> tables = new HashSet<String>();
            for (String table : observer.mTables) {
                if (invalidated.contains(table.toLowerCase(Locale.US))) {
                    tables.add(table);
                }
            }
            if (!tables.isEmpty()) {
                observer.onInvalidated(tables);
            }
        }
    }

    public abstract static class Observer {
        final String[] mTables;

        protected Observer(String[] tables) {
            mTables = tables;
        }

        public abstract void onInvalidated(Set<String> tables);
    }
}
