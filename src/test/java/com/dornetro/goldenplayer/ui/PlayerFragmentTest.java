/*
 * Tests how play events posted on the EventBus reach the service's ExoPlayer through the
 * PlayerFragment in the activity's bottom sheet. Before each test, start uses freshStart to drop
 * the earlier player singleton and the earlier activity's bus registration. Then it caches the
 * activity, the fragment and its ExoPlayer for the test, and stop destroys them after each test.
 * The other test classes also use the static freshStart, waitFor and local helpers. The tests
 * check titles on both the full and mini views, the notification's title and next action, repeat
 * modes, the expand and collapse of the sheet, brightness and picture in picture.
 */
package com.dornetro.goldenplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dornetro.goldenplayer.AppStart;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.PlayAudioEvent;
import com.dornetro.goldenplayer.busEvent.PlayVideoListEvent;
import com.dornetro.goldenplayer.busEvent.SendAudioPlayListEvent;
import com.dornetro.goldenplayer.busEvent.SendIptvChannelEvent;
import com.dornetro.goldenplayer.busEvent.SendVideoEvent;
import com.dornetro.goldenplayer.general.MediaType;
import com.dornetro.goldenplayer.localmedia.data.entities.RecentMediaEntity;
import com.dornetro.goldenplayer.localmedia.utils.MediaConverter;
import com.dornetro.goldenplayer.player.GoldenPlayer;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The screens' play events reach the service's player through the bottom sheet's PlayerFragment. */
@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {

    /**
     * These four fields are filled in by start, in this order, because each one is read from the
     * one before.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private PlayerFragment fragment;
    private ExoPlayer player;

    /**
     * A new start is a new process: the player singleton and the screen that an earlier test of
     * this JVM left behind (tied to that test's context) are dropped first.
     */
    public static ActivityController<MainActivity> freshStart() throws Exception {
        // Clearing the private static goldenPlayer field makes the next request for the player
        // build a new one.
        Field instance = GoldenPlayer.class.getDeclaredField("goldenPlayer");
        instance.setAccessible(true);
        instance.set(null, null);
        // The activity from an earlier test would otherwise still be subscribed and would receive
        // this test's events.
        if (GoldenUtils.getMainActivity() != null) EventBus.getDefault().unregister(GoldenUtils.getMainActivity());
        return AppStart.launch();
    }

    @Before
    public void start() throws Exception {
        controller = freshStart();
        activity = controller.get();
        // The player fragment is looked up by container id, because it lives in the layout's
        // bottom sheet.
        fragment = (PlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.player_fragment);
        player = fragment.getPlayer().getPlayer();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        // Destroying the singleton here keeps the next test from reusing this test's player.
        GoldenPlayer.destroyInstance();
    }

    /** Bounded wait: lets the main looper's clock and ExoPlayer's own threads run. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1500 rounds: each moves the looper's clock 10 ms and sleeps 2 ms of real time so
        // ExoPlayer's threads can run, giving up to 15 s of looper time.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
        }
        // Checks the condition again after the loop, so a timeout fails the test instead of
        // passing silently.
        assertTrue(done.getAsBoolean());
    }

    /** A file of stubs/data/player copied into the app's own folder, as a local media row. */
    public static RecentMediaEntity local(MainActivity activity, String data, String name) throws Exception {
        // Files.copy fails if the target already exists, so each name is used once per test; the
        // list test copies the same clip under a.mp4, b.mp4 and c.mp4.
        File file = new File(activity.getFilesDir(), name);
        Files.copy(Paths.get("stubs/data/player", data), file.toPath());
        RecentMediaEntity media = new RecentMediaEntity();
        media.setUri(Uri.fromFile(file).toString());
        media.setDisplayName(name);
        return media;
    }

    private void assertShows(String title) {
        // Both the expanded title and the mini player's title must agree.
        assertEquals(title, ((TextView) fragment.requireView().findViewById(R.id.tv_current_item_name)).getText().toString());
        assertEquals(title, ((TextView) fragment.requireView().findViewById(R.id.mini_player_current_item_name)).getText().toString());
    }

    /** The player's notification (PlayerNotificationManager with DescriptionAdapter and the media session). */
    private Notification notification() {
        // Picks the notification whose extras carry a media session, and returns null if none is
        // showing.
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            if (shown.extras.containsKey(Notification.EXTRA_MEDIA_SESSION)) return shown;
        }
        return null;
    }

    private boolean prepared(long durationMs) {
        // The duration tells the files apart: clip.mp4 is 1000 ms and tone.wav is 500 ms, and an
        // idle player has not prepared anything.
        return player.getPlaybackState() != Player.STATE_IDLE && player.getDuration() == durationMs;
    }

    @Test
    public void localVideoLocalAudioAndStreamArePreparedAndTitled() throws Exception {
        RecentMediaEntity video = local(activity, "clip.mp4", "clip.mp4");
        EventBus.getDefault().post(new SendVideoEvent(MediaConverter.toVideoContent(video)));
        waitFor(() -> prepared(1000));
        // The current item is the copied file's own address.
        assertEquals(Uri.parse(video.getUri()), player.getCurrentMediaItem().localConfiguration.uri);
        // A single video starts playing without a further call.
        assertTrue(player.getPlayWhenReady());
        assertShows("clip.mp4");
        assertEquals("clip.mp4", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        RecentMediaEntity audio = local(activity, "tone.wav", "tone.wav");
        EventBus.getDefault().post(new PlayAudioEvent(MediaConverter.toAudioContent(audio)));
        waitFor(() -> prepared(500));
        // a single item joins the playlist and becomes the current one
        assertEquals(2, player.getMediaItemCount());
        assertEquals(1, player.getCurrentMediaItemIndex());
        assertEquals(Uri.parse(audio.getUri()), player.getCurrentMediaItem().localConfiguration.uri);
        assertShows("tone.wav");

        // The stub server lets the channel be a real HTTP address.
        StubServer server = new StubServer(Paths.get("stubs/data"), 0);
        server.start();
        try {
            IptvChannel channel = new IptvChannel();
            channel.setTitle("Tone FM");
            channel.setUrl(server.baseUrl() + "/player/tone.wav");
            EventBus.getDefault().post(new SendIptvChannelEvent(channel));
            // Index 2 means the channel was added after the video and the audio rather than
            // replacing them.
            waitFor(() -> player.getCurrentMediaItemIndex() == 2 && prepared(500));
            assertEquals(channel.getUrl(), player.getCurrentMediaItem().localConfiguration.uri.toString());
            // A channel is set to repeat its one item.
            assertEquals(Player.REPEAT_MODE_ONE, player.getRepeatMode());
            assertShows("Tone FM");
            assertEquals("Tone FM", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void listsPlayFromTheChosenIndexAndNextReachesTheFollowingItem() throws Exception {
        // Three copies under different names are played from index 1, and "all" asks for the whole
        // list to repeat.
        EventBus.getDefault().post(new PlayVideoListEvent(MediaConverter.toVideoContentList(Arrays.asList(
                local(activity, "clip.mp4", "a.mp4"), local(activity, "clip.mp4", "b.mp4"), local(activity, "clip.mp4", "c.mp4"))), 1, "all"));
        waitFor(() -> prepared(1000));
        assertEquals(3, player.getMediaItemCount());
        assertEquals(1, player.getCurrentMediaItemIndex());
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        assertShows("b.mp4");

        // expand the sheet: the full view takes the player; its next button moves on
        fragment.requireView().findViewById(R.id.btn_go_expand).performClick();
        waitFor(() -> BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet)).getState() == BottomSheetBehavior.STATE_EXPANDED);
        StyledPlayerView full = fragment.requireView().findViewById(R.id.playerView);
        // Expanding moves this same player object onto the full view.
        assertSame(player, full.getPlayer());
        full.findViewById(com.google.android.exoplayer2.ui.R.id.exo_next).performClick();
        // Next moves from b.mp4 at index 1 to c.mp4 at index 2.
        waitFor(() -> player.getCurrentMediaItemIndex() == 2);
        assertShows("c.mp4");

        // leaving the app and coming back binds the service again: the sheet collapses with the mini view;
        // the player calls the screen only while it is bound, which then shows the current item
        controller.pause().stop();
        // The seek happens while the screen is stopped, so the titles still show c.mp4 until the
        // service is bound again.
        player.seekToDefaultPosition(0);
        assertShows("c.mp4");
        controller.start().resume();
        waitFor(() -> BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet)).getState() == BottomSheetBehavior.STATE_COLLAPSED);
        // The full view gives the player up once the sheet collapses.
        assertEquals(null, full.getPlayer());
        assertSame(player, ((PlayerView) fragment.requireView().findViewById(R.id.mini_player_view)).getPlayer());
        // The title is now a.mp4, the item at index 0 that the seek chose.
        assertShows("a.mp4");

        EventBus.getDefault().post(new SendAudioPlayListEvent(MediaConverter.toAudioContentList(Arrays.asList(
                local(activity, "tone.wav", "one.wav"), local(activity, "tone.wav", "two.wav"))), MediaType.AUDIO, 1));
        waitFor(() -> player.getMediaItemCount() == 2 && prepared(500));
        assertEquals(1, player.getCurrentMediaItemIndex());
        assertShows("two.wav");
        // the notification's next wraps round the list
        for (Notification.Action action : notification().actions) {
            // The next action is found by its intent's action and sent as the system would send
            // it.
            if (PlayerNotificationManager.ACTION_NEXT.equals(shadowOf(action.actionIntent).getSavedIntent().getAction())) action.actionIntent.send();
        }
        // From the last index, 1 of 2, next goes to 0, so the list wraps.
        waitFor(() -> player.getCurrentMediaItemIndex() == 0);
        assertShows("one.wav");
    }

    @Test
    public void brightnessStartsAtTheSystemLevelAndPipButtonPutsTheActivityInPictureInPicture() {
        // 128 of 255 is about 50.2 %, shown as 50 on the seek bar and set on the window as 128 /
        // 255, about 0.502.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        fragment.requireView().findViewById(R.id.btn_brightness).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(50, ((SeekBar) dialog.findViewById(R.id.seek_bar)).getProgress());
        assertEquals("Brightness: 50 %", ((TextView) dialog.findViewById(R.id.tv_seek)).getText().toString());
        assertEquals(128 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        dialog.dismiss();

        // The system feature must be on, or the activity cannot enter picture in picture.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        assertFalse(activity.isInPictureInPictureMode());
        fragment.requireView().findViewById(R.id.btn_go_in_pip_mod).performClick();
        assertTrue(activity.isInPictureInPictureMode());
    }
}
