package com.dornetro.goldenplayer.localmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dornetro.goldenplayer.AppStart;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.localmedia.data.database.LocalMediaDatabase;
import com.dornetro.goldenplayer.localmedia.data.entities.PlaylistEntity;
import com.dornetro.goldenplayer.localmedia.data.entities.PlaylistWithMedia;
import com.dornetro.goldenplayer.localmedia.data.entities.RecentMediaEntity;
import com.dornetro.goldenplayer.ui.PlayerFragment;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the local media screens as a user does, from the app's start: the current screen, its
 * buttons, dialogs, row menus and the system picker's answer, with media files the test makes.
 */
public class LocalMediaScreen {

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    /**
     * Starts the app on an empty library (Room's database outlives a test in this JVM), then writes
     * each "path:padding" under the picker's folder, and serves it: a .mp4 or .wav is the player
     * tests' playable clip.mp4 or tone.wav (stubs/data/player), then that many padding bytes.
     */
    public LocalMediaScreen(String... files) throws Exception {
        Thread clear = new Thread(() -> LocalMediaDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables());
        clear.start();
        clear.join();
        controller = AppStart.launch();
        activity = controller.get();
        File root = new File(activity.getCacheDir(), "docs");
        for (String spec : files) {
            File file = new File(root, spec.split(":")[0]);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                String sample = file.getName().endsWith(".mp4") ? "clip.mp4" : file.getName().endsWith(".wav") ? "tone.wav" : null;
                if (sample != null) out.write(Files.readAllBytes(Paths.get("stubs/data/player", sample)));
                out.write(new byte[Integer.parseInt(spec.split(":")[1])]);
            }
        }
        TestDocuments.register(root);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Room and the add operations work on their own threads: waits up to 10 s for the screen to show it. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    public void openDrawerItem(int itemId) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(itemId, 0);
        idle();
    }

    /** The innermost screen shown in the NavHost (and in the video host's own container). */
    public Fragment shown() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Fragment inner;
        while ((inner = fragment.getChildFragmentManager().findFragmentById(R.id.fragment_container)) != null) {
            fragment = inner;
        }
        return fragment;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        return (T) shown().requireView().findViewById(id);
    }

    public void click(int id) {
        view(id).performClick();
        idle();
    }

    public AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks a row of the latest list dialog (options, sort, order, folder). */
    public void choose(int which) {
        dialog().getListView().performItemClick(null, which, which);
        idle();
    }

    public void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Answers the picker the screen started, as the system picker does, and returns its request. */
    public Intent answerPicker(Uri... picked) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent data = new Intent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        if (picked.length == 1) {
            data.setData(picked[0]);
        } else {
            ClipData clip = ClipData.newRawUri(null, picked[0]);
            for (int i = 1; i < picked.length; i++) clip.addItem(new ClipData.Item(picked[i]));
            data.setClipData(clip);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        idle();
        return request;
    }

    /** Names the list shows (none while its empty state is up). */
    public List<String> names(int recyclerId) {
        RecyclerView list = view(recyclerId);
        List<String> names = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE) return names;
        for (Object item : ((ListAdapter<?, ?>) list.getAdapter()).getCurrentList()) {
            names.add(item instanceof RecentMediaEntity ? ((RecentMediaEntity) item).getDisplayName()
                    : item instanceof PlaylistEntity ? ((PlaylistEntity) item).getName()
                    : ((PlaylistWithMedia) item).media.getDisplayName());
        }
        return names;
    }

    public void waitForNames(int recyclerId, String... expected) {
        try {
            waitFor(() -> names(recyclerId).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(expected), names(recyclerId));
        }
    }

    public View row(int recyclerId, int position) {
        return row((RecyclerView) view(recyclerId), position);
    }

    /** A list's row, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row's menu button and picks an item of the popup menu it opens. */
    public void rowMenu(int recyclerId, int position, int buttonId, int itemId) {
        row(recyclerId, position).findViewById(buttonId).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    public ExoPlayer player() {
        return ((PlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.player_fragment)).getPlayer().getPlayer();
    }

    /** The player's queue, as the URIs of its media items. */
    public List<String> queue() {
        List<String> uris = new ArrayList<>();
        for (int i = 0; i < player().getMediaItemCount(); i++) {
            uris.add(player().getMediaItemAt(i).localConfiguration.uri.toString());
        }
        return uris;
    }

    public void close() {
        controller.pause().stop().destroy();
    }
}
