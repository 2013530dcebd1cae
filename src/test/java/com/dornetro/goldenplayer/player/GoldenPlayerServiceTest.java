/*
 * Tests the player that GoldenPlayerService owns, reached through the PlayerFragment in the main
 * activity's player_fragment container. Each test starts with PlayerFragmentTest.freshStart. The
 * stop method closes the activity and destroys the GoldenPlayer singleton, so no later test sees
 * this player. One test counts the player's errors on a stream that cannot be played. The other
 * pauses and seeks a local clip, ends both the activity and the service, and launches again to
 * check what comes back.
 */
package com.dornetro.goldenplayer.player;

import static com.dornetro.goldenplayer.ui.PlayerFragmentTest.freshStart;
import static com.dornetro.goldenplayer.ui.PlayerFragmentTest.local;
import static com.dornetro.goldenplayer.ui.PlayerFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.dornetro.goldenplayer.AppStart;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.SendIptvChannelEvent;
import com.dornetro.goldenplayer.busEvent.SendVideoEvent;
import com.dornetro.goldenplayer.localmedia.utils.MediaConverter;
import com.dornetro.goldenplayer.ui.PlayerFragment;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** The service's player retries a failing stream once, then tells the screen; the last item comes back paused. */
@RunWith(RobolectricTestRunner.class)
public class GoldenPlayerServiceTest {

    /**
     * Set by each test; stop relies on it being non-null.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void stop() {
        controller.pause().stop().destroy();
        GoldenPlayer.destroyInstance();
    }

    private static PlayerFragment playerFragment(MainActivity activity) {
        // The fragment sits in the layout container player_fragment, so it is found by id rather
        // than by tag.
        return (PlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.player_fragment);
    }

    @Test
    public void failingStreamIsRetriedOnceThenTheErrorIsShown() throws Exception {
        controller = freshStart();
        ExoPlayer player = playerFragment(controller.get()).getPlayer().getPlayer();
        // Counts every error reported to the listener, including one the service retries without
        // showing it.
        AtomicInteger errors = new AtomicInteger();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                errors.incrementAndGet();
            }
        });
        StubServer server = new StubServer(Paths.get("stubs/data"), 0);
        server.start();
        try {
            IptvChannel channel = new IptvChannel();
            channel.setTitle("Lost FM");
            // A stream address on the stub server that the test expects to fail.
            channel.setUrl(server.baseUrl() + "/player/lost.ts");
            EventBus.getDefault().post(new SendIptvChannelEvent(channel));
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            // The server stops in finally, so a timed-out wait does not leave it running.
            server.stop();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Can not play Lost FM.The link is not playable", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Two errors mean the first attempt plus exactly one retry.
        assertEquals(2, errors.get());
        // The failed item is taken out of the playlist.
        assertEquals(0, player.getMediaItemCount());
    }

    @Test
    public void lastItemIsRestoredPausedAtItsPositionOnANewStart() throws Exception {
        controller = freshStart();
        MainActivity activity = controller.get();
        ExoPlayer player = playerFragment(activity).getPlayer().getPlayer();
        EventBus.getDefault().post(new SendVideoEvent(MediaConverter.toVideoContent(local(activity, "clip.mp4", "clip.mp4"))));
        // A duration of 1000 ms shows that clip.mp4 has been prepared.
        waitFor(() -> player.getDuration() == 1000);
        playerFragment(activity).requireView().findViewById(R.id.btn_mini_pause).performClick();
        player.seekTo(400);
        // Runs the main looper so that the pause and the seek are handled before the app goes
        // away.
        shadowOf(Looper.getMainLooper()).idle();

        // the app goes away and the system ends the service
        controller.pause().stop().destroy();
        // A separate service instance is created and destroyed, standing in for the system ending
        // the service once the activity is gone.
        Robolectric.buildService(GoldenPlayerService.class).create().destroy();

        controller = AppStart.launch();
        PlayerFragment fragment = playerFragment(controller.get());
        ExoPlayer restored = fragment.getPlayer().getPlayer();
        // A different player object proves that the state came from storage and not from a
        // surviving instance.
        assertNotSame(player, restored);
        assertEquals("clip.mp4", fragment.getCurentItem().getTitle());
        assertEquals(400, restored.getCurrentPosition());
        // The item comes back at 400 ms and paused, not playing.
        assertFalse(restored.getPlayWhenReady());
        assertEquals("clip.mp4", ShadowToast.getTextOfLatestToast());
        assertEquals("clip.mp4", ((TextView) fragment.requireView().findViewById(R.id.mini_player_current_item_name)).getText().toString());
    }
}
