/* Stand-in for Cloud Firestore (firebase-firestore), which no registry serves: documents live in a local JSON file in the app's files dir (empty at first), so queries answer from what was stored. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Query {
    final FirebaseFirestore db;
    final String path;
    private final List<Predicate<JsonObject>> filters;

    Query(FirebaseFirestore db, String path, List<Predicate<JsonObject>> filters) {
        this.db = db;
        this.path = path;
        this.filters = filters;
    }

    private Query where(Predicate<JsonObject> filter) {
        List<Predicate<JsonObject>> all = new ArrayList<>(filters);
        all.add(filter);
        return new Query(db, path, all);
    }

    /**
     * Fields are looked up only as top-level keys, so a dotted path such as "a.b" never reaches a
     * nested map as it does in Firestore, and an empty whereIn list matches nothing here, where
     * Firestore throws.
     */
    public Query whereEqualTo(String field, Object value) {
        JsonElement v = FirebaseFirestore.GSON.toJsonTree(value);
        return where(doc -> v.equals(doc.get(field)));
    }

    public Query whereIn(String field, List<?> values) {
        JsonArray vs = FirebaseFirestore.GSON.toJsonTree(values).getAsJsonArray();
        return where(doc -> doc.has(field) && vs.contains(doc.get(field)));
    }

    public Query whereArrayContains(String field, Object value) {
        JsonElement v = FirebaseFirestore.GSON.toJsonTree(value);
        return where(doc -> doc.get(field) instanceof JsonArray && doc.getAsJsonArray(field).contains(v));
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.run(() -> new QuerySnapshot(db.query(path, filters)));
    }
}
