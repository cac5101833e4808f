// Stand-in for the Realtime Database's DatabaseException: a value that can't be read as asked.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    DatabaseException(String message) {
        super(message);
    }
}
