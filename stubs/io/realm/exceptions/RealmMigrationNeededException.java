// Stand-in for Realm's RealmMigrationNeededException: the stored tables don't match the model
// classes, and no migration (or not enough of one) ran.
package io.realm.exceptions;

public final class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String canonicalRealmPath, String message) {
        // The path joins the message here; Realm keeps it apart for getPath.
        super(message + " (" + canonicalRealmPath + ")");
    }
}
