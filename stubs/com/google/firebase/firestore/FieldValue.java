/* Stand-in for Cloud Firestore (firebase-firestore), which no registry serves: documents live in a local JSON file in the app's files dir (empty at first), so queries answer from what was stored. */
package com.google.firebase.firestore;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public class FieldValue {
    private final long delta;

    private FieldValue(long delta) {
        this.delta = delta;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }

    /** A missing or non-numeric field counts as 0. */
    JsonElement apply(JsonElement current) {
        boolean isNumber = current != null && current.isJsonPrimitive() && current.getAsJsonPrimitive().isNumber();
        return new JsonPrimitive((isNumber ? current.getAsLong() : 0) + delta);
    }
}
