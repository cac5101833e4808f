// Stand-in for android.arch.persistence.room.RoomDatabase (Room 1.1): the base of the generated
// X_Impl databases, their builder, callbacks and migration container, over android.database.sqlite.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RoomDatabase {
    protected volatile SupportSQLiteDatabase mDatabase;
    // No builder call adds callbacks, so this stays null.
    protected List<Callback> mCallbacks;
    private SupportSQLiteOpenHelper mOpenHelper;
    private final InvalidationTracker mInvalidationTracker;
    private boolean mAllowMainThreadQueries;

    public RoomDatabase() {
        mInvalidationTracker = createInvalidationTracker();
    }

    public void init(DatabaseConfiguration configuration) {
        mOpenHelper = createOpenHelper(configuration);
        mAllowMainThreadQueries = configuration.allowMainThreadQueries;
    }

    protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config);

    protected abstract InvalidationTracker createInvalidationTracker();

    public abstract void clearAllTables();

    public SupportSQLiteOpenHelper getOpenHelper() {
        return mOpenHelper;
    }

    public InvalidationTracker getInvalidationTracker() {
        return mInvalidationTracker;
    }

    protected void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        mInvalidationTracker.internalInit(db);
    }

    public void assertNotMainThread() {
        if (!mAllowMainThreadQueries && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    public Cursor query(SupportSQLiteQuery query) {
        return mOpenHelper.getWritableDatabase().query(query);
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        return mOpenHelper.getWritableDatabase().compileStatement(sql);
    }

    public void beginTransaction() {
        mOpenHelper.getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        mOpenHelper.getWritableDatabase().setTransactionSuccessful();
    }

    // When the outermost transaction ends, the observers of the tables it changed are told.
    public void endTransaction() {
        mOpenHelper.getWritableDatabase().endTransaction();
        if (!mOpenHelper.getWritableDatabase().inTransaction()) {
            mInvalidationTracker.refreshVersionsAsync();
        }
    }

    public static class Builder<T extends RoomDatabase> {
        private final Context mContext;
        private final Class<T> mDatabaseClass;
        private final String mName;
        private final MigrationContainer mMigrationContainer = new MigrationContainer();
        private boolean mAllowMainThreadQueries;

        Builder(Context context, Class<T> klass, String name) {
            mContext = context;
            mDatabaseClass = klass;
            mName = name;
        }

        public Builder<T> addMigrations(Migration... migrations) {
            mMigrationContainer.addMigrations(migrations);
            return this;
        }

        public Builder<T> allowMainThreadQueries() {
            mAllowMainThreadQueries = true;
            return this;
        }

        // The database class's generated X_Impl subclass is the one built.
        @SuppressWarnings("unchecked")
        public T build() {
            T database;
            try {
                // Checks neither the context nor the name, which the real builder rejects when
                // null; a missing _Impl class gives a RuntimeException, as in the library.
                database = (T) Class.forName(mDatabaseClass.getName() + "_Impl", true, mDatabaseClass.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot find implementation for " + mDatabaseClass.getCanonicalName(), e);
            }
            database.init(new DatabaseConfiguration(mContext, mName, new FrameworkSQLiteOpenHelperFactory(),
                    mMigrationContainer, mAllowMainThreadQueries));
            return database;
        }
    }

    public abstract static class Callback {
        public void onCreate(SupportSQLiteDatabase db) {
        }

        public void onOpen(SupportSQLiteDatabase db) {
        }
    }

    public static class MigrationContainer {
        private final List<Migration> mMigrations = new ArrayList<Migration>();

        public void addMigrations(Migration... migrations) {
            // Duplicates with the same start and end are all kept, and the first added wins in
            // findMigrationPath, where the real container keeps the last added.
            mMigrations.addAll(Arrays.asList(migrations));
        }

        // From each version it takes the migration that goes furthest without passing end; null
        // when some version has none.
        public List<Migration> findMigrationPath(int start, int end) {
            List<Migration> path = new ArrayList<Migration>();
            // A start at or above end gives an empty path here, where the real container searches
            // downgrade migrations and can return null.
            while (start < end) {
                Migration next = null;
                for (Migration migration : mMigrations) {
                    if (migration.startVersion == start && migration.endVersion <= end
                            && (next == null || migration.endVersion > next.endVersion)) {
                        next = migration;
                    }
                }
                if (next == null) {
                    return null;
                }
                path.add(next);
                start = next.endVersion;
            }
            return path;
        }
    }
}
