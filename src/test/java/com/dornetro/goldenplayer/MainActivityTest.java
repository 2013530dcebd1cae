/*
 * Starts the app through AppStart.launch and checks two things. The first screen has its app bar,
 * progress bar and player fragment, and each drawer item moves the navigation host to the
 * destination of the same id, with a visible view. A song's info dialog, opened by an EventBus
 * event, comes back showing the same file name after the activity is recreated.
 */
package com.dornetro.goldenplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;
import com.dornetro.goldenplayer.busEvent.ShowAudioInfosEvent;
import com.dornetro.goldenplayer.ui.PlayerFragment;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsMainScreenAndMenuOpensEachScreen() {
        MainActivity activity = AppStart.launch().get();
        // The app's static accessor has to point at the activity the launcher just started, not at
        // an earlier one from another test.
        assertSame(activity, GoldenUtils.getMainActivity());
        assertNotNull(activity.findViewById(R.id.topAppBar));
        assertNotNull(activity.findViewById(R.id.indeterminateBar));
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.player_fragment));
        // The player area is always a PlayerFragment, whichever drawer screen is shown below it.
        assertEquals(PlayerFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.player_fragment).getClass());

        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The drawer holds exactly seven items, so adding or removing a screen in the menu changes
        // this count.
        assertEquals(7, menu.size());
        for (int i = 0; i < menu.size(); i++) {
            int id = menu.getItem(i).getItemId();
            // Navigation commits its fragment transaction on the main looper, so the looper is
            // idled before the destination is read.
            menu.performIdentifierAction(id, 0);
            shadowOf(Looper.getMainLooper()).idle();
            // This relies on each menu item id being the id of a destination in the navigation
            // graph.
            assertEquals(id, host.getNavController().getCurrentDestination().getId());
            // The primary navigation fragment is the one the host shows now; a null view would
            // mean that screen failed to inflate.
            Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
            assertNotNull(shown);
            assertNotNull(shown.getView());
        }
    }

    /** A song's info dialog still shows that song once the screen is rotated. */
    @Test
    public void audioInfoDialogSurvivesRotation() {
        ActivityController<MainActivity> controller = AppStart.launch();
        audioContent song = new audioContent();
        song.setName("tone.wav");
        // Posting on the default bus opens the dialog; idling lets it attach before the recreate,
        // or there would be nothing to restore.
        EventBus.getDefault().post(new ShowAudioInfosEvent(song));
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by its tag in the new activity's fragment manager, so this
        // passes only if the fragment manager restored it.
        DialogFragment info = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("audio_info");
        assertEquals("tone.wav", ((TextView) info.requireView().findViewById(R.id.filename)).getText().toString());
        controller.pause().stop().destroy();
    }
}
