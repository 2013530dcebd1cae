/* Stand-in for Cloud Firestore (firebase-firestore), which no registry serves: documents live in a local JSON file in the app's files dir (empty at first), so queries answer from what was stored. */
package com.google.firebase.firestore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

public class FirebaseFirestore {
    static final Gson GSON = new Gson();
    private static FirebaseFirestore instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<EventListener<DocumentSnapshot>>> listeners = new HashMap<>();
    /** collection path -> (document id -> fields), as stored in firestore.json. */
    private JsonObject data;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** The real SDK takes its context from FirebaseInitProvider; this one takes the running application. */
    private static File file() throws Exception {
        Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        return new File(app.getFilesDir(), "firestore.json");
    }

    /** Reads the file on each access, so documents put into it while the app runs are seen, as a remote edit would be. */
    private JsonObject collectionData(String path) throws Exception {
        File f = file();
        data = new JsonObject();
        if (f.exists()) {
            try (Reader r = new FileReader(f)) {
                data = JsonParser.parseReader(r).getAsJsonObject();
            }
        }
        if (!data.has(path)) data.add(path, new JsonObject());
        return data.getAsJsonObject(path);
    }

    synchronized List<DocumentSnapshot> query(String path, List<Predicate<JsonObject>> filters) throws Exception {
        List<DocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : collectionData(path).entrySet()) {
            JsonObject doc = e.getValue().getAsJsonObject();
            if (filters.stream().allMatch(f -> f.test(doc)))
                result.add(new DocumentSnapshot(new DocumentReference(this, path, e.getKey()), doc.deepCopy()));
        }
        return result;
    }

    synchronized DocumentSnapshot read(DocumentReference ref) throws Exception {
        JsonElement doc = collectionData(ref.path).get(ref.getId());
        return new DocumentSnapshot(ref, doc == null ? null : doc.getAsJsonObject().deepCopy());
    }

    /** Writes fields (merged into the stored document when merge is true), saves the file and tells the listeners. */
    synchronized void write(DocumentReference ref, JsonObject fields, boolean merge) throws Exception {
        JsonObject collection = collectionData(ref.path);
        JsonObject doc = merge ? collection.getAsJsonObject(ref.getId()) : new JsonObject();
        if (doc == null) throw new IllegalStateException("No document to update: " + ref.path + "/" + ref.getId());
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) doc.add(e.getKey(), e.getValue());
        collection.add(ref.getId(), doc);
        try (Writer w = new FileWriter(file())) {
            GSON.toJson(data, w);
        }
        DocumentSnapshot snapshot = new DocumentSnapshot(ref, doc.deepCopy());
        for (EventListener<DocumentSnapshot> l : listeners.getOrDefault(ref.path + "/" + ref.getId(), new ArrayList<>()))
            mainHandler.post(() -> l.onEvent(snapshot, null));
    }

    synchronized void listen(DocumentReference ref, EventListener<DocumentSnapshot> listener) {
        listeners.computeIfAbsent(ref.path + "/" + ref.getId(), k -> new ArrayList<>()).add(listener);
        try {
            DocumentSnapshot snapshot = read(ref);
            mainHandler.post(() -> listener.onEvent(snapshot, null));
        } catch (Exception e) {
            mainHandler.post(() -> listener.onEvent(null, e));
        }
    }

    static <T> Task<T> run(Callable<T> work) {
        try {
            return Tasks.forResult(work.call());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
