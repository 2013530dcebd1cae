/* Stand-in for Cloud Firestore (firebase-firestore), which no registry serves: documents live in a local JSON file in the app's files dir (empty at first), so queries answer from what was stored. */
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, Exception error);
}
