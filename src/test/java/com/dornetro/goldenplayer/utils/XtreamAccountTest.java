/*
 * Checks Xtream accounts end to end against the stub panel served on one port for the whole class.
 * Each test launches the app, clears the ObjectBox store and IptvUtils state, and opens the IPTV
 * sources tab. addFromUrl types a source into the add dialog, row and sourceMenu find a source's
 * row and use its popup, and tree reads the resulting channel tree. Because loading runs on the
 * app's threads, the checks go through await or waitFor, and idle runs the main looper between UI
 * steps.
 */
package com.dornetro.goldenplayer.utils;

import static com.dornetro.goldenplayer.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotra.xtreamclient.entities.login.Login_;
import com.belvotra.xtreamclient.repository.Repo;
import com.dornetro.goldenplayer.AppStart;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.ui.iptv.beans.IptvChannelItemType;
import com.dornetro.goldenplayer.ui.iptv.beans.LayoutType;
import com.dornetro.goldenplayer.ui.iptv.data.IptvSource;
import com.dornetro.goldenplayer.ui.iptv.data.ObjectBox;
import com.dornetro.goldenplayer.ui.iptv.data.RepositoryIptvSource;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.joda.time.DateTime;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Supplier;

import stubserver.StubServer;
import tellh.com.recyclertreeview_lib.TreeNode;

/**
 * An Xtream get.php URL, the source's "info" item and deleting an Xtream source, from the app's
 * start against the stub panel.
 */
@RunWith(RobolectricTestRunner.class)
public class XtreamAccountTest {

