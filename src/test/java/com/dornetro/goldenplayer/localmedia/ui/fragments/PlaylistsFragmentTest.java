/*
 * Tests the playlists screen reached from the audio section of the drawer. The dialog helper fill
 * fills and submits the create or edit dialog and returns it, so that a caller can check whether
 * the dialog stayed open. The test then checks, in order, that a blank name is refused, and that a
 * playlist can be created, renamed and deleted.
 */
package com.dornetro.goldenplayer.localmedia.ui.fragments;

import static com.dornetro.goldenplayer.localmedia.LocalMediaScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.localmedia.LocalMediaScreen;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsFragmentTest {

    /**
     * Id of the playlists list, used for both the name waits and the row menus.
     */
    private static final int LIST = R.id.playlists_recycler;
    private LocalMediaScreen screen;

    @After
    public void tearDown() {
        if (screen != null) screen.close();
    }

    /**
     * Fills whichever dialog is showing, so it serves both the create dialog and the edit dialog.
     */
    private AlertDialog fill(String name, String description) {
        AlertDialog dialog = screen.dialog();
        ((EditText) dialog.findViewById(R.id.name_edit_text)).setText(name);
        ((EditText) dialog.findViewById(R.id.description_edit_text)).setText(description);
        // Confirming does not always close the dialog; a refused name leaves it open, and
        // returning it lets the caller check that.
        screen.confirm();
        return dialog;
    }

    /** On the audio screen: a blank name is refused; create, rename and delete a playlist. */
    @Test
    public void createRenameDeleteAudioPlaylist() throws Exception {
        screen = new LocalMediaScreen();
        screen.openDrawerItem(R.id.nav_audio);
        screen.click(R.id.btn_playlists);
        // Confirms that the playlists button replaced the screen with PlaylistsFragment before the
        // dialogs are used.
        assertTrue(screen.shown() instanceof PlaylistsFragment);

        screen.click(R.id.fab_create_playlist);
        // A name of only spaces counts as blank: the dialog stays open and shows the required-name
        // error.
        AlertDialog dialog = fill("  ", "");
        assertTrue(dialog.isShowing());
        assertEquals(screen.activity.getString(R.string.playlist_name_required),
                ((TextInputLayout) dialog.findViewById(R.id.name_input_layout)).getError());
        // The same dialog now closes, and " Road " is listed as "Road", so the name is trimmed.
        fill(" Road ", "Songs for the road");
        assertFalse(dialog.isShowing());
        screen.waitForNames(LIST, "Road");

        screen.rowMenu(LIST, 0, R.id.btn_more_options, R.id.action_edit_playlist);
        // The edit dialog opens filled with the current name.
        assertEquals("Road", ((EditText) screen.dialog().findViewById(R.id.name_edit_text)).getText().toString());
        fill("Holiday", "Songs for the holiday");
        screen.waitForNames(LIST, "Holiday");
        // The description is checked as well as the name, because a rename could leave the old
        // description showing.
        waitFor(() -> ((TextView) screen.row(LIST, 0).findViewById(R.id.playlist_description)).getText().toString()
                .equals("Songs for the holiday"));

        // Delete asks for confirmation first, and the list only empties after that.
        screen.rowMenu(LIST, 0, R.id.btn_more_options, R.id.action_delete_playlist);
        screen.confirm();
        waitFor(() -> screen.names(LIST).isEmpty());
    }
}
