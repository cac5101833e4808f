// Stand-in for android.arch.persistence.db.SupportSQLiteQuery (Room 1.1): a query the database runs.
package android.arch.persistence.db;

public interface SupportSQLiteQuery {
    String getSql();
}
