/*
 * Loads three in-app prompts (rate, pro version and block ads) from the Firestore "Message"
 * collection and shows them as Material dialogs. Each search method runs an asynchronous query
 * filtered by the device language and two message types. Its completion listener stores the chosen
 * Message in a public static field, and the rate and pro searches fall back to built-in English
 * text when nothing comes back. Callers read those fields later, so a message stays null until its
 * query has completed. displayMessage shows a stored message; if handed null, it starts all three
 * searches again instead.
 */
package com.dornetro.goldenplayer.firebase_message;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.dornetro.goldenplayer.firebase.FireStoreRep;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FirebaseMessageUtil {
    /**
     * Read by callers such as MainMessage and written only from query callbacks, so a read right
     * after a search may still see the old value or null.
     */
    public static Message proVersionMessage;
    public static Message rateMessage;
    public static Message blockAdsMessage;


    static final String collectionName = "Message";

    /**
     * Read once when the class loads, so the language_id filter keeps that language code, e.g.
     * "en", even if the default locale changes later.
     */
    static Locale locale = Locale.getDefault();


    // load all three type of message from collection
    public static void searchMessagesFromFirebase() {
        // The three queries run concurrently and this returns at once; the catch sees only errors
        // thrown while starting them, not failures reported later to the listeners.
        try {
            searchBolckAdsMessage();
            searchProVersionMessage();
            searchRateMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void displayMessage(Context context, Message message, Message.MessageActionListener messageActionListener) {

        // With no message the dialog is skipped and neither listener callback runs; the new search
        // only refills the fields for a later call.
        if (message == null) {
            //there was a problem, try to search again
            FirebaseMessageUtil.searchMessagesFromFirebase();
            return;
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setMessage(message.getDescription());
        builder.setTitle(message.getTitle());
        // Cancelling by back press or an outside tap closes the dialog without calling either
        // listener method.
        builder.setCancelable(true);
        builder.setNegativeButton(
                message.getNegativeButtonName(),
                (dialog, id) -> {
                    dialog.dismiss();
                    messageActionListener.onNegativeButtonClicked();
                });
        builder.setPositiveButton(
                message.getPositiveButtonName(),
                (dialog, id) -> {
                    dialog.dismiss();
                    messageActionListener.onPositiveButtonClicked();
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    private static void searchRateMessage() {
        CollectionReference collection = FireStoreRep.db.collection(collectionName);
        // Matches documents whose language_id equals the language code and whose messageType is
        // either rate kind, so a default message and a specific one can come back together.
        Query query = collection.whereEqualTo("language_id", locale.getLanguage())
                .whereIn("messageType", Arrays.asList(MessageType.DEFAULT_RATEAPP,
                        MessageType.RATEAPP));

        query
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult() != null && !task.getResult().isEmpty()) {
                        getRateAppMessage(task.getResult().getDocuments());
                    } else {
                        Log.d("searchRateMessage", "Error getting documents: ", task.getException());
                        // Reached on a failed query or an empty result; the fallback carries
                        // DEFAULT_RATEAPP, which MainMessage treats as a reason to search again.
                        rateMessage = new Message("Rate App", "Hello dear user," +
                                " I Need your support and I want you to rate my app. Thanks in advance!",
                                "en",
                                MessageType.DEFAULT_RATEAPP,
                                "Yes",
                                "No");
                    }

                });


    }

    private static void getRateAppMessage(List<DocumentSnapshot> documents) {

        try {
            // Takes the first document, then prefers the second when the first is the default
            // kind: for [DEFAULT_RATEAPP, RATEAPP] the RATEAPP message wins. Any exception, such
            // as a document that will not map to Message, is caught and printed.
            rateMessage = documents.get(0).toObject(Message.class);

            if (documents.size() > 1 && rateMessage.getMessageType() == MessageType.DEFAULT_RATEAPP) {
                rateMessage = documents.get(1).toObject(Message.class);
            }
            Log.e("getRateAppMessage", rateMessage.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void searchProVersionMessage() {

        CollectionReference collection = FireStoreRep.db.collection(collectionName);
        Query query = collection.whereEqualTo("language_id", locale.getLanguage())
                .whereIn("messageType", Arrays.asList(MessageType.DEFAULT_PROVERSION,
                        MessageType.PROVERSION));

        query
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult() != null && !task.getResult().isEmpty()) {
                        getproVersionMessage(task.getResult().getDocuments());
                    } else {

                        Log.d("searchRateMessage", "Error getting documents: ", task.getException());
                        // Same fallback rule as the rate message, tagged DEFAULT_PROVERSION.
                        proVersionMessage = new Message("Buy the pro version", "Hello dear user,\n" +
                                "you can remove Ads and support me by buying the pro version",
                                "en",
                                MessageType.DEFAULT_PROVERSION,
                                "Yes",
                                "No");

                    }

                });


    }

    private static void getproVersionMessage(List<DocumentSnapshot> documents) {

        try {

            // Same selection as getRateAppMessage: a second document replaces a first one of type
            // DEFAULT_PROVERSION.
            proVersionMessage = documents.get(0).toObject(Message.class);

            if (documents.size() > 1 && proVersionMessage.getMessageType() == MessageType.DEFAULT_PROVERSION) {
                proVersionMessage = documents.get(1).toObject(Message.class);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private static void searchBolckAdsMessage() {

        CollectionReference collection = FireStoreRep.db.collection(collectionName);
        Query query = collection.whereEqualTo("language_id", locale.getLanguage())
                .whereIn("messageType", Arrays.asList(MessageType.DEFAULT_BLOCKADS,
                        MessageType.BLOCKADS));

        query
                .get()
                .addOnCompleteListener(task -> {
                    // Unlike the other two searches, this one has no fallback, so on failure or an
                    // empty result blockAdsMessage keeps its previous value, possibly null.
                    if (task.isSuccessful() && task.getResult() != null && !task.getResult().isEmpty()) {
                        getBolckAdsMessage(task.getResult().getDocuments());
                        Log.d("searchRateMessage", "Error getting documents: ", task.getException());
                    }

                });


    }

    private static void getBolckAdsMessage(List<DocumentSnapshot> documents) {

        try {
            // Same first-document rule, preferring BLOCKADS over DEFAULT_BLOCKADS when both are
            // returned.
            blockAdsMessage = documents.get(0).toObject(Message.class);


            if (documents.size() > 1 && blockAdsMessage.getMessageType() == MessageType.DEFAULT_BLOCKADS) {
                blockAdsMessage = documents.get(1).toObject(Message.class);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void test() {
    }


}
