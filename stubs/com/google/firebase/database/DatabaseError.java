// Stand-in for the Realtime Database's DatabaseError. The in-memory tree never refuses a read or a
// write, so none is made.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
