package com.dornetro.goldenplayer.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dornetro.goldenplayer.AppStart;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.firebase_message.MainMessageTest;
import com.dornetro.goldenplayer.utils.AdsUtils;
import com.dornetro.goldenplayer.utils.BillingUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Every fifth play asks for a rewarded ad; the ads stand-in has no fill. */
@RunWith(RobolectricTestRunner.class)
public class GoldenRewardedVideoTest {

    private ActivityController<MainActivity> app;

    @After
    public void close() {
        app.pause().stop().destroy();
    }

    /**
     * Counts plays as the app's download and source-deletion paths do, from 1 as after an ad.
     */
    public static void playTo(int count) {
        AdsUtils.reinitCounterPlay();
        for (int i = 1; i < count; i++) AdsUtils.incrementCounterPlay();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static final String PRO_OFFER = "Hello dear user,\nyou can remove Ads and support me by buying the pro version";

    /** Each ad request of this activity comes with the pro offer, until that is answered. */
    private int adRequests() {
        return MainMessageTest.shown(app.get(), PRO_OFFER).size();
    }

    @Test
    public void fifthPlayAsksForAdThatFailsWithNoFillWithoutHarm() throws Exception {
        app = AppStart.launch();
        playTo(5);
        assertEquals(1, adRequests());
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag("FirebaseAnalytics").stream().noneMatch(l -> l.msg.startsWith("Ad_Failed ")); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("Ad_Failed ") && l.msg.contains("No fill.")));
        assertFalse(AdsUtils.isAdsRunning.get());
        assertFalse(app.get().isFinishing());
        playTo(4);
        assertEquals(1, adRequests());
    }

    @Test
    public void proUsersAreAskedForNoAd() {
        app = AppStart.launch();
        BillingUtil.setProVersionStatus(app.get(), true);
        playTo(5);
        assertEquals(0, adRequests());
        BillingUtil.setProVersionStatus(app.get(), false);
        playTo(5);
        assertEquals(1, adRequests());
    }

    /** Activities that the ads below were shown on. */
    private final List<Activity> shownOn = new ArrayList<>();

    /** Hands a loaded ad to its holder as a filled load would: the stand-in never fills. */
    private static void give(Object holder, String field, Object ad) throws Exception {
        Field f = holder.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(holder, ad);
    }

    /** An ad that fails to show, as one already shown or expired does. */
    private void failToShow(Activity activity, FullScreenContentCallback callback) {
        shownOn.add(activity);
        callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
    }

    /**
     * A rewarded ad that fails to show is dropped, so the next request loads a new one instead of
     * trying it again; it is shown on the activity that asks for it, not on a finished one.
     */
    @Test
    public void adThatFailsToShowIsDroppedAndAdsShowOnTheCurrentActivity() throws Exception {
        app = AppStart.launch();
        playTo(5);
        app.pause().stop().destroy();
        app = AppStart.launch();
        FullScreenContentCallback[] callback = new FullScreenContentCallback[1];
        give(GoldenRewardedVideo.getInstance(app.get()), "rewardedAd", new RewardedAd() {
            public void setFullScreenContentCallback(FullScreenContentCallback c) { callback[0] = c; }
            public void show(Activity activity, OnUserEarnedRewardListener listener) { failToShow(activity, callback[0]); }
        });
        playTo(5);
        playTo(5);
        assertEquals(Arrays.asList(app.get()), shownOn);

        GoldenRewardedInterstitial interstitial = new GoldenRewardedInterstitial(app.get());
        give(interstitial, "rewardedInterstitialAd", new RewardedInterstitialAd() {
            public void setFullScreenContentCallback(FullScreenContentCallback c) { callback[0] = c; }
            public void setImmersiveMode(boolean immersiveMode) { }
            public void setOnPaidEventListener(OnPaidEventListener listener) { }
            public void show(Activity activity, OnUserEarnedRewardListener listener) { failToShow(activity, callback[0]); }
        });
        Method loaded = GoldenRewardedInterstitial.class.getDeclaredMethod("setListner");
        loaded.setAccessible(true);
        loaded.invoke(interstitial);
        interstitial.showRewardedInterstitial(false);
        interstitial.showRewardedInterstitial(false);
        assertEquals(2, shownOn.size());
    }
}
