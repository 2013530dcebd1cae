/*
 * Tests downloads made from the player's download button and managed on the Records screen. Before
 * each test, start marks the device network as validated, clears DownloadUtil's static fields,
 * starts a stub file server and launches the app; stop tears all of these down, along with any
 * live socket and the service. Robolectric does not run started services by itself, so
 * deliverServiceStart and untilServed pass each start request of ExoDownloaderService on to one
 * service instance. openRecords, row and sheetAction drive the Records list and each row's details
 * sheet. The live stream comes from liveStream, which runs a small socket server that never
 * finishes on its own.
 */
package com.dornetro.goldenplayer.ui.download;

import static com.dornetro.goldenplayer.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornetro.goldenplayer.AppStart;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.player.GoldenItem;
import com.dornetro.goldenplayer.player.GoldenPlayer;
import com.dornetro.goldenplayer.player.PlayerUtil;
import com.dornetro.goldenplayer.ui.PlayerFragmentTest;
import com.dornetro.goldenplayer.ui.download.adapters.DownloadAdapter;
import com.dornetro.goldenplayer.ui.download.services.ExoDownloaderService;
import com.dornetro.goldenplayer.ui.download.utils.DownloadHelper;
import com.dornetro.goldenplayer.ui.download.utils.DownloadUtil;
import com.dornetro.goldenplayer.utils.BillingUtil;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.ByteArrayDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceUtil;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.nio.file.Paths;

import stubserver.StubServer;

