/*
 * Tests the playlist detail screen end to end on a Robolectric-driven app, through the
 * LocalMediaScreen helper held in screen. The one test first puts three videos in the library,
 * then creates a playlist and fills it through the add dialog, and then works on the detail list.
 * The steps must run in order, because each one starts from the list the step before left. The
 * helpers openPlaylist, uris and dragFirstRowDown do the repeated gestures, and uris maps the
 * shown names back to the document addresses that the player queue holds.
 */
package com.dornetro.goldenplayer.localmedia.ui.fragments;

import static com.dornetro.goldenplayer.localmedia.LocalMediaScreen.idle;
import static com.dornetro.goldenplayer.localmedia.LocalMediaScreen.waitFor;
import static com.dornetro.goldenplayer.localmedia.TestDocuments.document;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.localmedia.LocalMediaScreen;
import com.dornetro.goldenplayer.localmedia.data.entities.PlaylistWithMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDetailFragmentTest {

    /**
     * Id of the detail screen's list; every name, row and drag lookup in this test goes through
     * it.
     */
    private static final int ITEMS = R.id.playlist_items_recycler;
    private LocalMediaScreen screen;

    @After
    public void tearDown() {
        // The null check keeps a failed start from turning into a second NullPointerException
        // here.
        if (screen != null) screen.close();
    }

    /**
     * On the video screen: fill a playlist in the order picked, drag to reorder (kept when it is
     * opened again), play one and all, remove one, rows whose song left the library, clear.
     */
    @Test
    public void fillReorderPlayRemoveClear() throws Exception {
        // The screen starts with three video documents available; none is in the library until it
        // is picked through the add button below.
        screen = new LocalMediaScreen("Other/a.mp4:1", "Other/b.mp4:1", "Other/c.mp4:1");
        screen.click(R.id.fab_add_media);
        screen.choose(3);
        screen.answerPicker(document("Other/a.mp4"), document("Other/b.mp4"), document("Other/c.mp4"));
        // Picking imports asynchronously, so the test waits for all three rows before it reads the
        // names.
        waitFor(() -> screen.names(R.id.recent_media_recycler).size() == 3);
        // The library's shown order is captured here, and later steps index into it, so the test
        // does not depend on how the library sorts.
        List<String> library = screen.names(R.id.recent_media_recycler);

        screen.click(R.id.btn_playlists);
        screen.click(R.id.fab_create_playlist);
        ((EditText) screen.dialog().findViewById(R.id.name_edit_text)).setText("Road");
        screen.confirm();
        screen.waitForNames(R.id.playlists_recycler, "Road");
        openPlaylist();

        // The dialog showing now is the one that created the playlist; a different dialog means
        // the media chooser has opened.
        AlertDialog before = screen.dialog();
        waitFor(() -> {
            // The add button is pressed again on each round until a new dialog appears, because
            // the screen may not take the first press while it is still loading.
            if (screen.dialog() == before) screen.click(R.id.fab_add_media);
            return screen.dialog() != before;
        });
        RecyclerView choices = screen.dialog().findViewById(R.id.media_recycler);
        // Picking positions 2, 0 and 1 checks that the playlist keeps the order of picking: a
        // library of [x, y, z] must become [z, x, y], not [x, y, z].
        for (int position : new int[]{2, 0, 1}) {
            LocalMediaScreen.row(choices, position).performClick();
        }
        screen.confirm();
        List<String> order = Arrays.asList(library.get(2), library.get(0), library.get(1));
        screen.waitForNames(ITEMS, order.toArray(new String[0]));

        dragFirstRowDown();
        // Moving the first row down one place swaps the first two rows: [z, x, y] becomes [x, z,
        // y].
        List<String> dragged = Arrays.asList(order.get(1), order.get(0), order.get(2));
        screen.waitForNames(ITEMS, dragged.toArray(new String[0]));
        // Leaving and reopening the playlist shows that the new order was saved, not just held in
        // the adapter.
        screen.activity.getOnBackPressedDispatcher().onBackPressed(); // back to the playlists, then reopen
        idle();
        openPlaylist();
        screen.waitForNames(ITEMS, dragged.toArray(new String[0]));

        // Tapping one row queues that single item, so the queue is exactly its one address.
        screen.row(ITEMS, 1).performClick();
        assertEquals(uris(dragged.subList(1, 2)), screen.queue());
        screen.view(R.id.btn_play_all).performClick(); // the queue is read before the looper runs the player's own callbacks
        // Play all queues every row in the shown, dragged order.
        assertEquals(uris(dragged), screen.queue());

        screen.row(ITEMS, 0).findViewById(R.id.btn_remove).performClick();
        // Idling lets the removal's confirmation dialog show before confirm presses its button.
        idle();
        screen.confirm();
        screen.waitForNames(ITEMS, dragged.get(1), dragged.get(2));

        // a song removed from the library leaves its entry: a row rebound to it shows and plays no other song
        screen.activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        screen.activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // The row to remove is found by name, because the library's order need not match the
        // playlist's.
        screen.rowMenu(R.id.recent_media_recycler, screen.names(R.id.recent_media_recycler).indexOf(dragged.get(1)),
                R.id.btn_more_options, R.id.action_remove);
        waitFor(() -> screen.names(R.id.recent_media_recycler).size() == 2);
        screen.click(R.id.btn_playlists);
        openPlaylist();
        RecyclerView list = screen.view(ITEMS);
        // The wait ends only when the first entry's media is null, which means the entry stayed
        // after its song left the library.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && ((PlaylistWithMedia) ((ListAdapter<?, ?>) list.getAdapter()).getCurrentList().get(0)).media == null);
        View kept = screen.row(ITEMS, 1);
        // A view bound to a live song is bound again to the orphaned entry, so any text or click
        // left over from the earlier binding would show here.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(kept), 0);
        assertEquals("Unknown", ((TextView) kept.findViewById(R.id.media_name)).getText().toString());
        List<String> queue = screen.queue();
        kept.performClick();
        // The click leaves the queue as it was, so nothing is played for an entry without media.
        assertEquals(queue, screen.queue());

        screen.click(R.id.btn_clear_playlist);
        screen.confirm();
        // Clearing hides the list first; the second wait then checks that no rows remain.
        waitFor(() -> list.getVisibility() != View.VISIBLE);
        waitFor(() -> screen.names(ITEMS).isEmpty());
    }

    private void openPlaylist() {
        // The test has only one playlist, so row 0 is always Road.
        screen.row(R.id.playlists_recycler, 0).performClick();
        idle();
    }

    /**
     * Relies on each shown name being the file name under Other/, e.g. "a.mp4" maps to
     * document("Other/a.mp4").
     */
    private static List<String> uris(List<String> names) {
        List<String> uris = new ArrayList<>();
        for (String name : names) uris.add(document("Other/" + name).toString());
        return uris;
    }

    /** Presses the first row's drag handle and moves it one row down, as a finger does. */
    private void dragFirstRowDown() {
        RecyclerView list = screen.view(ITEMS);
        View row = screen.row(ITEMS, 0);
        View handle = row.findViewById(R.id.drag_handle);
        // The handle's centre; its top is relative to the row, so the row's top is added to get
        // list coordinates.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // Every event carries this same down time, so the list reads them as one gesture.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Six steps of a quarter row each move the finger 1.5 rows, e.g. 150 px for 100 px rows,
        // which is past the middle of the second row.
        for (int i = 1; i <= 6; i++) {
            y += row.getHeight() / 4f;
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            // Idling after each move lets the list handle it before the next one comes.
            idle();
        }
        // Lifting the finger at the last point ends the drag, so the moved order is handed on.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
