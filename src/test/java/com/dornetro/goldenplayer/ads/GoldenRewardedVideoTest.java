package com.dornetro.goldenplayer.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dornetro.goldenplayer.AppStart;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.firebase_message.MainMessageTest;
import com.dornetro.goldenplayer.utils.AdsUtils;
import com.dornetro.goldenplayer.utils.BillingUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** J46: every fifth play asks for a rewarded ad; the ads stand-in has no fill. */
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
}
