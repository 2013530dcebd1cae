/*
 * Wraps one ExoPlayer in a process-wide singleton that also drives a media notification and a
 * media session, and saves the last played item and its position through SharedPrefUtils. The
 * constructor builds the renderers, a permissive track selector, a custom buffer policy and the
 * notification, then initPlayer restores the saved item in a paused state and wires the listener,
 * notification and session to the player. Callers turn audio, video, IPTV channels, links,
 * downloads or plain URLs into GoldenItem or MediaItem objects and load them, usually picking a
 * repeat mode per kind of content. Playback errors feed a small retry counter, and releasePlayer
 * saves state before tearing down, leaving player null.
 */
package com.dornetro.goldenplayer.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoContent;
import com.dornetro.goldenplayer.busEvent.PlayerErrorEvent;
import com.dornetro.goldenplayer.dialogs.AlertDialogs;
import com.dornetro.goldenplayer.general.MediaType;
import com.dornetro.goldenplayer.ui.download.utils.DownloadUtil;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;
import com.dornetro.goldenplayer.ui.link.bean.Link;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.dornetro.goldenplayer.utils.Network;
import com.dornetro.goldenplayer.utils.SharedPrefUtils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class  GoldenPlayer implements Player.Listener {
    /**
     * Same string as the service's CHANNEL_ID, so the player notification is posted on the channel
     * the service creates.
     */
    public static final String CHANNEL_ID = "bel_iptv_player_channel";
    /**
     * Installed as the JVM-wide default CookieHandler so HTTP loads keep cookies between requests;
     * ACCEPT_ORIGINAL_SERVER only accepts cookies whose domain matches the server that sent them.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    final int NOTIFICATION_ID = 8;
    /**
     * Overwritten by onAudioSessionIdChanged; static so getAudioSessionId works without an
     * instance.
     */
    public static int audioSessionId=224;
    /**
     * current_retry is incremented before the check, so 2 allows one re-prepare: the first error
     * gives 1 < 2 and retries, the second gives 2 and gives up.
     */
    private final int MAX_RETRY = 2;
    private ExoPlayer player;
    private final Context context;
    private DefaultTrackSelector trackSelector;
    private DefaultRenderersFactory renderersFactory;
    private PlayerNotificationManager notificationManager;
    private int currentItemIndex = 0;
    private long curentPos = 0;
    private int current_retry = 0;

    private PlayerNotificationManager.NotificationListener listener;
    private GoldenMediaSession mediaSession;
    /**
     * volatile so the unsynchronized first null check in getInstance sees a fully built instance.
     */
    private static volatile GoldenPlayer goldenPlayer;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private GoldenPlayer(Context context, PlayerNotificationManager.NotificationListener listener) {
        // Only the application context is stored, so this long-lived singleton's field does not
        // keep a shorter-lived component alive.
        this.context = context.getApplicationContext();
        this.listener = listener;
        // The default handler is replaced only when it is not already this manager, so building a
        // new instance after destroyInstance leaves it unchanged.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        renderersFactory =
                new DefaultRenderersFactory(context)
                        .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
                        .setEnableDecoderFallback(true);
        // Create a new DefaultTrackSelector instance
        trackSelector = new DefaultTrackSelector(context);

        // Set the desired parameters for the track selector
        trackSelector.setParameters(
                trackSelector
                        .buildUponParameters()
                        .setAllowAudioMixedChannelCountAdaptiveness(true)
                        .setAllowVideoMixedMimeTypeAdaptiveness(true)
                        .setAllowVideoNonSeamlessAdaptiveness(true)
                        .setExceedAudioConstraintsIfNecessary(true)
                        .setExceedVideoConstraintsIfNecessary(true)
                        .build());

        notificationManager = new PlayerNotificationManager.Builder(context, NOTIFICATION_ID, CHANNEL_ID)
                .setMediaDescriptionAdapter(new DescriptionAdapter(context))
                .setNotificationListener(listener)
                .build();

        notificationManager.setUseNextActionInCompactView(true);
        notificationManager.setUsePreviousActionInCompactView(true);
        // Create Media Session
        mediaSession = new GoldenMediaSession(context);

        // true for audio attributes makes the player manage audio focus itself.
        player = new ExoPlayer.Builder(context, renderersFactory)
                .setLoadControl(getDefaultLoadControl())
                .setAudioAttributes(AudioAttributes.DEFAULT, true) // Set audio attributes
                .setTrackSelector(trackSelector)
                .setMediaSourceFactory(PlayerUtil.createMediaSourceFactory(context))
                .build();
        // Must run last, because it wires the player, notification manager and media session
        // together.
        initPlayer();

    }

    /**
     * Only the first call's context and listener are used; later calls return the existing
     * instance and ignore both arguments until destroyInstance clears it.
     */
    public static GoldenPlayer getInstance(Context context, PlayerNotificationManager.NotificationListener listener) {
        if (goldenPlayer == null) {
            synchronized (GoldenPlayer.class) {
                if (goldenPlayer == null) {
                    goldenPlayer = new GoldenPlayer(context, listener);
                }
            }
        }
        return goldenPlayer;
    }

    public static int getAudioSessionId() {
        return audioSessionId;
    }

    private void initPlayer() {
        Timber.d("initPlayer");
        preparePlayer();
        // Default repeat mode; most play methods below override it.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setHandleAudioBecomingNoisy(true);
        player.setWakeMode(C.WAKE_MODE_NETWORK);
        player.setForegroundMode(true);
        player.addListener(this);
        notificationManager.setPlayer(player);
        player.setForegroundMode(true);
        notificationManager.setMediaSessionToken(mediaSession.getSessionToken());
        mediaSession.setPlayer(player);
        player.setAudioSessionId(Util.generateAudioSessionIdV21(context));
    }

    /**
     * Restores the saved item through setSource, which appends it after any existing items and
     * selects it. The saved position is applied only for VIDEO and AUDIO, so IPTV channels and
     * links start at their default position. With nothing saved the empty player is still
     * prepared, and both paths end paused.
     */
    public void preparePlayer() {
        GoldenItem currentplayItem=SharedPrefUtils.getCURRENT_PLAYE_ITEM(context);
        if(currentplayItem !=null){
            long lastPlayerPOS=SharedPrefUtils.getCURRENT_PLAYER_ITEM_POS(context);
            setSource(currentplayItem);
            player.prepare();
            AlertDialogs.showToast(context,currentplayItem.getTitle());
            if(currentplayItem.getType() ==MediaType.VIDEO || currentplayItem.getType() ==MediaType.AUDIO){
                player.seekTo(lastPlayerPOS);
            }
        }else {

            player.prepare();
        }
        player.pause();
    }
    /**
     * Unlike preparePlayer it does not call prepare and seeks for every type; with nothing saved
     * it does nothing.
     */
    public void restorePlayerState() {
        GoldenItem currentplayItem=SharedPrefUtils.getCURRENT_PLAYE_ITEM(context);
        if(currentplayItem !=null){
            long lastPlayerPOS=SharedPrefUtils.getCURRENT_PLAYER_ITEM_POS(context);
            setSource(currentplayItem);
            player.seekTo(lastPlayerPOS);
            AlertDialogs.showToast(context,currentplayItem.getTitle());
            player.pause();
        }
    }
    /**
     * Buffers at least 15 s and at most 50 s, starts after 2.5 s and resumes after a rebuffer at 5
     * s; with time prioritized and no byte target, duration alone decides loading. 20 s behind the
     * position is kept for back seeks, not retained from keyframes.
     */
    private DefaultLoadControl getDefaultLoadControl() {
        return new DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                        15000,
                        50000, 2500,
                        5000)
                .setPrioritizeTimeOverSizeThresholds(true)
                .setTargetBufferBytes(C.LENGTH_UNSET)
                .setBackBuffer(20000, false)
                .build();
    }
    public ExoPlayer getPlayer() {
        return player;
    }

    /**
     * Position and item are read before release because player is set to null afterwards. IPTV
     * channels are saved with position 0 so a restore starts live. A second call does nothing
     * since player is already null.
     */
    public void releasePlayer() {
        if (player != null) {
            curentPos = player.getCurrentPosition();
            GoldenItem curentItem=getCurentItem();
            if(curentItem != null){
                if(curentItem.getType() ==MediaType.IPTVCHANNEL){
                    curentPos = 0;
                }
            }
            SharedPrefUtils.saveCurrentPlayerItem(context,curentItem,curentPos);
            if (notificationManager != null) {
                notificationManager.setPlayer(null);
                notificationManager = null;
            }
            player.removeListener(this);
            player.release();
            player = null;
            if(mediaSession != null){
                mediaSession.releaseMediaSession();
                mediaSession = null;
            }

            Timber.d("releasePlayer curentPos = %d", curentPos);
        }
    }
    /**
     * Synchronized on the class, the same lock getInstance uses, so the next getInstance builds a
     * fresh player.
     */
    public synchronized static void destroyInstance() {
        if (goldenPlayer != null) {
            goldenPlayer.releasePlayer();
            goldenPlayer = null;
        }
    }


    /**
     * Replaces the whole playlist through setSource, which also sets REPEAT_MODE_ALL, then starts
     * playback.
     */
    public void playSource(List<GoldenItem> goldenItems, int startPos) {
        setSource(goldenItems, startPos);
        player.play();
    }

    /**
     * YouTube URLs are handed to GoldenUtils.playWith instead of the player; others are appended,
     * selected and played.
     */
    public void playSource(GoldenItem goldenItem) {
        if (goldenItem == null) return;
        if (Network.isYoutubeURL(goldenItem.getUrl())) {
            GoldenUtils.playWith(context, goldenItem.getUrl());
        } else {
            setSource(goldenItem);
            player.play();
        }
    }

    /**
     * Replaces the playlist with one source read through the download cache's data source factory.
     */
    public void playDownload(Download download) {

        DataSource.Factory dataSourceFactory = DownloadUtil.getCacheDataSourceFactory(context);
        ProgressiveMediaSource progressiveMediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(download.request.uri));
        player.setMediaSource(progressiveMediaSource);
        player.play();


    }
    public void setSource(GoldenItem goldenItem) {
        setSource(goldenItem, true);
    }

    /**
     * Appends the item after the last one and jumps there; with 3 items it becomes index 3 and is
     * selected. resetPos matters only in the fallback, where setMediaItem replaces the whole
     * playlist. Null items and empty URLs are ignored.
     */
    public void setSource(GoldenItem goldenItem, boolean resetPos) {
        if (goldenItem != null) {
            if (!TextUtils.isEmpty(goldenItem.getUrl())) {
                try {
                    player.addMediaItem(player.getMediaItemCount(), mediaItemFromGoldenITM(goldenItem));
                    player.seekToDefaultPosition(player.getMediaItemCount() - 1);
                } catch (Exception e) {
                    player.setMediaItem(mediaItemFromGoldenITM(goldenItem), resetPos);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the playlist and starts at startPos from its default position, since C.TIME_UNSET
     * requests no explicit offset.
     */
    public void setSource(List<GoldenItem> goldenItems, int startPos) {
        List<MediaItem> items = new ArrayList<>();
        for (int i = 0; i < goldenItems.size(); i++) {
            items.add(mediaItemFromGoldenITM(goldenItems.get(i)));
        }
        player.setMediaItems(items, startPos, C.TIME_UNSET);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
    }

    public void addSource(GoldenItem goldenItem) {
        if (goldenItem == null) return;
        player.addMediaItem(mediaItemFromGoldenITM(goldenItem));

    }
    /**
     * Inserts at pos, shifting later items; unlike setSource it does not change the current item.
     */
    public void addSource(GoldenItem goldenItem,int pos) {
        if (goldenItem == null) return;
        player.addMediaItem(pos,mediaItemFromGoldenITM(goldenItem));

    }


    private MediaItem mediaItemFromGoldenITM(GoldenItem goldenItem) {
        return PlayerUtil.mediaItemFromGoldenITM(goldenItem);
    }

    private void playItemInPos(int pos) {
        player.seekToDefaultPosition(pos);
        player.play();
    }

    /**
     * REPEAT_MODE_ONE is set after playSource, so it is applied even when the URL went to YouTube.
     */
    public void playSingleSource(String url) {

        playSource(url);
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
    }
    /**
     * Loads a bare MediaItem with no tag, so getCurentItem returns null while it plays and
     * releasePlayer saves no item.
     */
    private void playSource( String url) {

        if (Network.isYoutubeURL(url)) {
            GoldenUtils.playWith(context, url);
        } else {
            MediaItem mediaItem = MediaItem.fromUri(url);
            player.setMediaItem(mediaItem);
            player.play();
        }
    }


    /**
     * Only loads the list, with REPEAT_MODE_ALL from setSource; playback starts elsewhere.
     */
    public void playAudioList(List<audioContent> audioContentList, int pos) {
        List<GoldenItem> goldenItems = new ArrayList<>();
        for (int i = 0; i < audioContentList.size(); i++) {

            goldenItems.add(new GoldenItem(audioContentList.get(i)));
        }
        setSource(goldenItems, pos);
    }
    /**
     * The MIME type is taken from the local file URI; REPEAT_MODE_OFF is set before playSource,
     * unlike the video path.
     */
    public void playAudio(audioContent audio) {
        GoldenItem item = new GoldenItem(audio);
        item.setMimeType(GoldenUtils.getLocalMimeType(context, Uri.parse(audio.getAssetFileStringUri())));
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        playSource(item);
    }
    /**
     * Repeat mode is set after playSource, so a channel loops as a single item.
     */
    public void playIPTVChannel(IptvChannel iptvChannel) {
        GoldenItem item = new GoldenItem(iptvChannel);
        playSource(item);
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
    }
    public void playLink(Link link) {
        GoldenItem item = new GoldenItem(link);
        playSource(item);
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
    }
    public void playVideoList(List<videoContent> videoContentList, String title, int pos) {
        List<GoldenItem> goldenItems = new ArrayList<>();
        for (int i = 0; i < videoContentList.size(); i++) {
            goldenItems.add(new GoldenItem(videoContentList.get(i)));
        }
        Timber.d("playVideoList %s from %d", title, pos);
        // Unlike playAudioList's caller, PlayerFragment.playVideoList doesn't call play first.
        playSource(goldenItems, pos);
    }

    public void playVideo(videoContent video) {
        GoldenItem item = new GoldenItem(video);
        item.setMimeType(GoldenUtils.getLocalMimeType(context, Uri.parse(video.getAssetFileStringUri())));
        playSource(item);


        player.setRepeatMode(Player.REPEAT_MODE_OFF);
    }

    /**
     * Relative seek from the current position by millis.
     */
    public void fastforward(int millis) {
        player.seekTo(player.getCurrentPosition() + millis);
    }
    public void rewind(int millis) {
        player.seekTo(player.getCurrentPosition() + millis);
    }

    /**
     * Returns the GoldenItem stored as the current MediaItem's tag, or null when nothing is loaded
     * or the item has no tag, as with playSource(String) and playDownload.
     */
    public GoldenItem getCurentItem() {
        MediaItem mediaItem = player.getCurrentMediaItem();
        if (mediaItem != null) {
            if (mediaItem.localConfiguration.tag != null) {
                return (GoldenItem) mediaItem.localConfiguration.tag;
            }
        }
        return null;
    }


    /**
     * Pauses before clearing so an in-progress item stops first.
     */
    public void clearPlayList() {
        if (player.isPlaying()) player.pause();
        player.clearMediaItems();
    }
    /**
     * Below the limit the current playlist is prepared again; at the limit the counter is reset,
     * the error is posted, and the playlist is cleared and prepared empty. sendMessageError must
     * run before clearPlayList, since afterwards no current item remains to name.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        current_retry++;
        if (current_retry < MAX_RETRY) {
            player.prepare();
            Timber.w(error, "Player error - Retry attempt %d of %d", current_retry, MAX_RETRY);
        } else {
            Timber.e(error, "Player error - MAX retry reached (%d attempts)", current_retry);
            current_retry = 0;
            sendMessageError();
            clearPlayList();
            player.prepare();
        }
    }
    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        GoldenPlayer.audioSessionId=audioSessionId;
    }
    /**
     * Builds, for example, "Can not play Song.The media is not playable" for audio or video and
     * uses "link" for other types; nothing is posted when there is no current item.
     */
    private void sendMessageError() {
        GoldenItem goldenItem = getCurentItem();
        if(goldenItem != null){
            String msg="Can not play "+goldenItem.getTitle()+".";
            if(goldenItem.getType() == MediaType.AUDIO || goldenItem.getType()== MediaType.VIDEO){
                msg=msg+"The media is not playable";
            }else {
                msg=msg+"The link is not playable";
            }
            EventBus.getDefault().post(new PlayerErrorEvent(goldenItem, msg));
        }
    }


    /**
     * Null-checked because releasePlayer sets player to null.
     */
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }


    /**
     * true plays and false pauses; ignored once the player is released.
     */
    public void playPausePlayer(boolean playOrPause) {
        if (player == null) return;
        if (playOrPause) {
            player.play();
        } else {
            player.pause();
        }
    }
    public void play() {
        if (player != null) {
            player.play();
        }
    }


    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public float getVolume() {
        return player.getVolume();

    }

    public void setVolume(float val) {
        player.setVolume(val);
    }
}
