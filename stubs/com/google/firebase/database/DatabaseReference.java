// Stand-in for the Realtime Database's DatabaseReference: a path in the in-memory tree. Writes
// finish at once.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    // Empty path segments are dropped, as the database drops them.
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        // Firebase delivers this later, on the main thread; here the listener runs before this
        // call returns.
        listener.onDataChange(database.snapshot(path));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    public void setValue(Object value, CompletionListener listener) {
        database.write(path, value);
        // Called at once, not after the server confirms the write.
        listener.onComplete(null, this);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
