/*
 * Robolectric tests that drive the app's IPTV screen through its views, with a stub HTTP server
 * started once for the class to serve playlists and media. Before each test, the activity is
 * launched, stored IPTV data is wiped, the IPTV screen is opened from the navigation drawer, and
 * the test registers on the default EventBus to record channel taps. Tests then act like a user:
 * they pick floating-button and row popup items, fill and confirm dialogs, and compare what the
 * recycler views show as lists of row texts. Every helper idles the main looper after its click,
 * so posted UI work has run before the next step; results that load later are awaited with
 * waitFor.
 */
package com.dornetro.goldenplayer.ui.iptv;

import static com.dornetro.goldenplayer.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornetro.goldenplayer.AppStart;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.SendIptvChannelEvent;
import com.dornetro.goldenplayer.player.GoldenPlayer;
import com.dornetro.goldenplayer.ui.iptv.data.ObjectBox;
import com.dornetro.goldenplayer.ui.iptv.fragments.List_Iptv_Items;
import com.dornetro.goldenplayer.utils.IptvUtils;
import com.dornetro.goldenplayer.utils.SharedPrefUtils;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The IPTV screen from the app's start: sources from the stub server, the channel tree and the
 * player's channel taps.
 */
@RunWith(RobolectricTestRunner.class)
public class IptvMainFragmentTest {

