// Stand-in for Room 1.1's android.arch.persistence.db.framework.FrameworkSQLiteDatabase: a
// SupportSQLiteDatabase over an android.database.sqlite.SQLiteDatabase.
package android.arch.persistence.db.framework;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

class FrameworkSQLiteDatabase implements SupportSQLiteDatabase {
    final SQLiteDatabase mDelegate;

    FrameworkSQLiteDatabase(SQLiteDatabase delegate) {
        mDelegate = delegate;
    }

    @Override
    public void execSQL(String sql) {
        mDelegate.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        mDelegate.execSQL(sql, bindArgs);
    }

    @Override
    public Cursor query(String query) {
        return mDelegate.rawQuery(query, null);
    }

    @Override
    public Cursor query(SupportSQLiteQuery query) {
        // Passes no bind arguments, so any arguments the query holds are ignored; the real class
        // binds them through the query's bindTo before running it.
        return mDelegate.rawQuery(query.getSql(), null);
    }

    @Override
    public SupportSQLiteStatement compileStatement(String sql) {
        final SQLiteStatement statement = mDelegate.compileStatement(sql);
        return new SupportSQLiteStatement() {
            @Override
            public int executeUpdateDelete() {
                return statement.executeUpdateDelete();
            }
        };
    }

    @Override
    public int delete(String table, String whereClause, Object[] whereArgs) {
        SQLiteStatement statement = mDelegate.compileStatement("DELETE FROM " + table
                + (whereClause == null || whereClause.isEmpty() ? "" : " WHERE " + whereClause));
        try {
            for (int i = 0; whereArgs != null && i < whereArgs.length; i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, whereArgs[i]);
            }
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    @Override
    public void beginTransaction() {
        mDelegate.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        mDelegate.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        mDelegate.endTransaction();
    }

    @Override
    public boolean inTransaction() {
        return mDelegate.inTransaction();
    }
}
