// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database, not served by the registry).
// An immutable copy of one node of the in-memory tree.
package com.google.firebase.database;

import com.google.gson.Gson;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    // Maps the node onto the public fields of the class.
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(value), valueType);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
