package com.dornetro.goldenplayer.firebase;

import android.content.Context;
import android.util.Log;

import com.google.firebase.firestore.FirebaseFirestore;
import com.dornetro.goldenplayer.ui.link.bean.Link;

/**
 * The app's Firestore database: free sources and messages are read from it, added links are kept in it.
 */
public class FireStoreRep {
    public static final FirebaseFirestore db = FirebaseFirestore.getInstance();
    static final String linkCollection = "Link";

    public static void storeLink(Context context, Link link) {
        db.collection(linkCollection).add(link).addOnCompleteListener(task -> {
            if (!task.isSuccessful()) Log.w("FireStoreRep", "storeLink failed", task.getException());
        });
    }
}
