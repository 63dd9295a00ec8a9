// Stand-in for the Firebase realtime database's reference (see FirebaseDatabase): writes go
// into the in-memory tree, and success is reported through a real play-services Task.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Writes each key of values as a child of this path. */
    @SuppressWarnings("unchecked")
    public Task<Void> updateChildren(Map<String, Object> values) {
        synchronized (database) {
            Map<String, Object> node = database.root;
            for (String part : path.split("/"))
                if (!part.isEmpty())
                    node = (Map<String, Object>) node.computeIfAbsent(part, key -> new HashMap<String, Object>());
            node.putAll(values);
        }
        return Tasks.forResult(null);
    }
}