    private static StubServer server;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(Paths.get("stubs/data"), 0);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openSources() {
        activity = AppStart.launch().get();
        ObjectBox.get().removeAllObjects(); // the store stays open across the class's tests
        // Clears the static channel tree and other IPTV state, which would otherwise carry the
        // previous test's groups into tree().
        IptvUtils.clearIptv();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_slideshow, 0);
        idle();
        ((TabLayout) activity.findViewById(R.id.iptvtabs)).getTabAt(2).select();
        idle();
    }

    @Test
    public void xtreamUrlFillsTreeWithLiveMovieSeriesAndInfoShowsAccount() {
        // A get.php URL with username and password is what the app takes for an Xtream account
        // instead of a plain playlist.
        String base = server.baseUrl(), url = base + "/get.php?username=alice&password=s3cret&type=m3u_plus&output=ts";
        addFromUrl("", url);
        Map<String, Set<String>> expected = new TreeMap<>();
        // Live groups are prefixed "live: " and their streams are base/user/password/id; movies
        // are prefixed "movie: " and keep their file extension; series groups such as "Drama"
        // carry no prefix and list episode files under /series/.
        expected.put("live: News", Set.of(base + "/alice/s3cret/101", base + "/alice/s3cret/102"));
        expected.put("live: Sports", Set.of(base + "/alice/s3cret/103"));
        expected.put("movie: Action", Set.of(base + "/movie/alice/s3cret/201.mp4", base + "/movie/alice/s3cret/202.mkv"));
        expected.put("Drama", Set.of(base + "/series/alice/s3cret/3011.mp4", base + "/series/alice/s3cret/3012.mp4"));
        // tree() builds TreeMaps and TreeSets, and the expected value is compared with equals, so
        // group and channel order does not affect the result.
        await(XtreamAccountTest::tree, expected);

        // The expected text is the app's own format string filled with the username, the status,
        // the expiry millis formatted as yyyy-MM-dd, and the two counts "0" and "2" as the panel
        // reports them.
        String details = activity.getString(R.string.account_details, "alice", "Active", new DateTime(4102444800000L).toString("yyyy-MM-dd"), "0", "2");
        await(XtreamAccountTest::dialogMessage, details); // shown as the account is added
        // The dialog shown at add time is dismissed first, so the second await can only pass if
        // the info item opens a new one.
        ShadowDialog.getLatestDialog().dismiss();
        sourceMenu(url, R.id.info_iptv_source);
        await(XtreamAccountTest::dialogMessage, details);

        // the info item stored the account's login with the source (named after it): deleting the source drops both
        await(() -> ((TextView) row(url).findViewById(R.id.iptv_source_name)).getText().toString(), "alice(The current)");
        long loginId = RepositoryIptvSource.getByUrl(url).getLoginId();
        await(() -> Repo.loginBox.get(loginId).getStatus(), "Active");
        // the formats the account allows, each in its own slot
        assertEquals(1, Repo.loginBox.query(Login_.id.equal(loginId).and(Login_.outputFormat1.equal("m3u8")).and(Login_.outputFormat2.equal("ts"))).build().count());
        sourceMenu(url, R.id.delete_iptv_source);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete dialog removes the source and its login; both lookups have to
        // return null.
        waitFor(() -> RepositoryIptvSource.getByUrl(url) == null && Repo.loginBox.get(loginId) == null);
    }

    @Test
    public void wrongPasswordEndsInTheAppsErrorMessages() {
        String url = server.baseUrl() + "/get.php?username=alice&password=wrong&type=m3u_plus&output=ts";
        addFromUrl("", url);
        // A rejected login gives no channels, so the app shows its "empty" toast; the info item
        // then reports the panel's Unauthorized answer after the app's message.
        await(ShadowToast::getTextOfLatestToast, activity.getString(R.string.empty));
        sourceMenu(url, R.id.info_iptv_source);
        await(ShadowToast::getTextOfLatestToast, activity.getString(R.string.can_not_retrieve_account_infos) + "\n Unauthorized");
        // the right password as the URL's last parameter: an Xtream account too
        addFromUrl("", server.baseUrl() + "/get.php?username=alice&password=s3cret");
        await(() -> tree().keySet(), Set.of("live: News", "live: Sports", "movie: Action", "Drama"));
    }

    @Test
    public void sourceAddedAfterAnAccountKeepsItsOwnNameAndNoLogin() {
        String xtream = server.baseUrl() + "/get.php?username=alice&password=s3cret&type=m3u_plus&output=ts", m3u = server.baseUrl() + "/iptv/playlist.m3u";
        addFromUrl("Alice TV", xtream);
        // Waits until the login is linked (loginId > 0) before adding the second source, so the
        // two additions do not overlap.
        waitFor(() -> RepositoryIptvSource.getByUrl(xtream) != null && RepositoryIptvSource.getByUrl(xtream).getLoginId() > 0);
        addFromUrl("My TV", m3u);
        waitFor(() -> tree().containsKey("Music"));
        sourceMenu(xtream, R.id.info_iptv_source); // one more round trip to the panel before the names are read
        // The typed name "Alice TV" is replaced by the account's username, while the m3u source
        // added after it keeps its typed name and has no login (id 0).
        waitFor(() -> row(xtream) != null && ((TextView) row(xtream).findViewById(R.id.iptv_source_name)).getText().toString().equals("alice"));
        IptvSource own = RepositoryIptvSource.getByUrl(m3u);
        assertEquals("My TV 0", own.getName() + " " + own.getLoginId());
        assertEquals("alice", RepositoryIptvSource.getByUrl(xtream).getName());
    }

    /** The IPTV FAB, its "add from URL" item, then the name and URL typed into the dialog and OK. */
    private void addFromUrl(String name, String url) {
        activity.findViewById(R.id.source_floating_ab).performClick();
        // The floating button's click opens a popup; the latest one shown is the add menu.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.iptv_source_add_from_url));
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_edit_iptv_source_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.input_edit_iptv_source_url)).setText(url);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The row of the sources list that shows url, or null. */
    private View row(String url) {
        RecyclerView list = activity.findViewById(R.id.iptv_source_recycler);
        // Measuring with exact 1080x4000 bounds and laying out makes the RecyclerView bind rows,
        // so the scan below can read each row's URL; a source outside the bound rows returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (url.equals(((TextView) list.getChildAt(i).findViewById(R.id.iptv_source_url)).getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** The "more" button of the source's row, then an item of its popup. */
    private void sourceMenu(String url, int item) {
        // Waits until the row exists, because sources are added asynchronously and the popup is
        // reached through the row's own button.
        waitFor(() -> row(url) != null);
        row(url).findViewById(R.id.iptv_source_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    /** The channel tree: each group's title with its channels' URLs. */
    private static Map<String, Set<String>> tree() {
        Map<String, Set<String>> tree = new TreeMap<>();
        // Iterates over copies of the group and child lists, so changes the app's threads make
        // during the walk do not disturb it. Groups sharing a name merge into one set through
        // computeIfAbsent.
        for (TreeNode<?> group : new ArrayList<>(IptvUtils.liTREE_NODES)) {
            Set<String> urls = tree.computeIfAbsent(((LayoutType) group.getContent()).getName(), k -> new TreeSet<>());
            for (TreeNode<?> channel : new ArrayList<>(group.getChildList())) urls.add(((IptvChannelItemType) channel.getContent()).getIptvChannel().getUrl());
        }
        return tree;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is showing and has a standard message view, so
        // await keeps polling while no dialog or a different kind of dialog is up.
        return dialog != null && dialog.isShowing() && dialog.findViewById(android.R.id.message) != null
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    /** AppStart.waitFor until actual() gives expected (the work runs on the app's threads), then shows both if not. */
    private static void await(Supplier<Object> actual, Object expected) {
        try {
            waitFor(() -> expected.equals(actual.get()));
        } catch (AssertionError timedOut) {
            // When the wait runs out, this assertEquals fails with both values shown, instead of a
            // bare timeout.
            assertEquals(expected, actual.get());
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // The short sleep after idling gives background work time to post more callbacks
            // before the next step.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared, so callers can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }
}