    /**
     * Shared by all tests; its baseUrl() is the prefix of every source and media URL the
     * assertions compare against.
     */
    private static StubServer server;
    private MainActivity activity;
    /**
     * Filled by onTap in delivery order, so taps.get(0) is the first channel tap of the test;
     * JUnit builds a new instance per test, so it starts empty each time.
     */
    private final List<SendIptvChannelEvent> taps = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        // The data root is a relative path, so it resolves against the test run's working
        // directory.
        server = new StubServer(Paths.get("stubs/data"), 0);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openIptv() {
        activity = AppStart.launch().get();
        // Stored objects and IPTV state are wiped before the screen opens, so earlier tests leave
        // no sources behind and the first source a test adds is the only row.
        ObjectBox.get().removeAllObjects();
        IptvUtils.clearIptv();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_slideshow, 0);
        // Runs the drawer's fragment change, so the IPTV views exist before any findViewById.
        idle();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // The default EventBus outlives the test, so without this it would keep this instance and
        // deliver later tests' events to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onTap(SendIptvChannelEvent event) {
        taps.add(event);
    }

    @Test
    public void sourceByUrlFillsTreeAndChannelTapPlays() {
        addNewsSource();
        // The active source's label ends in "(The current)".
        assertEquals(List.of("Stub(The current)"), rows(R.id.iptv_source_recycler));
        row(R.id.iptv_list_recycler, "News (2)").performClick();
        idle();
        // Opening "News (2)" adds its channels after the group rows, numbered from 0.
        assertEquals(List.of("Music (2)", "News (2)", "0. News One", "1. News Two"), rows(R.id.iptv_list_recycler));
        row(R.id.iptv_list_recycler, "News One").performClick();
        idle();
        assertEquals(server.baseUrl() + "/iptv/media/news1.wav", taps.get(0).getIptvChannel().getUrl());
        // The tap reaches the player as well: the player's current item points at the same media
        // URL.
        assertEquals(Uri.parse(server.baseUrl() + "/iptv/media/news1.wav"),
                GoldenPlayer.getInstance(activity, null).getPlayer().getCurrentMediaItem().localConfiguration.uri);

        popupItem(row(R.id.iptv_list_recycler, "News One"), R.id.iptv_more, R.id.share_channel);
        // The share goes out wrapped in a chooser, and the real share intent is its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.baseUrl() + "/iptv/media/news1.wav", share.getStringExtra(Intent.EXTRA_TEXT));
        // collapse groups, from the channel's popup
        popupItem(row(R.id.iptv_list_recycler, "News One"), R.id.iptv_more, R.id.collapse_group);
        assertEquals(List.of("Music (2)", "News (2)"), rows(R.id.iptv_list_recycler));
        // A static check: with every group closed, Back has nothing left to collapse.
        assertFalse(List_Iptv_Items.canCollapse()); // Back has no folder left to close
    }

    @Test
    public void urlWithoutPlaylistEndsInEmptyMessage() {
        addSource("None", server.baseUrl() + "/iptv/none.m3u");
        // The playlist request finishes later, so the test waits for the toast instead of reading
        // it at once.
        waitFor(() -> activity.getString(R.string.empty).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(), rows(R.id.iptv_list_recycler));
        // a blank URL adds nothing; offline, the dialog doesn't open
        addSource("Blank", " ");
        // The blank-URL attempt left the source list as it was.
        assertEquals(List.of("None(The current)"), rows(R.id.iptv_source_recycler));
        // Clearing the active network makes the app see itself as offline before the add dialog is
        // requested.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        fabItem(R.id.iptv_source_add_from_url);
        assertEquals(activity.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void m3uFileFillsTreeAndReloadAllWarnsAboutIt() throws IOException {
        addNewsSource();
        fabItem(R.id.iptv_source_add_from_file);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is only recorded by Robolectric, so the test supplies its own file result
        // below.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        File file = new File(activity.getCacheDir(), "sport.m3u");
        try (InputStream in = new URL(server.baseUrl() + "/iptv/sport.m3u").openStream()) {
            // The stub's playlist is copied into the cache dir so the picker result can be a plain
            // file URI.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> rows(R.id.iptv_list_recycler).equals(List.of("Kids (1)", "Sports (2)")));
        // A file source is labelled with its file name and becomes current, and the URL source
        // loses its suffix.
        waitFor(() -> rows(R.id.iptv_source_recycler).equals(List.of("Stub", "sport.m3u(The current)")));

        // reload all: the URL source comes back, the file source gets a warning
        fabItem(R.id.iptv_source_reload_all);
        waitFor(() -> rows(R.id.iptv_list_recycler).equals(List.of("Music (2)", "News (2)")));
        // The warning text is the string resource followed by a line listing each file source as
        // "name: uri".
        assertTrue(messages().contains(activity.getString(R.string.can_not_update_from_file) + "\n[sport.m3u: " + Uri.fromFile(file) + "]"));

        // update: the URL source becomes the current one
        popupItem(row(R.id.iptv_source_recycler, "Stub"), R.id.iptv_source_more, R.id.update_iptv_source);
        // Updating a URL source makes it current again, moving the suffix back from the file
        // source.
        waitFor(() -> rows(R.id.iptv_source_recycler).equals(List.of("Stub(The current)", "sport.m3u")));

        fabItem(R.id.iptv_source_clear_all);
        // Clearing all needs the confirm dialog's positive button.
        confirm();
        waitFor(() -> rows(R.id.iptv_source_recycler).isEmpty());
    }

    @Test
    public void renameAndDeleteChannelGroupAndSource() {
        addNewsSource();
        row(R.id.iptv_list_recycler, "News (2)").performClick();
        idle();
        popupItem(row(R.id.iptv_list_recycler, "News One"), R.id.iptv_more, R.id.rename_iptv_channel);
        rename("Headlines");
        // After the rename the list shows only the two group rows, so the group is opened again
        // below.
        waitFor(() -> rows(R.id.iptv_list_recycler).size() == 2);
        row(R.id.iptv_list_recycler, "News (2)").performClick();
        idle();
        assertEquals(List.of("Music (2)", "News (2)", "0. Headlines", "1. News Two"), rows(R.id.iptv_list_recycler));

        popupItem(row(R.id.iptv_list_recycler, "News Two"), R.id.iptv_more, R.id.delete_channel);
        confirm();
        // Deleting a channel lowers the group's count from 2 to 1.
        waitFor(() -> rows(R.id.iptv_list_recycler).equals(List.of("Music (2)", "News (1)")));

        popupItem(row(R.id.iptv_list_recycler, "Music (2)"), R.id.iptv_foler_more, R.id.rename_iptv_folder);
        rename("Radio");
        // The renamed group now shows as "Radio (2)", after "News (1)".
        waitFor(() -> rows(R.id.iptv_list_recycler).equals(List.of("News (1)", "Radio (2)")));
        popupItem(row(R.id.iptv_list_recycler, "News (1)"), R.id.iptv_foler_more, R.id.delete_folder_iptv);
        confirm();
        waitFor(() -> rows(R.id.iptv_list_recycler).equals(List.of("Radio (2)")));

        popupItem(row(R.id.iptv_source_recycler, "Stub"), R.id.iptv_source_more, R.id.rename_iptv_source);
        rename("My list");
        // Renaming keeps the source current.
        waitFor(() -> rows(R.id.iptv_source_recycler).equals(List.of("My list(The current)")));
        popupItem(row(R.id.iptv_source_recycler, "My list"), R.id.iptv_source_more, R.id.delete_iptv_source);
        confirm();
        waitFor(() -> rows(R.id.iptv_source_recycler).isEmpty());
    }

    @Test
    public void favouritesAddListRenameAndDelete() {
        addNewsSource();
        row(R.id.iptv_list_recycler, "News (2)").performClick();
        idle();
        popupItem(row(R.id.iptv_list_recycler, "News One"), R.id.iptv_more, R.id.add_to_favorite_channel);
        popupItem(row(R.id.iptv_list_recycler, "News One"), R.id.iptv_more, R.id.add_to_favorite_channel);
        // "News One" is added twice on purpose.
        popupItem(row(R.id.iptv_list_recycler, "News Two"), R.id.iptv_more, R.id.add_to_favorite_channel);
        // the same channel is kept once
        waitFor(() -> rows(R.id.favorite_recycler).equals(List.of("News One", "News Two")));

        row(R.id.favorite_recycler, "News Two").performClick();
        idle();
        // A favourite row posts the same tap event as a channel row.
        assertEquals(server.baseUrl() + "/iptv/media/news2.wav", taps.get(0).getIptvChannel().getUrl());

        popupItem(row(R.id.favorite_recycler, "News Two"), R.id.iptv_more, R.id.favorite_play_with);
        // "Play with" starts an external activity whose data is the channel's URL.
        assertEquals(Uri.parse(server.baseUrl() + "/iptv/media/news2.wav"), shadowOf(activity).getNextStartedActivity().getData());

        popupItem(row(R.id.favorite_recycler, "News One"), R.id.iptv_more, R.id.rename_iptv_favorite);
        rename("Morning news");
        waitFor(() -> rows(R.id.favorite_recycler).equals(List.of("Morning news", "News Two")));
        popupItem(row(R.id.favorite_recycler, "Morning news"), R.id.iptv_more, R.id.delete_from_favorite);
        confirm();
        waitFor(() -> rows(R.id.favorite_recycler).equals(List.of("News Two")));
        // Deleting all favourites is reached from a single row's popup.
        popupItem(row(R.id.favorite_recycler, "News Two"), R.id.iptv_more, R.id.delete_all_favorite);
        confirm();
        waitFor(() -> rows(R.id.favorite_recycler).isEmpty());
    }

    @Test
    public void toolbarSearchFindsByTitleAndByUrl() {
        addNewsSource();
        MenuItem search = ((MaterialToolbar) activity.findViewById(R.id.topAppBar)).getMenu().findItem(R.id.action_search);
        assertTrue(search.isVisible());
        search.expandActionView();
        SearchView view = (SearchView) search.getActionView();
        view.setQuery("news", true);
        waitFor(() -> rows(R.id.iptv_search_list).equals(List.of("News One", "News Two")));
        // Searching switches the pager to page 4, where the search list is.
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.iptv_pager)).getCurrentItem());
        view.setQuery(".radio", true);
        // ".radio" appears in neither title, so these rows match through their media URLs, such as
        // rock.radio.wav.
        waitFor(() -> rows(R.id.iptv_search_list).equals(List.of("Jazz Radio", "Rock Radio")));
        row(R.id.iptv_search_list, "Rock Radio").performClick();
        idle();
        // Search results tag their taps with the SEARCH source.
        assertEquals(SendIptvChannelEvent.SourceEvent.SEARCH, taps.get(0).getSourceEvent());
        assertEquals(server.baseUrl() + "/iptv/media/rock.radio.wav", taps.get(0).getIptvChannel().getUrl());
        // the search belongs to the IPTV screen
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_video, 0);
        idle();
        assertFalse(((MaterialToolbar) activity.findViewById(R.id.topAppBar)).getMenu().findItem(R.id.action_search).isVisible());
        // Back to the IPTV screen's new view: the same query runs again
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        search = ((MaterialToolbar) activity.findViewById(R.id.topAppBar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(".radio", true);
        waitFor(() -> rows(R.id.iptv_search_list).equals(List.of("Jazz Radio", "Rock Radio")));
    }

    @Test
    public void playerPlaylistSwitchesChannels() {
        addNewsSource();
        activity.findViewById(R.id.btn_playlist_play).performClick();
        idle();
        // The playlist is a dialog, so its lists are found in the dialog and not in the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView groups = dialog.findViewById(R.id.iptv_group);
        // Group labels here are upper case, with two spaces before the count.
        waitFor(() -> texts(groups).equals(List.of("MUSIC  (2)", "NEWS  (2)")));
        // Child 1 is NEWS, so the channel list below shows its two channels, and child 1 there is
        // News Two.
        groups.getChildAt(1).performClick();
        RecyclerView channels = dialog.findViewById(R.id.itpv_detail);
        waitFor(() -> texts(channels).equals(List.of("News One", "News Two")));
        channels.getChildAt(1).performClick();
        idle();
        assertEquals(server.baseUrl() + "/iptv/media/news2.wav", taps.get(0).getIptvChannel().getUrl());
    }

    @Test
    public void freeRadioLoadsFromTheRemoteParameterUnlessBarred() {
        SharedPrefUtils.saveStringData(activity, "global_param",
                "{\"freeRDUrl\":\"" + server.baseUrl() + "/iptv/playlist.m3u\",\"canLoadRD\":false}");
        fabItem(R.id.load_free_radio_channels);
        // With loading barred, only a toast appears and no source is added.
        assertEquals("Unable to load free channels", ShadowToast.getTextOfLatestToast());
        SharedPrefUtils.saveStringData(activity, "global_param",
                "{\"freeRDUrl\":\"" + server.baseUrl() + "/iptv/playlist.m3u\",\"canLoadRD\":true}");
        fabItem(R.id.load_free_radio_channels);
        waitFor(() -> rows(R.id.iptv_list_recycler).equals(List.of("Music (2)", "News (2)")));
        // The free radio list is stored as a source named "Radio Channels".
        waitFor(() -> rows(R.id.iptv_source_recycler).equals(List.of("Radio Channels(The current)")));
    }

    @Test
    public void freePlaylistTabWarnsAndLoadsItsPage() {
        ((TabLayout) activity.findViewById(R.id.iptvtabs)).getTabAt(3).select();
        idle();
        // The warning shows as a dialog message, so it is collected from every shown dialog.
        assertTrue(messages().contains(activity.getString(R.string.warning_message)));
        WebView page = activity.findViewById(R.id.free_playlist_source);
        // The WebView is only recorded by its shadow, which keeps the last URL loaded.
        assertEquals(activity.getString(R.string.free_playlist_url), shadowOf(page).getLastLoadedUrl());
    }

    // ---- helpers: the user's taps and what the screen shows ----

    private void addNewsSource() {
        addSource("Stub", server.baseUrl() + "/iptv/playlist.m3u");
        // Both lists fill after the download, so the groups and the source row are awaited
        // separately.
        waitFor(() -> rows(R.id.iptv_list_recycler).equals(List.of("Music (2)", "News (2)")));
        waitFor(() -> !rows(R.id.iptv_source_recycler).isEmpty());
    }

    private void popupItem(View row, int button, int item) {
        // The row's "more" button shows a popup menu, and the item is chosen from the latest popup
        // Robolectric recorded.
        row.findViewById(button).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private static void rename(String name) {
        // The rename dialog is the latest dialog shown, so this must run right after the popup
        // item that opened it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input_edit_new_name)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static List<String> messages() {
        // Collects the text of every dialog shown so far, in any order, and skips dialogs that
        // have no standard message view.
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null) messages.add(message.getText().toString());
        }
        return messages;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void addSource(String name, String url) {
        fabItem(R.id.iptv_source_add_from_url);
        // Picking the add item opens this dialog, which is then the latest one shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input_edit_iptv_source_name)).setText(name);
        ((TextView) dialog.findViewById(R.id.input_edit_iptv_source_url)).setText(url);
        // The name and URL are set before the positive button is pressed, since pressing it reads
        // them.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void fabItem(int id) {
        // Each FAB action first opens the button's popup, then picks the item from the latest
        // popup.
        activity.findViewById(R.id.source_floating_ab).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private List<String> rows(int recyclerId) {
        // Only the rows the RecyclerView has laid out are counted, not every adapter item.
        return texts(activity.findViewById(recyclerId));
    }

    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Each row becomes its first visible non-empty text, so a row with a title and subtitle
        // reads as its title only.
        for (int i = 0; i < list.getChildCount(); i++) texts.add(text(list.getChildAt(i)));
        return texts;
    }

    private View row(int recyclerId, String text) {
        RecyclerView list = activity.findViewById(recyclerId);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches by substring, so "News One" finds the row "0. News One", and "Stub" finds
            // "Stub(The current)"; the first match wins.
            if (text(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // A missing row fails the test and lists the rows that were shown.
        throw new AssertionError(text + " not in " + rows(recyclerId));
    }

    /** The first non-empty text shown in a row. */
    private static String text(View view) {
        // Hidden or gone text views are skipped, so a row's invisible labels never become its
        // text.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            // Children are searched depth-first in layout order, and the first non-empty result is
            // kept.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = text(((ViewGroup) view).getChildAt(i));
                if (!t.isEmpty()) return t;
            }
        }
        // The empty string stands for a view with nothing visible to read.
        return "";
    }

    private static void idle() {
        // Runs only tasks already queued on the main looper; work from background threads is
        // awaited with waitFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
