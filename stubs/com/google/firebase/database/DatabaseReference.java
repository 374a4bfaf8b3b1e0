// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database, not served by the registry).
// A path into the in-memory tree of its FirebaseDatabase stand-in.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    // The listener gets the current value at once, then every change of this node.
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    // The listener gets no more values of this node.
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    // Writes (null removes) the node; the listeners of the node, its ancestors and descendants are notified.
    public void setValue(Object value) {
        database.setValue(path, value);
    }
}
