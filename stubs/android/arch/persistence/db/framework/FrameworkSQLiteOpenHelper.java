// Stand-in for Room 1.1's android.arch.persistence.db.framework.FrameworkSQLiteOpenHelper: a
// SupportSQLiteOpenHelper over an android.database.sqlite.SQLiteOpenHelper that hands its calls
// to the configured callback.
package android.arch.persistence.db.framework;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class FrameworkSQLiteOpenHelper implements SupportSQLiteOpenHelper {
    private final SQLiteOpenHelper mDelegate;
    private FrameworkSQLiteDatabase mWrapped;

    FrameworkSQLiteOpenHelper(Configuration configuration) {
        final Callback callback = configuration.callback;
        // Overrides only create, upgrade and open. The real helper also hands configure, downgrade
        // and corruption to the callback.
        mDelegate = new SQLiteOpenHelper(configuration.context, configuration.name, null, callback.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                callback.onOpen(wrap(db));
            }
        };
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        return wrap(mDelegate.getWritableDatabase());
    }

    // One wrapper per connection, so the callbacks and the callers see the same object.
    private synchronized FrameworkSQLiteDatabase wrap(SQLiteDatabase db) {
        if (mWrapped == null || mWrapped.mDelegate != db) {
            mWrapped = new FrameworkSQLiteDatabase(db);
        }
        return mWrapped;
    }
}
