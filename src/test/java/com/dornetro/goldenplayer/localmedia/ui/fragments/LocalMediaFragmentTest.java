/*
 * Drives the video and audio screens through LocalMediaScreen. Each test writes files, adds them
 * through the add button's picker options, then waits for the list, which Room fills off the main
 * thread. The tests check which files reach the list, how search, sort, folder filter, remove and
 * clear change it, its cap of one hundred, and the player queue that a row tap or "Play all"
 * builds.
 */
package com.dornetro.goldenplayer.localmedia.ui.fragments;

import static com.dornetro.goldenplayer.localmedia.LocalMediaScreen.waitFor;
import static com.dornetro.goldenplayer.localmedia.TestDocuments.document;
import static com.dornetro.goldenplayer.localmedia.TestDocuments.tree;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.localmedia.LocalMediaScreen;
import com.dornetro.goldenplayer.localmedia.data.entities.PersistedFolderEntity;
import com.dornetro.goldenplayer.localmedia.ui.viewmodels.LocalMediaViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class LocalMediaFragmentTest {

    /**
     * Both the video and the audio screen use this recycler id, so one constant serves both.
     */
    private static final int LIST = R.id.recent_media_recycler;
    private LocalMediaScreen screen;

    @After
    public void tearDown() {
        // The screen is still null when the constructor threw, for example on an assumption stop,
        // and then there is nothing to close.
        if (screen != null) screen.close();
    }

    /**
     * Going by these tests, option 0 picks one file, 1 a folder, 2 a folder with its subfolders
     * and 3 several files.
     */
    private void add(int option, android.net.Uri... picked) {
        screen.click(R.id.fab_add_media);
        screen.choose(option);
        screen.answerPicker(picked);
    }

    /**
     * The names are compared as sets, so order is ignored, and the size check catches a duplicate
     * row. For [a, a, e] against a and e, the sets match but the size of three does not.
     */
    private void waitForSet(String... names) {
        waitFor(() -> new TreeSet<>(screen.names(LIST)).equals(new TreeSet<>(Arrays.asList(names)))
                && screen.names(LIST).size() == names.length);
    }

    /**
     * The video screen's four picker choices fill the list (a cancelled pick adds nothing;
     * a folder adds its videos only, with its subfolders only when asked; a file picked again
     * stays one row); the folder is recorded with its count.
     */
    @Test
    public void videoPickerAddsFileFilesFolderAndSubfolders() throws Exception {
        screen = new LocalMediaScreen("Clips/a.mp4:1", "Other/e.mp4:1", "Other/f.mp4:1", "Movies/b.mp4:1",
                "Movies/notes.txt:1", "Movies/Trips/c.mp4:1", "Movies/Trips/d.mp4:1");
        screen.click(R.id.fab_add_media);
        screen.choose(0);
        // The cancelled pick is answered with RESULT_CANCELED and no data; that nothing was added
        // is shown by the list holding only a.mp4 next.
        Intent cancelled = shadowOf(screen.activity).getNextStartedActivityForResult().intent;
        shadowOf(screen.activity).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        screen.click(R.id.fab_add_media);
        screen.choose(0);
        Intent request = screen.answerPicker(document("Clips/a.mp4"));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        assertEquals("video/*", request.getType());
        screen.waitForNames(LIST, "a.mp4");

        add(3, document("Other/e.mp4"), document("Other/f.mp4"));
        waitForSet("a.mp4", "e.mp4", "f.mp4");

        screen.click(R.id.fab_add_media);
        screen.choose(1);
        // Without subfolders, Movies adds only b.mp4. notes.txt is skipped as text/plain, and
        // Trips is skipped as a folder.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, screen.answerPicker(tree("Movies")).getAction());
        waitForSet("a.mp4", "e.mp4", "f.mp4", "b.mp4");

        // Picking Movies again with subfolders adds c.mp4 and d.mp4, while b.mp4 stays a single
        // row.
        add(2, tree("Movies"));
        waitForSet("a.mp4", "e.mp4", "f.mp4", "b.mp4", "c.mp4", "d.mp4");

        // A provider scoped to the shown fragment returns the view model instance that screen
        // already uses.
        LocalMediaViewModel model = new ViewModelProvider(screen.shown()).get(LocalMediaViewModel.class);
        List<PersistedFolderEntity> folders = new ArrayList<>();
        model.getPersistedVideoFolders().observeForever(list -> { folders.clear(); folders.addAll(list); });
        // The folder is recorded once with three files: b, c and d.
        waitFor(() -> folders.size() == 1 && folders.get(0).getFileCount() == 3);
        assertEquals("Movies", folders.get(0).getFolderName());
    }

    /** On the audio screen: search, sort, folder filter, remove one and clear all change the list. */
    @Test
    public void audioListSearchSortFilterRemoveClear() throws Exception {
        // The padding sizes 300, 100 and 200 give the files distinct sizes for the size sort
        // below. clip.mp4 is left out on the audio screen.
        screen = new LocalMediaScreen("Music/x.wav:300", "Music/y.wav:100", "Music/clip.mp4:1", "Music/Live/z.wav:200");
        screen.openDrawerItem(R.id.nav_audio);
        add(2, tree("Music"));
        waitForSet("x.wav", "y.wav", "z.wav");

        EditText search = screen.view(R.id.search_edit_text);
        search.setText("y");
        screen.waitForNames(LIST, "y.wav");
        search.setText("");
        waitForSet("x.wav", "y.wav", "z.wav");

        screen.click(R.id.btn_sort);
        screen.choose(1);
        screen.choose(0);
        // The first sort choice and order choice give alphabetical order.
        screen.waitForNames(LIST, "x.wav", "y.wav", "z.wav");
        screen.click(R.id.btn_sort);
        screen.choose(3);
        screen.choose(1);
        // The result x, z, y is the files' sizes 300, 200, 100 in falling order.
        screen.waitForNames(LIST, "x.wav", "z.wav", "y.wav");

        screen.click(R.id.btn_filter);
        // The folder list loads asynchronously; it is waited for until it holds its three entries
        // before a row is picked.
        waitFor(() -> screen.dialog().getListView().getCount() == 3);
        screen.choose(1);
        // Entry 1 keeps only the file under Live, and entry 0 below brings all back in the size
        // order set before.
        screen.waitForNames(LIST, "z.wav");
        screen.click(R.id.btn_filter);
        waitFor(() -> screen.dialog().getListView().getCount() == 3);
        screen.choose(0);
        screen.waitForNames(LIST, "x.wav", "z.wav", "y.wav");

        // In the current order, row 1 is z.wav, so removing it leaves x.wav and y.wav.
        screen.rowMenu(LIST, 1, R.id.btn_more_options, R.id.action_remove);
        waitForSet("x.wav", "y.wav");

        screen.click(R.id.btn_clear_all);
        screen.confirm();
        waitFor(() -> screen.names(LIST).isEmpty());
        // Once the list is cleared, the empty state shows and "Play all" is disabled.
        assertEquals(View.VISIBLE, screen.view(R.id.empty_state_recent).getVisibility());
        assertFalse(screen.view(R.id.btn_play_all).isEnabled());
    }

    /** A row tap plays that item, "Play all" the list in its order, on both screens. */
    @Test
    public void playOneAndPlayAllReachThePlayer() throws Exception {
        screen = new LocalMediaScreen("Other/e.mp4:1", "Other/f.mp4:1", "Music/x.wav:1", "Music/y.wav:1");
        add(3, document("Other/e.mp4"), document("Other/f.mp4"));
        waitFor(() -> screen.names(LIST).size() == 2);
        playRowThenAll(1, "Other/");

        screen.openDrawerItem(R.id.nav_audio);
        add(3, document("Music/x.wav"), document("Music/y.wav"));
        waitFor(() -> screen.names(LIST).size() == 2);
        playRowThenAll(0, "Music/");
        assertTrue(screen.player().getPlayWhenReady());
    }

    /** The recent list keeps the 100 most recent items of a type. */
    @Test
    public void listKeepsAHundredItems() throws Exception {
        String[] files = new String[101];
        for (int i = 0; i < files.length; i++) files[i] = String.format("Many/v%03d.mp4:1", i);
        screen = new LocalMediaScreen(files);
        add(1, tree("Many"));
        // 101 files are written but only 100 rows appear. The extra idling below checks the count
        // stays at 100 rather than passing through it.
        waitFor(() -> screen.names(LIST).size() == 100);
        for (int i = 0; i < 40; i++) {
            LocalMediaScreen.idle();
            Thread.sleep(25);
        }
        assertEquals(100, screen.names(LIST).size());
    }

    /** Tapping a row plays it and moves it to the top (last accessed); "Play all" then plays the list. */
    private void playRowThenAll(int row, String folder) {
        String tapped = screen.names(LIST).get(row);
        screen.row(LIST, row).performClick();
        // A row tap puts only that document's URI in the queue.
        assertEquals(Arrays.asList(document(folder + tapped).toString()), screen.queue());
        // The tapped item moves to the top once Room saves its access time, so the list is read
        // again only after that.
        waitFor(() -> screen.names(LIST).get(0).equals(tapped));
        List<String> all = uris(folder);
        screen.view(R.id.btn_play_all).performClick(); // the queue is read before the looper runs the player's own callbacks
        assertEquals(all, screen.queue());
    }

    private List<String> uris(String folder) {
        List<String> uris = new ArrayList<>();
        // URIs are rebuilt from folder plus display name, which holds because these documents sit
        // directly in that folder.
        for (String name : screen.names(LIST)) uris.add(document(folder + name).toString());
        return uris;
    }
}
