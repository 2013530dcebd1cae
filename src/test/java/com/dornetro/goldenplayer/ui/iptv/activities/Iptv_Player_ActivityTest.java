/*
 * Launches the main app, plays a short local clip there and pauses it, then opens the standalone
 * full-screen activity on its own. The test checks that the new activity binds the very same
 * ExoPlayer instance and resumes playback.
 */
package com.dornetro.goldenplayer.ui.iptv.activities;

import static com.dornetro.goldenplayer.ui.PlayerFragmentTest.freshStart;
import static com.dornetro.goldenplayer.ui.PlayerFragmentTest.local;
import static com.dornetro.goldenplayer.ui.PlayerFragmentTest.waitFor;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.SendVideoEvent;
import com.dornetro.goldenplayer.localmedia.utils.MediaConverter;
import com.dornetro.goldenplayer.player.GoldenPlayer;
import com.dornetro.goldenplayer.ui.PlayerFragment;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The standalone full-screen activity shows and plays the service's player. */
@RunWith(RobolectricTestRunner.class)
public class Iptv_Player_ActivityTest {

    @Test
    public void showsAndResumesTheServicePlayer() throws Exception {
        // freshStart hands back the running main activity; its player fragment owns the
        // GoldenPlayer whose ExoPlayer the standalone screen should reuse.
        ActivityController<MainActivity> main = freshStart();
        PlayerFragment fragment = (PlayerFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.player_fragment);
        ExoPlayer player = fragment.getPlayer().getPlayer();
        // The clip reaches the player through the event bus, as a VideoContent converted from the
        // local media item, not by a direct call.
        EventBus.getDefault().post(new SendVideoEvent(MediaConverter.toVideoContent(local(main.get(), "clip.mp4", "clip.mp4"))));
        fragment.pausePlayer();
        // Pausing first means the later getPlayWhenReady assertion can only pass if opening the
        // standalone activity resumed playback; the 1000 ms duration is the clip's and shows it is
        // prepared.
        waitFor(() -> player.getDuration() == 1000);

        ActivityController<Iptv_Player_Activity> standalone = Robolectric.buildActivity(Iptv_Player_Activity.class).setup();
        // The check is by identity (==), so a second player that plays the same clip would not
        // pass.
        waitFor(() -> ((StyledPlayerView) standalone.get().findViewById(R.id.playerView)).getPlayer() == player);
        assertTrue(player.getPlayWhenReady());

        // Both activities are torn down, and then the GoldenPlayer instance is destroyed, so the
        // next test builds its player from scratch.
        standalone.pause().stop().destroy();
        main.pause().stop().destroy();
        GoldenPlayer.destroyInstance();
    }
}
