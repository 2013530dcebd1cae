/*
 * Drives the links screen through its real UI against a stub server: adding links through the add
 * dialog, listing them, sharing, deleting, and playing one in the player fragment. It also checks
 * that an m3u link is turned into an IPTV source and that a VIEW intent sent to the running
 * activity reaches the player. openLinks, addLink and playing are the shared steps. Each test
 * starts from an empty link store.
 */
package com.dornetro.goldenplayer.ui.link;

import static com.dornetro.goldenplayer.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornetro.goldenplayer.AppStart;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.ui.PlayerFragment;
import com.dornetro.goldenplayer.ui.iptv.data.Repository;
import com.dornetro.goldenplayer.ui.iptv.data.RepositoryIptvSource;
import com.dornetro.goldenplayer.ui.link.bean.RepositoryLink;
import com.dornetro.goldenplayer.utils.LinkUtil;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;

import stubserver.StubServer;

/** Links saved, listed, shared, deleted and played; playlists imported; VIEW intents. */
@RunWith(RobolectricTestRunner.class)
public class LinkFragmentTest {

    private StubServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = new StubServer(Paths.get("stubs/data"), 0);
        server.start();
        controller = AppStart.launch();
        activity = controller.get();
        // the ObjectBox store lives as long as the test process
        RepositoryLink.removeAllLink();
        // LINK_LIST is a static in-memory list next to the store; clearing only one of the two
        // would leave links from an earlier test in the adapter.
        LinkUtil.LINK_LIST.clear();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();   // leaves the event bus, as the closed app does
        server.stop();
    }

    private LinkFragment openLinks() {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_links, 0);
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The links screen is a destination of the navigation host, so it is found as the host's
        // primary navigation fragment and not in the activity's fragment manager.
        return (LinkFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void addLink(LinkFragment fragment, String url, String name) {
        fragment.requireView().findViewById(R.id.link_floating_fab).performClick();
        idle();
        // The add form is a DialogFragment tagged "AddLinkFragment" in the links fragment's child
        // manager; its AlertDialog holds the URL and name fields.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("AddLinkFragment")).getDialog();
        ((TextView) dialog.findViewById(R.id.input_edit_add_link_url)).setText(url);
        ((TextView) dialog.findViewById(R.id.input_edit_add_link_name)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String playing() {
        PlayerFragment player = (PlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.player_fragment);
        // Returns the URL of the player fragment's current item, or null when nothing has been
        // loaded yet.
        return player.getCurentItem() == null ? null : player.getCurentItem().getUrl();
    }

    @Test
    public void linksAreListedSharedPlayedAndDeleted() throws Exception {
        LinkFragment fragment = openLinks();
        RecyclerView list = fragment.requireView().findViewById(R.id.link_recycler);
        String first = server.baseUrl() + "/links/tone.wav";
        String second = server.baseUrl() + "/links/tone.wav?second";
        addLink(fragment, first, "First");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A short pause between the two adds gives the links distinct creation times, so the
        // oldest-first order checked below is fixed.
        Thread.sleep(5);
        addLink(fragment, second, "");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        addLink(fragment, "", "Nothing");   // an empty URL is refused
        // A refused add changes nothing that can be waited on, so the test sleeps and idles before
        // checking that the store still holds two links.
        Thread.sleep(300);
        idle();
        assertEquals(2, RepositoryLink.getAllLink().size());

        // oldest first (create_date ascending); a blank name becomes "URL"
        list.measure(0, 0);
        // Robolectric does not lay out the RecyclerView by itself; measuring and laying it out
        // makes the adapter bind rows, so getChildAt can return them. The layout is repeated after
        // each change to the list.
        list.layout(0, 0, 1000, 2000);
        assertEquals("First", ((TextView) list.getChildAt(0).findViewById(R.id.link_title)).getText().toString());
        assertEquals("URL", ((TextView) list.getChildAt(1).findViewById(R.id.link_title)).getText().toString());
        assertEquals(second, ((TextView) list.getChildAt(1).findViewById(R.id.link_description)).getText().toString());

        list.getChildAt(0).findViewById(R.id.share_link).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser whose wrapped intent carries the link's URL as
        // EXTRA_TEXT.
        assertEquals(first, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // Tapping a row, not its buttons, sends that link to the player.
        list.getChildAt(1).performClick();
        idle();
        assertEquals(second, playing());

        list.getChildAt(0).findViewById(R.id.delete_link).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.layout(0, 0, 1000, 2000);
        assertEquals(second, ((TextView) list.getChildAt(0).findViewById(R.id.link_description)).getText().toString());

        // the list empties, then a new link shows in place of the deleted one
        list.getChildAt(0).findViewById(R.id.delete_link).performClick();
        // Once the last link is deleted, the list is hidden rather than just empty; a new link has
        // to make it visible again.
        waitFor(() -> list.getVisibility() != View.VISIBLE);
        String third = server.baseUrl() + "/links/tone.wav?third";
        addLink(fragment, third, "Third");
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        list.layout(0, 0, 1000, 2000);
        assertEquals(third, ((TextView) list.getChildAt(0).findViewById(R.id.link_description)).getText().toString());
    }

    @Test
    public void playlistLinkBecomesIptvSource() throws Exception {
        String playlist = server.baseUrl() + "/links/playlist.m3u";
        addLink(openLinks(), playlist, "Tones");
        waitFor(() -> RepositoryIptvSource.getAll().stream().anyMatch(s -> playlist.equals(s.getUrl()) && "Tones".equals(s.getName())));
        // The playlist's two channels are stored under a group titled "Links", and the source
        // takes the link's name.
        assertTrue(Repository.getChannelFromBoxStore().stream().anyMatch(g -> "Links".equals(g.groupTitle) && g.channelList.size() == 2));
    }

    @Test
    public void viewIntentReachesPlayer() {
        String url = server.baseUrl() + "/links/tone.wav";
        // newIntent delivers the VIEW intent to the activity that is already running, as when
        // another app opens a URL with this one.
        controller.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "audio/wav"));
        idle();
        assertEquals(url, playing());
    }
}
