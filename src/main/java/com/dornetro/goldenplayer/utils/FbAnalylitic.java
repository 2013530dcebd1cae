/*
 * Sends Firebase Analytics events and routes Timber warnings and errors to Crashlytics.
 * getInstance lazily creates one shared object. That object reads the first-open date from shared
 * preferences once and attaches it to every event, and each event gets a random UUID. Each call to
 * initAnalitucs turns on Crashlytics collection and plants another Crashlytics tree.
 */
package com.dornetro.goldenplayer.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.UUID;

import timber.log.Timber;

public class FbAnalylitic {

    private static FbAnalylitic instance;
    private FirebaseAnalytics mFirebaseAnalytics;
    private String date;

    /**
     * Only the first call's context is used; later calls ignore their argument.
     */
    public static FbAnalylitic getInstance(Context context){
        if(instance == null) instance = new FbAnalylitic(context);
        return instance;
    }

    public FbAnalylitic(Context context){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Read once here, so a date saved after the instance exists never reaches later events.
        date = SharedPrefUtils.getStringData(context, Constants.FIRST_OPEN_DATE_ID);
    }


    public void logEvent(final FireBaseEvent event){

           final Bundle bundle = new Bundle();
           bundle.putString("id",event.id);
           bundle.putString("Name",event.name);
           bundle.putString("Description",event.desc);
           bundle.putString("date",date);

           // Each event starts its own thread, with the bundle built beforehand on the caller's
           // thread. The event type becomes the Analytics event name.
           new Thread(() -> mFirebaseAnalytics.logEvent(event.type,bundle)).start();

    }

    public void logEvent(String name, String desc, String type){
        logEvent(new FireBaseEvent(name,desc,type));
    }

    /**
     * A non-static inner class, so code outside needs an FbAnalylitic instance to create one.
     */
    public class FireBaseEvent{
        /**
         * A random UUID is assigned to each event object, so every logged event carries its own
         * id.
         */
        String id = UUID.randomUUID().toString();
        String name;
        String desc;
        String type;

        public FireBaseEvent(String name, String desc, String type) {
            this.name = name;
            this.desc = desc;
            this.type = type;
        }
    }

    public static void initAnalitucs(){
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);
        Timber.plant(new CrashlyticsTree());
    }

    /* Tree custom class*/
    public static class CrashlyticsTree extends Timber.Tree {

        @Override protected void log(int priority, String tag, String message, Throwable t) {
            // Only WARN and ERROR reach Crashlytics. Since Log.ERROR is 6, an error tagged Player
            // with message failed is logged as 6/Player: failed.
            if (priority == Log.ERROR || priority == Log.WARN) {
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.log(priority + "/" + tag + ": " + message);

                // A throwable is also recorded as a non-fatal exception, alongside the log line.
                if (t != null) {
                    crashlytics.recordException(t);
                }
            }
        }
    }

}
