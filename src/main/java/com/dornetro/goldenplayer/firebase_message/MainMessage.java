/*
 * Decides whether the rate and pro-version prompts may appear and shows them through
 * FirebaseMessageUtil. Each prompt stays allowed until the user presses one of its buttons, which
 * stores a flag in shared preferences under that prompt's own key. The pro prompt is also withheld
 * from pro users, and the rate prompt on first launch. Button handlers log an analytics event that
 * includes the locale's display name.
 */
package com.dornetro.goldenplayer.firebase_message;

import android.content.Context;

import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.busEvent.GotoProVSFragmentEvent;
import com.dornetro.goldenplayer.utils.BillingUtil;
import com.dornetro.goldenplayer.utils.FbAnalylitic;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.dornetro.goldenplayer.utils.SharedPrefUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class MainMessage {

    /**
     * Preference keys for the answered flags; renaming one means the old stored value is no longer
     * read.
     */
    private static final String SAVED_ONCE_RATEAPP = "rateappshowedonce";
    private static final String SAVED_ONCE_PROVERSION = "proversio_shown_once";

    private FbAnalylitic analylitic;
    private Context context;
    private Locale locale;

    public MainMessage(Context context) {
        this.context = context;
        analylitic = FbAnalylitic.getInstance(context);
        locale = Locale.getDefault();
    }


    public void searchMessagesFromFirebase() {
        // The search is skipped only when a language-specific rate message is already loaded; a
        // null rate message or a DEFAULT_RATEAPP one, including the built-in fallback, reloads all
        // three messages.
        if (FirebaseMessageUtil.rateMessage != null && FirebaseMessageUtil.rateMessage.getMessageType() != MessageType.DEFAULT_RATEAPP) {
            //donothing
        } else {
            FirebaseMessageUtil.searchMessagesFromFirebase();
        }

    }

    public void setRateAppMessageShown(boolean shown) {
        SharedPrefUtils.saveData(context, SAVED_ONCE_RATEAPP, shown);
    }

    public void setProVersionMessageShown(boolean shown) {
        SharedPrefUtils.saveData(context, SAVED_ONCE_PROVERSION, shown);
    }


    public boolean canShowProVersionMessage() {
        boolean didshown = SharedPrefUtils.getBooleanData(context, SAVED_ONCE_PROVERSION);
        Timber.d("canShowProVersionMessage: %b", didshown);
        // True only when the flag is not set and BillingUtil reports no pro version.
        return (!didshown && !BillingUtil.getProVersionStatus(context));
    }

    public boolean canshowRateAppMessage() {
        boolean didshown = SharedPrefUtils.getBooleanData(context, SAVED_ONCE_RATEAPP);
        // Also false while MainActivity.isFirstLaunch is set.
        return (!didshown && !MainActivity.isFirstLaunch);
    }

    public void showProVersioMessage() {
        Message.MessageActionListener listener = new Message.MessageActionListener() {

            @Override
            public void onPositiveButtonClicked() {
                GoldenUtils.rate_this_app(context);
                analylitic.logEvent("onPositiveButtonClicked", "country: " + locale.getDisplayName(), "provsMessage");
                // Either button sets the flag, so the prompt stops once answered; cancelling the
                // dialog calls neither callback and leaves the prompt eligible.
                setProVersionMessageShown(true);
                // Posted on the default EventBus after the flag is saved, for whatever subscriber
                // handles GotoProVSFragmentEvent.
                EventBus.getDefault().post(new GotoProVSFragmentEvent());
            }

            @Override
            public void onNegativeButtonClicked() {
                analylitic.logEvent("onNegativeButtonClicked", "country: " + locale.getDisplayName(), "provsMessage");
                setProVersionMessageShown(true);
            }
        };

        if (canShowProVersionMessage()) {
            // If proVersionMessage has not loaded yet, displayMessage shows nothing and starts a
            // new search.
            FirebaseMessageUtil.displayMessage(context, FirebaseMessageUtil.proVersionMessage, listener);
        }


    }


    public void showRateMessage() {
        Message.MessageActionListener listener = new Message.MessageActionListener() {

            @Override
            public void onPositiveButtonClicked() {
                GoldenUtils.rate_this_app(context);
                analylitic.logEvent("onPositiveButtonClicked", "country: " + locale.getDisplayName(), "rateApp");
                setRateAppMessageShown(true);
            }

            @Override
            public void onNegativeButtonClicked() {
                analylitic.logEvent("onNegativeButtonClicked", "country: " + locale.getDisplayName(), "rateApp");
                setRateAppMessageShown(true);
            }
        };

        if (canshowRateAppMessage()) {
            FirebaseMessageUtil.displayMessage(context, FirebaseMessageUtil.rateMessage, listener);
        }
    }


}
