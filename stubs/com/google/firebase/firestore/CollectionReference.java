/* Stand-in for Cloud Firestore (firebase-firestore), which no registry serves: documents live in a local JSON file in the app's files dir (empty at first), so queries answer from what was stored. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.UUID;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path, new ArrayList<>());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(db, path, documentPath);
    }

    /** Stores the object under a new random id. */
    public Task<DocumentReference> add(Object data) {
        DocumentReference ref = document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        return FirebaseFirestore.run(() -> {
            db.write(ref, FirebaseFirestore.GSON.toJsonTree(data).getAsJsonObject(), false);
            return ref;
        });
    }
}