/** Downloads gated by the pro check, listed in Records, paused, resumed, deleted and played; the download cache. */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {

    /**
     * The Robolectric application, used for system services, started-service requests and download
     * queries.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private ServerSocket live;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ServiceController<ExoDownloaderService> service;
    /**
     * Counts the delivered start commands, so each one gets a new start id as the system would
     * give.
     */
    private int startId;

    @Before
    public void start() throws Exception {
        // host plumbing: the device's network is validated, as ExoPlayer's download requirement
        // wants, and the download module starts as in a new process (Robolectric keeps statics)
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // Nulling these four fields makes DownloadUtil build its manager, database, folder and
        // cache again for this test.
        for (String field : new String[] {"downloadManager", "databaseProvider", "downloadDirectory", "downloadCache"}) {
            ReflectionHelpers.setStaticField(DownloadUtil.class, field, null);
        }
        server = new StubServer(Paths.get("stubs/data"), 0);
        server.start();
        controller = AppStart.launch();
        activity = controller.get();
    }

    @After
    public void stop() throws Exception {
        // The service exists only when a start request was delivered, so it is destroyed only
        // then.
        if (service != null) service.destroy();
        controller.pause().stop().destroy();   // leaves the event bus, as the closed app does
        // live is set only by the tests that use liveStream.
        if (live != null) live.close();
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the URL in the app (a VIEW intent) and presses the player's download button. */
    private void playAndDownload(String url) {
        // A VIEW intent with an audio type opens the address in the player; idling lets it load
        // before the download button is pressed.
        controller.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "audio/wav"));
        idle();
        activity.findViewById(R.id.btn_download).performClick();
        idle();
    }

    /** Host plumbing: as the system would, hands the next start request of ExoDownloaderService to the service. */
    private boolean deliverServiceStart() {
        // Drains started-service requests one by one, skips requests for other services, and
        // builds the service only on the first match.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (ExoDownloaderService.class.getName().equals(intent.getComponent().getClassName())) {
                if (service == null) service = Robolectric.buildService(ExoDownloaderService.class, intent).create();
                // Each matching request reaches the same service instance, as repeated starts do
                // on a device.
                service.withIntent(intent).startCommand(0, ++startId);
                return true;
            }
        }
        return false;
    }

    /** Hands on every start request of the service, as the system does, until condition holds. */
    private void untilServed(BooleanSupplier condition) {
        waitFor(() -> {
            // Requests are passed on in every round, because a download's progress can start the
            // service again.
            deliverServiceStart();
            return condition.getAsBoolean();
        });
    }

    /**
     * Finds a download by its address, and returns null when none matches, for example after a
     * delete.
     */
    private Download download(String url) {
        for (Download d : DownloadHelper.getDownloadsList(app)) {
            if (d.request.uri.toString().equals(url)) return d;
        }
        return null;
    }

    /** Opens Records from the menu (from another screen: the list loads as the screen opens). */
    private RecyclerView openRecords() {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Going to another destination first makes Records open afresh, so its list loads even
        // when Records was already showing.
        menu.performIdentifierAction(R.id.nav_links, 0);
        menu.performIdentifierAction(R.id.nav_records, 0);
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The primary navigation fragment is the screen that was just opened, whose view holds the
        // list.
        return host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.download_list);
    }

    private View row(RecyclerView list, String title) {
        // Robolectric does not lay views out, so measuring and laying out to 1000 by 2000 px makes
        // the list create its rows before they are searched.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched on their shown title, and null means no row has it yet.
            if (title.equals(((TextView) row.findViewById(R.id.dowlnload_title)).getText().toString())) return row;
        }
        return null;
    }

    /** Opens the row's details sheet through its more button and presses button there; disabled must be off. */
    private void sheetAction(RecyclerView list, String title, int button, int disabled) throws InterruptedException {
        row(list, title).findViewById(R.id.dowlnload_more).performClick();
        idle();
        // The details sheet is found by its tag, because it is shown as a dialog rather than
        // inside the list.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DownloadBottomSheetDialogFragment");
        // The sheet fills its title once its lookup ends, so the wait makes sure the buttons
        // belong to this download.
        waitFor(() -> title.equals(((TextView) sheet.requireView().findViewById(R.id.tvd_title)).getText().toString()));
        View view = sheet.requireView().findViewById(button);
        assertTrue(view.isEnabled());
        // Passing 0 for disabled skips this check, as the delete step does.
        assertFalse(disabled != 0 && sheet.requireView().findViewById(disabled).isEnabled());
        view.performClick();
        idle();
    }

    @Test
    public void unpaidDownloadOpensProScreenAndQueuesNothing() {
        // Without the pro status, pressing download moves to the pro screen.
        playAndDownload(server.baseUrl() + "/links/tone.wav");
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(R.id.nav_pro, host.getNavController().getCurrentDestination().getId());
        // No request to start the download service was made.
        assertFalse(deliverServiceStart());
    }

    @Test
    public void paidDownloadIsListedPlayedPausedResumedAndDeleted() throws Exception {
        // Setting the pro status lets the download button queue downloads.
        BillingUtil.setProVersionStatus(app, true);
        String file = server.baseUrl() + "/links/tone.wav";
        String clip = server.baseUrl() + "/player/clip.mp4";
        // two downloads asked for within the same second stay two
        playAndDownload(file);
        playAndDownload(clip);
        // Both downloads must finish, so their rows show a final size and 100%.
        untilServed(() -> download(file) != null && download(file).state == Download.STATE_COMPLETED
                && download(clip) != null && download(clip).state == Download.STATE_COMPLETED);

        RecyclerView list = openRecords();
        waitFor(() -> row(list, "tone.wav") != null && row(list, "clip.mp4") != null);
        View row = row(list, "tone.wav");
        // A finished download shows its size and 100%.
        assertEquals("2.0 KB", ((TextView) row.findViewById(R.id.dowlnload_size)).getText().toString());
        assertEquals("100%", ((TextView) row.findViewById(R.id.dowlnload_percent)).getText().toString());

        // a row shows a title beyond ASCII as it was; bound again, to a download that carries no
        // item, it shows that download's own address and size
        DownloadAdapter holder = new DownloadAdapter(LayoutInflater.from(activity).inflate(R.layout.download_item, list, false));
        holder.onBindView(new Download(DownloadHelper.getDownloadRequest(new GoldenItem("Caf\u00e9 Radio", "", "", clip, "")), Download.STATE_COMPLETED, 0, 0, C.LENGTH_UNSET, 0, 0));
        assertEquals("Caf\u00e9 Radio", ((TextView) holder.itemView.findViewById(R.id.dowlnload_title)).getText().toString());
        holder.onBindView(new Download(new DownloadRequest.Builder("bare", Uri.parse(clip)).build(), Download.STATE_QUEUED, 0, 0, C.LENGTH_UNSET, 0, 0));
        assertEquals(clip, ((TextView) holder.itemView.findViewById(R.id.dowlnload_title)).getText().toString());
        // With nothing downloaded and no known length, the size reads 0 B.
        assertEquals("0 B", ((TextView) holder.itemView.findViewById(R.id.dowlnload_size)).getText().toString());

        row.performClick();
        idle();
        // Tapping a finished row plays it: the player's current item is the downloaded address.
        assertEquals(file, GoldenPlayer.getInstance(app, null).getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());

        // a details sheet closed, or Records left by Back, before its lookup ends: the lookup still ends
        // (DownloadUtil's lock holds the lookups back meanwhile)
        TextView sheetTitle;
        RecyclerView left;
        synchronized (DownloadUtil.class) {
            row.findViewById(R.id.dowlnload_more).performClick();
            idle();
            DialogFragment closed = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DownloadBottomSheetDialogFragment");
            sheetTitle = closed.requireView().findViewById(R.id.tvd_title);
            closed.dismiss();
            left = openRecords();
            activity.getOnBackPressedDispatcher().onBackPressed();
            idle();
        }
        // Both lookups finish once the lock is released: the closed sheet still gets its title,
        // and the list that was left still gets both rows.
        waitFor(() -> "tone.wav".equals(sheetTitle.getText().toString()) && left.getAdapter().getItemCount() == 2);

        // a live stream records until it is paused: stop, start and delete from its details sheet
        String stream = "http://127.0.0.1:" + liveStream() + "/live";
        playAndDownload(stream);
        // A live download stays in the downloading state, because its stream never ends.
        untilServed(() -> download(stream) != null && download(stream).state == Download.STATE_DOWNLOADING);
        RecyclerView recording = openRecords();
        waitFor(() -> row(recording, "live") != null);
        // Stop is pressed while start must be disabled.
        sheetAction(recording, "live", R.id.btnd_stop, R.id.btnd_start);
        untilServed(() -> download(stream).state == Download.STATE_STOPPED);

        RecyclerView records = openRecords();
        waitFor(() -> row(records, "live") != null);
        // A live row shows "live" instead of a percentage.
        assertEquals("live", ((TextView) row(records, "live").findViewById(R.id.dowlnload_percent)).getText().toString());
        // Once stopped, start is enabled and stop is disabled, the reverse of the step before.
        sheetAction(records, "live", R.id.btnd_start, R.id.btnd_stop);
        untilServed(() -> download(stream).state == Download.STATE_DOWNLOADING);
        sheetAction(records, "live", R.id.btnd_delete, 0);
        // Delete removes the download, so the lookup returns null.
        untilServed(() -> download(stream) == null);
        // Records lists the finished files alone
        RecyclerView after = openRecords();
        waitFor(() -> row(after, "live") == null && row(after, "tone.wav") != null);
    }

    @Test
    public void cachedPlaybackReadsTheDownloadCacheOnlyAndLiveDownloadsTellFailuresAndLetPreparationGo() throws Exception {
        // The download cache that both the cache data source and the HLS source below read from.
        Cache cache = DownloadUtil.getDownloadCache(app);
        // a stream played through the cache that was never downloaded leaves nothing in it
        String stream = server.baseUrl() + "/player/tone.wav";
        DataSource source = DownloadUtil.getCacheDataSourceFactory(app).createDataSource();
        source.open(new DataSpec(Uri.parse(stream)));
        // Reading through the cache-backed source still gets all 4044 bytes from the server.
        assertEquals(4044, DataSourceUtil.readToEnd(source).length);
        source.close();
        // The bytes just read were not stored under the stream's address.
        assertFalse(cache.getKeys().contains(stream));

        // a downloaded HLS playlist is read from the cache, though its server no longer has it
        String hls = server.baseUrl() + "/player/gone.m3u8";
        // A finished HLS playlist with a single 10-second segment.
        byte[] playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\na.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8);
        // The playlist is written into the cache under gone.m3u8's address, as a download would
        // store it.
        new CacheWriter(new CacheDataSource(cache, new ByteArrayDataSource(playlist)), new DataSpec(Uri.parse(hls)), null, null).cache();
        AtomicReference<Timeline> timeline = new AtomicReference<>();
        // The caller keeps the timeline that the source reports once it has prepared.
        MediaSource.MediaSourceCaller caller = (media, refreshed) -> timeline.set(refreshed);
        MediaSource media = PlayerUtil.buildMediaSourceWithCach(app, Uri.parse(hls));
        media.prepareSource(caller, null, PlayerId.UNSET);
        waitFor(() -> timeline.get() != null);
        // The one 10 s segment gives a window of 10,000,000 µs, which shows the playlist came from
        // the cache.
        assertEquals(10_000_000, timeline.get().getWindow(0, new Timeline.Window()).durationUs);
        media.releaseSource(caller);

        // a live download of a stream that isn't there is told
        DownloadHelper.sendDownloadLive(app, new GoldenItem("gone", "", "", server.baseUrl() + "/player/missing.m3u8", ""));
        // (its checks for failure are timed on the main looper's clock, which this wait moves on)
        PlayerFragmentTest.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));

        // a live download of an HLS stream lets its preparation go once the download is asked for
        Path folder = Files.createTempDirectory("hls");
        byte[] frame = new byte[417];   // a silent MPEG audio frame, 128 kbit/s at 44.1 kHz
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        ByteArrayOutputStream segment = new ByteArrayOutputStream();
        // Fifty copies of the frame form the segment.
        for (int i = 0; i < 50; i++) segment.write(frame);
        Files.write(folder.resolve("a.mp3"), segment.toByteArray());
        // The playlist lists that segment as 1.3 s long.
        Files.write(folder.resolve("live.m3u8"), "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:1.3,\na.mp3\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
        StubServer hlsServer = new StubServer(folder, 0);
        hlsServer.start();
        try {
            DownloadHelper.sendDownloadLive(app, new GoldenItem("live", "", "", hlsServer.baseUrl() + "/live.m3u8", ""));
            // First waits until the live download has asked for the download service to start.
            PlayerFragmentTest.waitFor(() -> shadowOf(app).getAllStartedServices().stream()
                    .anyMatch(intent -> ExoDownloaderService.class.getName().equals(intent.getComponent().getClassName())));
            // Then waits until no thread named ExoPlayer:DownloadHelper is left, which shows the
            // preparation was let go.
            waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("ExoPlayer:DownloadHelper")));
        } finally {
            // The HLS server stops even when a wait times out.
            hlsServer.stop();
        }
    }

    /** An endless stream on 127.0.0.1, as a live channel is; each connection stops by itself after 30 s. */
    private int liveStream() throws Exception {
        // Port 0 takes any free port on the loopback address, with a backlog of 5 waiting
        // connections.
        live = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            // Accepts connections until the socket closes; accept then throws, and the thread
            // ends.
            while (!live.isClosed()) {
                try {
                    Socket client = live.accept();
                    // Each client is served on its own thread, so several downloads can read the
                    // stream at once.
                    Thread stream = new Thread(() -> {
                        try (Socket s = client; OutputStream out = s.getOutputStream()) {
                            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                            // Reads the request's header lines up to the blank line and discards
                            // them, so the response is sent only after the full request has
                            // arrived.
                            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) { }
                            out.write("HTTP/1.1 200 OK\r\nContent-Type: audio/wav\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                            // 300 chunks of 64 zero bytes, one every 100 ms, send 19,200 bytes
                            // over 30 s.
                            for (int i = 0; i < 300; i++) {
                                out.write(new byte[64]);
                                out.flush();
                                Thread.sleep(100);
                            }
                        } catch (Exception ended) {
                        }
                    });
                    // Daemon threads do not keep the JVM running after the tests end.
                    stream.setDaemon(true);
                    stream.start();
                } catch (Exception closed) {
                    // Reached when close() in stop makes accept throw.
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        // The port that the test builds the stream address from.
        return live.getLocalPort();
    }
}
