/*
 * Checks the free-TV offer that the app reads from a local firestore.json document under the
 * "FreeIptvV02" key. offer writes that document with a chosen action, and launching the app then
 * shows, loads or opens the offer. The playlist it points to comes from a stub HTTP server. Static
 * flags are reset before each test so every launch behaves like a fresh process. waitLoaded and
 * loaded poll the repositories until the source and its channels are stored.
 */
package com.dornetro.goldenplayer.ui.iptv.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.viewpager.widget.ViewPager;

import com.dornetro.goldenplayer.AppStart;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.firebase_message.MainMessageTest;
import com.dornetro.goldenplayer.ui.iptv.IptvMainFragment;
import com.dornetro.goldenplayer.ui.iptv.data.IptvSource;
import com.dornetro.goldenplayer.ui.iptv.data.Repository;
import com.dornetro.goldenplayer.ui.iptv.data.RepositoryIptvSource;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

/** The free TV source offered by the "FreeIptvV02" collection. */
@RunWith(RobolectricTestRunner.class)
public class FreeMainTest {

    private ActivityController<MainActivity> app;
    private StubServer server;
    /**
     * The document the app reads at launch; offer has to write it before AppStart.launch for the
     * offer to count.
     */
    private final File store = new File(RuntimeEnvironment.getApplication().getFilesDir(), "firestore.json");

    @Before
    public void freshProcess() throws Exception {
        // Port 0 lets the stub server pick a free port, so URLs must always be built from
        // server.baseUrl().
        server = new StubServer(Paths.get("stubs/data"), 0);
        server.start();
        // Both are static and survive between tests in one JVM; clearing them stops a previous
        // test's offer from leaking into this one.
        FreeUtil.freeInfos = null;
        IptvMainFragment.canShowFreeSource = false;
    }

    @After
    public void close() {
        // The app is destroyed after the server stops, so any late network call fails rather than
        // reaching a new test's server.
        server.stop();
        app.pause().stop().destroy();
    }

    /** Opens the IPTV screen's sources tab and its floating button's menu. */
    private PopupMenu sourcesMenu() {
        Menu menu = ((NavigationView) app.get().findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(R.id.nav_slideshow, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) app.get().findViewById(R.id.iptv_pager)).setCurrentItem(2);
        app.get().findViewById(R.id.source_floating_ab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private String offer(String action) throws Exception {
        String url = server.baseUrl() + "/free/free.m3u";
        // The language and country come from FreeUtil.locale, so the offer matches whatever locale
        // the app checks against. counter starts at 0, and the first test expects it to reach 1.
        Files.write(store.toPath(), ("{\"FreeIptvV02\":{\"offer\":{\"language_id\":\"" + FreeUtil.locale.getLanguage()
                + "\",\"country_code_list\":[\"" + FreeUtil.locale.getCountry() + "\"],\"canDoAction\":true,\"freeActionType\":\"" + action
                + "\",\"default_title\":\"Free TV\",\"default_url\":\"" + url + "\",\"message\":\"Load the free channels?\","
                + "\"positiveButtonName\":\"Load\",\"negativeButtonName\":\"No\",\"counter\":0}}}").getBytes(StandardCharsets.UTF_8));
        return url;
    }

    private void waitLoaded(String url) throws InterruptedException {
        // Polls at most 100 times with a 100 ms pause, about ten seconds, and idles the main
        // looper each round so callbacks posted from the loading threads run.
        for (int i = 0; i < 100 && !loaded(url); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loaded(url));
        assertEquals("Free TV", RepositoryIptvSource.getByUrl(url).getName());
    }

    @Test
    public void freeSourceDocumentShowsItemAndLoadsItsPlaylist() throws Exception {
        String url = offer("LOAD");
        app = AppStart.launch();
        PopupMenu popup = sourcesMenu();
        MenuItem item = popup.getMenu().findItem(R.id.load_free_tv_channels);
        assertTrue(item.isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        MainMessageTest.answer(app.get(), "Load the free channels?", DialogInterface.BUTTON_POSITIVE);
        waitLoaded(url);
        assertTrue(RepositoryIptvSource.getByUrl(url).isCurrent());
        // The counter update is written back to the file asynchronously; the short pause lets it
        // land before the file is read.
        Thread.sleep(200);
        assertTrue(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8).contains("\"counter\":1"));
    }

    @Test
    public void loadNowOfferLoadsAtFirstLaunchWithoutAsking() throws Exception {
        String url = offer("LOAD_NOW");
        app = AppStart.launch();
        waitLoaded(url);
        // LOAD_NOW loads during launch, so no confirmation dialog with the offer's message must
        // ever have been shown.
        assertTrue(MainMessageTest.shown(app.get(), "Load the free channels?").isEmpty());
    }

    @Test
    public void viewOfferWithNoAppToOpenItLeavesTheAppRunning() throws Exception {
        offer("VIEW");
        app = AppStart.launch();
        // With checkActivities on, starting an activity that nothing resolves throws, as on a
        // device with no browser; the test checks that the app survives this and does not finish.
        shadowOf(app.get().getApplication()).checkActivities(true); // no browser, no web search
        PopupMenu popup = sourcesMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.load_free_tv_channels));
        MainMessageTest.answer(app.get(), "Load the free channels?", DialogInterface.BUTTON_POSITIVE);
        assertFalse(app.get().isFinishing());
    }

    /** The source is stored and the channels of this server's playlist with it. */
    private boolean loaded(String url) {
        IptvSource source = RepositoryIptvSource.getByUrl(url);
        // A channel title only counts if its URL comes from this test's stub server, so channels
        // left in the store by earlier tests cannot satisfy the check.
        return source != null && Repository.getAllIptvChannels().stream()
                .anyMatch(c -> "Free Channel Two".equals(c.getTitle()) && c.getUrl().startsWith(server.baseUrl()));
    }

    @Test
    public void withoutFreeSourceDocumentTheItemStaysHidden() {
        app = AppStart.launch();
        // No document is written here, so the free item must stay hidden.
        assertFalse(sourcesMenu().getMenu().findItem(R.id.load_free_tv_channels).isVisible());
    }
}
