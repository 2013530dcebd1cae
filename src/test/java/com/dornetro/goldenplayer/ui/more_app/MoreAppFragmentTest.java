/*
 * Checks the more-apps screen's try button. tapTryApp launches the app, opens the screen through
 * the navigation drawer, taps the button and returns the intent it started. With no companion
 * package installed, the button opens the store page and logs an analytics event. With the
 * companion registered in the package manager, it launches the companion directly.
 */
package com.dornetro.goldenplayer.ui.more_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.Menu;

import com.dornetro.goldenplayer.AppStart;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The more-apps button opens the companion app or its store page, and logs it. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppFragmentTest {

    private ActivityController<MainActivity> app;

    @After
    public void close() {
        // Each test sets app through tapTryApp, so the controller always exists when this runs.
        app.pause().stop().destroy();
    }

    private Intent tapTryApp() {
        app = AppStart.launch();
        Menu menu = ((NavigationView) app.get().findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(R.id.nav_more_apps, 0);
        shadowOf(Looper.getMainLooper()).idle();
        app.get().findViewById(R.id.btn_try_app).performClick();
        // getNextStartedActivity returns the intent that the tap started.
        return shadowOf(app.get()).getNextStartedActivity();
    }

    @Test
    public void tryAppOpensStorePageWhenCompanionIsMissingAndLogsIt() throws Exception {
        Intent intent = tapTryApp();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.cast.iptv", intent.getDataString());
        // The analytics log is written off the main thread, so the test polls for it up to 50
        // times with a 100 ms pause before the final assertion.
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag("FirebaseAnalytics").stream().noneMatch(l -> l.msg.startsWith("Install Live Cast ")); i++) {
            Thread.sleep(100);
        }
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("Install Live Cast ")));
    }

    @Test
    public void tryAppOpensCompanionWhenInstalled() {
        ComponentName companion = new ComponentName("com.cast.iptv", "com.cast.iptv.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(companion);
        // Registering the companion activity with a MAIN/LAUNCHER filter makes the package manager
        // report it as launchable, so the tap should start that component instead of the store
        // page.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(companion, launcher);
        assertEquals(companion, tapTryApp().getComponent());
    }
}
