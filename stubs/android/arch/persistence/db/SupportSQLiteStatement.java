// Stand-in for android.arch.persistence.db.SupportSQLiteStatement (Room 1.1): a compiled statement.
package android.arch.persistence.db;

public interface SupportSQLiteStatement {
    int executeUpdateDelete();
}
