/*
 * Exercises the pro screen where Play Billing is unavailable, as under Robolectric. One test
 * reaches the screen through the rewarded-video pro offer and checks the billing-unavailable
 * error, retry and buy. The other posts Purchase objects on the event bus to check that only a
 * purchased state grants pro. shownError asserts the error state of the screen and returns its
 * message. The unqualified R here is the billing module's, so app ids are fully qualified.
 */
package com.dornetro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.android.billingclient.api.Purchase;
import com.dornetro.billing.R;
import com.dornetro.goldenplayer.AppStart;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.ads.GoldenRewardedVideoTest;
import com.dornetro.goldenplayer.firebase_message.MainMessageTest;
import com.dornetro.goldenplayer.utils.BillingUtil;
import com.dornetro.listeners.PurchaseEvent;
import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The pro screen over Play Billing, which has no Play Store here. */
@RunWith(RobolectricTestRunner.class)
public class VproFragmentTest {

    private ActivityController<MainActivity> app;

    @After
    public void close() {
        app.pause().stop().destroy();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shownError() {
        View retry = app.get().findViewById(R.id.retry_button);
        // The error state means a visible retry button with the buy button still enabled; each
        // call asserts both before returning the message.
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertTrue(app.get().findViewById(R.id.btn_buy_vpro).isEnabled());
        return ((TextView) app.get().findViewById(R.id.error_text)).getText().toString();
    }

    @Test
    public void proOfferOpensProScreenWhichShowsBillingUnavailable() {
        app = AppStart.launch();
        // Playing the rewarded video to its fifth step brings up the pro-offer message that the
        // next line answers.
        GoldenRewardedVideoTest.playTo(5);
        MainMessageTest.answer(app.get(), GoldenRewardedVideoTest.PRO_OFFER, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(app.get()).getNextStartedActivity();
        // Accepting the offer both starts a store intent for the app's own package and moves
        // navigation to the pro destination.
        assertEquals("market://details?id=com.dornetro.goldenplayer", store.getDataString());
        assertEquals(com.dornetro.goldenplayer.R.id.nav_pro, ((NavHostFragment) app.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getNavController().getCurrentDestination().getId());
        assertEquals("Billing not available on this device. Please check Google Play Store.", shownError());

        app.get().findViewById(R.id.retry_button).performClick();
        idle();
        // Retry and buy both end back in the same error state, and the pro status stays false.
        shownError();
        app.get().findViewById(R.id.btn_buy_vpro).performClick();
        idle();
        shownError();
        assertFalse(BillingUtil.getProVersionStatus(app.get()));
        // The billing error also goes to the Crashlytics log, read here through ShadowLog.
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().anyMatch(l -> l.msg.contains("Billing error received: Billing not available")));
    }

    @Test
    public void onlyAPurchasedPurchaseMakesThePro() throws Exception {
        app = AppStart.launch();
        Menu menu = ((NavigationView) app.get().findViewById(com.dornetro.goldenplayer.R.id.nav_view)).getMenu();
        menu.performIdentifierAction(com.dornetro.goldenplayer.R.id.nav_pro, 0);
        idle();
        // The purchase JSON is left open at purchaseState, so each Purchase below differs only in
        // that value.
        String json = "{\"orderId\":\"o1\",\"packageName\":\"com.dornetro.goldenplayer\",\"productId\":\"bel_iptv_pro_version\",\"purchaseToken\":\"t1\",\"purchaseState\":";
        // The billing library reads purchaseState 4 as PENDING, which must show the failure
        // message and not grant pro.
        EventBus.getDefault().post(new PurchaseEvent(new Purchase(json + "4}", "")));
        idle();
        assertEquals("Purchase failed. Please try again.", shownError());
        assertFalse(BillingUtil.getProVersionStatus(app.get()));
        // State 0 is read as PURCHASED, the only case that sets the pro status.
        EventBus.getDefault().post(new PurchaseEvent(new Purchase(json + "0}", "")));
        idle();
        assertTrue(BillingUtil.getProVersionStatus(app.get()));
    }
}
