/* Stand-in for Cloud Firestore (firebase-firestore), which no registry serves: documents live in a local JSON file in the app's files dir (empty at first), so queries answer from what was stored. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;

public class DocumentReference {
    private final FirebaseFirestore db;
    final String path;
    private final String id;

    DocumentReference(FirebaseFirestore db, String path, String id) {
        this.db = db;
        this.path = path;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Task<Void> set(Object data) {
        return FirebaseFirestore.run(() -> {
            db.write(this, FirebaseFirestore.GSON.toJsonTree(data).getAsJsonObject(), false);
            return null;
        });
    }

    /** Fails when the document does not exist, as Firestore does. */
    public Task<Void> update(String field, Object value) {
        return FirebaseFirestore.run(() -> {
            synchronized (db) {
                JsonObject fields = new JsonObject();
                fields.add(field, value instanceof FieldValue
                        ? ((FieldValue) value).apply(db.read(this).get(field))
                        : FirebaseFirestore.GSON.toJsonTree(value));
                db.write(this, fields, true);
            }
            return null;
        });
    }

    /** Calls the listener with the current document, then after each write to it. */
    public void addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        db.listen(this, listener);
    }
}
