// Stand-in for android.arch.persistence.room.RoomSQLiteQuery (Room 1.1): the query a generated DAO
// runs. The DAOs here bind no arguments.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteQuery;

public class RoomSQLiteQuery implements SupportSQLiteQuery {
    private final String mQuery;

    private RoomSQLiteQuery(String query) {
        mQuery = query;
    }

    public static RoomSQLiteQuery acquire(String query, int argumentCount) {
        // argumentCount is ignored; the library sizes the bind slots by it.
        return new RoomSQLiteQuery(query);
    }

    @Override
    public String getSql() {
        return mQuery;
    }

    // Queries are not pooled, so there is nothing to give back.
    public void release() {
    }
}
