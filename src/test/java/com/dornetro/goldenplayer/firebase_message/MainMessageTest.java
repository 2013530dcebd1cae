/*
 * Tests the rate request and the pro offer, which are dialogs tied to the play counter. The shown
 * and answer helpers are shared with the ads tests. shown collects the dialogs of one activity
 * whose message matches a text, and answer presses a button on each of them. Every test must
 * assign app, because the @After step closes it.
 */
package com.dornetro.goldenplayer.firebase_message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dornetro.goldenplayer.AppStart;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.ads.GoldenRewardedVideoTest;
import com.dornetro.goldenplayer.utils.SharedPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/** The remote rate request and pro offer, from the "Message" collection. */
@RunWith(RobolectricTestRunner.class)
public class MainMessageTest {

    private ActivityController<MainActivity> app;

    /**
     * The two messages are held in static fields that outlive an activity, so they are cleared to
     * make each test start as a new process would.
     */
    @Before
    public void freshProcess() {
        FirebaseMessageUtil.rateMessage = null;
        FirebaseMessageUtil.proVersionMessage = null;
    }

    @After
    public void close() {
        app.pause().stop().destroy();
    }

    /** The dialogs shown so far on this activity whose text is the given one. */
    public static List<Dialog> shown(Activity activity, String text) {
        // Idling first lets any dialog that is still being posted reach the shown list.
        shadowOf(Looper.getMainLooper()).idle();
        // getShownDialogs spans the whole test, so the filter keeps only dialogs whose context
        // leads to this activity by unwrapping ContextWrappers. A dialog's context is usually a
        // themed wrapper around the activity.
        return ShadowDialog.getShownDialogs().stream().filter(d -> {
            Context owner = d.getContext();
            while (owner instanceof ContextWrapper && owner != activity) owner = ((ContextWrapper) owner).getBaseContext();
            // Dialogs with no standard message view give null here and are skipped rather than
            // matched.
            TextView message = d.findViewById(android.R.id.message);
            return owner == activity && message != null && text.contentEquals(message.getText());
        }).collect(Collectors.toList());
    }

    public static void answer(Activity activity, String text, int button) {
        // Each matching dialog must be an AlertDialog, or the cast throws.
        for (Dialog d : shown(activity, text)) ((AlertDialog) d).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storedRateMessageShowsOnceAtThirdPlayButNotOnFirstLaunch() throws Exception {
        // The language id is taken from the same locale the message code uses, so the stored
        // message counts as written for the current language.
        String doc = "{\"Message\":{\"rate1\":{\"title\":\"Like it?\",\"description\":\"Please rate Golden Player\",\"language_id\":\""
                + FirebaseMessageUtil.locale.getLanguage() + "\",\"messageType\":\"RATEAPP\",\"positiveButtonName\":\"Rate\",\"negativeButtonName\":\"Later\"}}}";
        // The document is written to the app's files before launch, so it is present when the app
        // starts and reads it.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "firestore.json").toPath(), doc.getBytes(StandardCharsets.UTF_8));
        app = AppStart.launch();
        GoldenRewardedVideoTest.playTo(3);
        // On the first launch, reaching the third play must not bring up the rate request.
        assertEquals(0, shown(app.get(), "Please rate Golden Player").size());

        app.pause().stop().destroy();
        app = AppStart.launch();
        GoldenRewardedVideoTest.playTo(3);
        // On the second launch, the third play brings it up once.
        assertEquals(1, shown(app.get(), "Please rate Golden Player").size());
        answer(app.get(), "Please rate Golden Player", DialogInterface.BUTTON_NEGATIVE);
        GoldenRewardedVideoTest.playTo(3);
        // The count stays at one after "Later" and three more plays, because shown counts every
        // dialog so far and no new one appeared.
        assertEquals(1, shown(app.get(), "Please rate Golden Player").size());
    }

    @Test
    public void declinedProOfferIsNotMadeAgain() {
        app = AppStart.launch();
        String offer = GoldenRewardedVideoTest.PRO_OFFER;
        GoldenRewardedVideoTest.playTo(5);
        // The fifth play brings up the offer.
        assertEquals(1, shown(app.get(), offer).size());
        answer(app.get(), offer, DialogInterface.BUTTON_NEGATIVE);
        GoldenRewardedVideoTest.playTo(5);
        // After it is declined, five more plays add no second offer.
        assertEquals(1, shown(app.get(), offer).size());
        // Declining the offer must not set the flag that records the rate request as shown.
        assertFalse(SharedPrefUtils.getBooleanData(app.get(), "rateappshowedonce"));
    }
}
