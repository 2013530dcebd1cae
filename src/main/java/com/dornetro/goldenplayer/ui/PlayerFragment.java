/*
 * Hosts the playback screen: it starts GoldenPlayerService in the foreground, binds to it around
 * the fragment's visible lifetime, and takes from the binder the GoldenPlayer that every playback
 * request is passed to. On connection, serviceBound posts a ServiceConnectedEvent, puts the UI in
 * the collapsed mini-player state, plays any link queued while unbound, and registers this
 * fragment and MainActivity as player listeners, which unBindService removes again.
 * handleCollapsedMode and handleExpendedMode attach the player to either the full StyledPlayerView
 * or the mini PlayerView, detaching the other first. Buttons and a double-tap gesture drive
 * brightness and volume dialogs, orientation and resize-mode changes, favorites and downloads,
 * while the Player.Listener callbacks keep the title and mini play/pause buttons in step with the
 * player.
 */
package com.dornetro.goldenplayer.ui;

import static com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL;
import static com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT;
import static com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
import static com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH;
import static com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;

import com.bullhead.equalizer.DialogEqualizerFragment;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoContent;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.RecordScreenEvent;
import com.dornetro.goldenplayer.busEvent.SendAudioPlayListEvent;
import com.dornetro.goldenplayer.busEvent.ServiceConnectedEvent;
import com.dornetro.goldenplayer.dialogs.AlertDialogs;
import com.dornetro.goldenplayer.general.MediaType;
import com.dornetro.goldenplayer.player.GoldenItem;
import com.dornetro.goldenplayer.player.GoldenPlayer;
import com.dornetro.goldenplayer.player.GoldenPlayerService;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;
import com.dornetro.goldenplayer.ui.iptv.fragments.Iptv_Playlist_play_Fragment;
import com.dornetro.goldenplayer.ui.link.bean.Link;
import com.dornetro.goldenplayer.utils.GoldenPopUpMenu;
import com.dornetro.goldenplayer.utils.GoldenUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own gesture listener, double taps included, for touches on the full player view, and
 * as a Player.Listener so item changes and play-state changes reach the title views and the mini
 * play/pause buttons.
 */
public class PlayerFragment extends Fragment implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, Player.Listener {

    /**
     * Null until onServiceConnected sets it, and null again after serviceUnbound; unBindService
     * leaves it set. Methods such as playSource, playVideoItem and the seek buttons dereference it
     * directly, so they expect the service to be connected first.
     */
    private GoldenPlayer goldenPlayer;
    private PlayerView mini_player_view;
    /**
     * Full-screen view that shares the one player with mini_player_view; handleCollapsedMode and
     * handleExpendedMode detach one view before attaching the other.
     */
    private StyledPlayerView playerView;
    private LinearLayout mini_player_layout;

    private TextView tv_current_item_name, mini_player_current_item_name;


    private ImageButton btn_brightness;
    private ImageButton btn_volume;
    private ImageButton btn_forward10;
    private ImageButton btn_download;
    private ImageButton btn_go_in_pip_mod;
    private ImageButton btn_rotation;
    private ImageButton btn_crop;
    private ImageButton btn_rewind10;
    private ImageButton btn_go_collapse;
    private ImageButton btn_mini_pause;
    private ImageButton btn_mini_play;
    private ImageButton btn_go_expand;
    /**
     * The record-screen and equalizer buttons get listeners but are hidden in initButtons;
     * favorite and download visibility follows the current item in setCurrent_item_name.
     */
    private ImageButton btn_equalizeer, btn_playlist_play, btn_recordScreen, btn_add_to_favorite;

    /**
     * Built in onCreate and fed the full player view's touches by the listener installed in
     * bindService.
     */
    private GestureDetectorCompat mDetector;

    private final String TAG = "PlayerFragment";

    /**
     * Audio session id cached for the equalizer; 0 means none has been obtained yet, so
     * showEqualizer asks again on each call until a nonzero id comes back.
     */
    private int sessionId = 0;

    public PlayerFragment() {
        // Required empty public constructor
    }


    // Logging is disabled.
    private void log(String message) {
    }


    /**
     * Set true by bindService right after the bind request, before the connection arrives, so a
     * second onStart or onResume does not bind twice; cleared by unBindService and
     * onServiceDisconnected.
     */
    private boolean isServiceBound = false;
    /**
     * Receives the binder from GoldenPlayerService; Android delivers both callbacks on the main
     * thread, so they can touch the views directly.
     */
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast requires the service's binder to be a GoldenBinder; any other binder throws
            // ClassCastException here.
            GoldenPlayerService.GoldenBinder binder = (GoldenPlayerService.GoldenBinder) iBinder;
            goldenPlayer = binder.geGoldenPlayer();

            log("ServiceConnected");
            serviceBound();
            isServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Android calls this when the connection to a still-bound service is lost, for example
            // when its process dies; the listeners are dropped and the full view lets go of the
            // player.
            serviceUnbound();
            isServiceBound = false;
        }
    };

    /**
     * Runs once per connection. The ServiceConnectedEvent goes out first, then the UI is put in
     * the collapsed state, which attaches the mini view only when goldenPlayer is non-null.
     */
    private void serviceBound() {
        EventBus.getDefault().post(new ServiceConnectedEvent());
        handleCollapsedMode();

        // A link handed to playLink while unbound is played now and then cleared, so it plays
        // exactly once.
        if (sharedLink != null) {
            log("serviceBound " + sharedLink.getTitle());
            log("serviceBound " + sharedLink.getDescription());
            goldenPlayer.playLink(sharedLink);
            sharedLink = null;
        }

        // Listeners are added on every connection; unBindService removes both before unbinding, so
        // they do not pile up across bind cycles.
        if (goldenPlayer != null && goldenPlayer.getPlayer() != null) {
            goldenPlayer.getPlayer().addListener(this);
            // The cast and the addListener call require the host activity to be MainActivity,
            // which then receives the same player events as this fragment.
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null)
                goldenPlayer.getPlayer().addListener(activity);
            // Shows the title and play state of an item that was already playing before this
            // binding: while unbound the fragment hears nothing from the player.
            setCurrent_item_name(goldenPlayer.getCurentItem());
            onIsPlayingChanged(goldenPlayer.isPlaying());
        }
    }


    /**
     * Only the full view is detached here; the mini view keeps whatever player it last received.
     */
    private void serviceUnbound() {
        if (goldenPlayer != null && goldenPlayer.getPlayer() != null) {
            goldenPlayer.getPlayer().removeListener(this);
            goldenPlayer = null;
            playerView.setPlayer(null);
            log("ServiceDisconnected");
        }
    }

    /**
     * Creates the gesture detector and starts the service in the foreground, so the service exists
     * independently of the later binds and unbinds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log("onCreate");
        // Passing this as the gesture listener also makes it the double-tap listener, because
        // GestureDetector checks whether its listener implements OnDoubleTapListener.
        mDetector = new GestureDetectorCompat(getContext(), this);

        Intent intent = new Intent(getContext(), GoldenPlayerService.class);
        // Util.startForegroundService calls Context.startForegroundService on API 26 and up, and
        // startService below that.
        Util.startForegroundService(getContext(), intent);
    }

    /**
     * Inflates the layout and wires the buttons; no player is attached to a view until the service
     * connects.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_player, container, false);
        playerView = view.findViewById(R.id.playerView);
        mini_player_view = view.findViewById(R.id.mini_player_view);
        mini_player_layout = view.findViewById(R.id.mini_player_layout);

        // The two-argument getColor resolves the color against the activity's theme.
        playerView.setBackgroundColor(getResources().getColor(R.color.black, getActivity().getTheme()));
        initButtons(view);

        log("onCreateView");


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * The activity captured here is reused by the picture-in-picture lambda, so that button always
     * talks to the activity present at inflation time, cast to MainActivity.
     */
    private void initButtons(View view) {
        MainActivity activity = (MainActivity) getActivity();
        tv_current_item_name = view.findViewById(R.id.tv_current_item_name);
        mini_player_current_item_name = view.findViewById(R.id.mini_player_current_item_name);
        btn_brightness = view.findViewById(R.id.btn_brightness);
        btn_volume = view.findViewById(R.id.btn_volume);
        btn_forward10 = view.findViewById(R.id.btn_forward10);
        btn_equalizeer = view.findViewById(R.id.btn_equalizeer);
        btn_download = view.findViewById(R.id.btn_download);
        btn_go_in_pip_mod = view.findViewById(R.id.btn_go_in_pip_mod);
        btn_rotation = view.findViewById(R.id.btn_rotation);
        btn_crop = view.findViewById(R.id.btn_crop);
        btn_rewind10 = view.findViewById(R.id.btn_rewind10);
        btn_go_collapse = view.findViewById(R.id.btn_go_collapse);
        btn_mini_play = view.findViewById(R.id.btn_mini_play);
        btn_mini_pause = view.findViewById(R.id.btn_mini_pause);
        btn_go_expand = view.findViewById(R.id.btn_go_expand);
        btn_playlist_play = view.findViewById(R.id.btn_playlist_play);
        btn_recordScreen = view.findViewById(R.id.btn_recordScreen);

        btn_recordScreen.setVisibility(View.GONE);

        btn_add_to_favorite = view.findViewById(R.id.btn_add_to_favorite);


        btn_brightness.setOnClickListener(v -> {
            changeBrightness();
        });

        btn_crop.setOnClickListener(v -> {
            changePlayerViewMode();
        });

        btn_equalizeer.setOnClickListener(v -> {
            showEqualizer();
        });
        btn_equalizeer.setVisibility(View.GONE);

        btn_rotation.setOnClickListener(v -> {
            changeOrientation();
        });
        btn_go_in_pip_mod.setOnClickListener(v -> {
            activity.goInPIPMode();
        });
        // The launch toast follows the download call unconditionally; getCurentItem returns null
        // when no service is bound.
        btn_download.setOnClickListener(v -> {
            GoldenPopUpMenu.downloadChannel(getActivity(), getCurentItem());
            AlertDialogs.showToast(getActivity(), getString(R.string.launch_record));
        });
        btn_volume.setOnClickListener(v -> {
            changeVolume();
        });
        btn_go_collapse.setOnClickListener(v -> {
            collapsePlayer();
            GoldenUtils.logEvent("go_collapse", Locale.getDefault().toString(), "PlayerAction");
        });
        btn_go_expand.setOnClickListener(v -> {
            expandPlayer();
            GoldenUtils.logEvent("go_expand", Locale.getDefault().toString(), "PlayerAction");
        });
        // The seek offsets are 10000 for forward and -10000 for rewind; the sign each method
        // expects is set inside GoldenPlayer.
        btn_forward10.setOnClickListener(v -> {
            goldenPlayer.fastforward(10000);
            GoldenUtils.logEvent("forward10", Locale.getDefault().toString(), "PlayerAction");
        });
        btn_rewind10.setOnClickListener(v -> {
            goldenPlayer.rewind(-10000);
            GoldenUtils.logEvent("rewind10", Locale.getDefault().toString(), "PlayerAction");
        });
        // The mini buttons go through pausePlayer and playPlayer, which swap the button visibility
        // at once.
        btn_mini_pause.setOnClickListener(v -> {
            pausePlayer();
        });
        btn_mini_play.setOnClickListener(v -> {
            playPlayer();
        });

        btn_playlist_play.setOnClickListener(v -> {
            showPlaylist();
        });

        btn_recordScreen.setOnClickListener(v -> {
            EventBus.getDefault().post(new RecordScreenEvent());
        });
        btn_add_to_favorite.setOnClickListener(v -> {
            addCurrentItemToFavorite();
        });


    }

    /**
     * Shows the IPTV playlist as a dialog fragment in the activity's fragment manager under the
     * tag "void".
     */
    private void showPlaylist() {
        GoldenUtils.logEvent("showPlaylist", Locale.getDefault().toString(), "PlayerAction");
        Iptv_Playlist_play_Fragment fragment = new Iptv_Playlist_play_Fragment();
        fragment.show(getActivity().getSupportFragmentManager(), "void");
    }

    /**
     * Only a currently playing IPTV channel can be saved: with no player it returns silently, and
     * a missing item or any other type shows a toast. The item's description becomes the channel's
     * group title and its bitmap URL the logo. A false result from add_to_favorite_channel is
     * shown as already in favorites; exceptions are logged and reported by toast.
     */
    private void addCurrentItemToFavorite() {
        if (goldenPlayer == null) {
            return;
        }
        GoldenItem currentItem = goldenPlayer.getCurentItem();

        if (currentItem == null) {
            AlertDialogs.showToast(getActivity(), getString(R.string.no_item_playing) );
            return;
        }
        if (currentItem.getType() != MediaType.IPTVCHANNEL) {

            AlertDialogs.showToast(getActivity(),getString(R.string.only_iptv_favorites));
            return;
        }
        try {
            IptvChannel channel = new IptvChannel();
            channel.setId(currentItem.getId());
            channel.setTitle(currentItem.getTitle());
            channel.setGroupTitle(currentItem.getDescription());
            channel.setUrl(currentItem.getUrl());
            channel.setTvgLogoUrl(currentItem.getBitmapURL());
            boolean added = GoldenPopUpMenu.add_to_favorite_channel(channel);
            if (added) {
                // The filled icon stays until setCurrent_item_name resets it to the outline for
                // the next IPTV item.
                btn_add_to_favorite.setImageResource(R.drawable.ic_favorite_24dp);
                AlertDialogs.showToast(getActivity(), getString(R.string.added_to_favorites, channel.getTitle()));
                GoldenUtils.logEvent("add_to_favorite", channel.getTitle(), "PlayerAction");
            } else {
                AlertDialogs.showToast(getActivity(), getString(R.string.already_in_favorites, channel.getTitle()));
            }
        } catch (Exception e) {
            Log.e(TAG, "Error adding to favorites", e);
            AlertDialogs.showToast(getActivity(), getString(R.string.error_adding_favorites));
        }
    }

    /**
     * Only asks MainActivity to expand the bottom sheet; attaching the player to the full view is
     * left to handleExpendedMode.
     */
    private void expandPlayer() {
        MainActivity activity = (MainActivity) getActivity();
        activity.changeBottom_sheetState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Sets the mini buttons immediately instead of waiting for onIsPlayingChanged, which later
     * sets the same state.
     */
    public void playPlayer() {
        goldenPlayer.play();
        btn_mini_play.setVisibility(View.GONE);
        btn_mini_pause.setVisibility(View.VISIBLE);
    }

    public void pausePlayer() {
        goldenPlayer.pause();
        btn_mini_pause.setVisibility(View.GONE);
        btn_mini_play.setVisibility(View.VISIBLE);

    }

    /**
     * Pausing first leaves the mini play button visible after the stop.
     */
    public void stopPlayer() {
        pausePlayer();
        goldenPlayer.stop();
    }

    public GoldenPlayer getPlayer() {
        return goldenPlayer;
    }

    /**
     * Pauses, stops, then releases, in that order; the goldenPlayer reference and the service
     * binding remain in place.
     */
    public void releasePlayer() {
        pausePlayer();
        goldenPlayer.stop();
        goldenPlayer.releasePlayer();
    }

    private void collapsePlayer() {
        MainActivity activity = (MainActivity) getActivity();
        activity.changeBottom_sheetState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * A null item changes nothing. For an item, both title views get its title, the favorite
     * button shows with an outline icon only for IPTV channels, and the download button shows only
     * for IPTV channels and links, so both follow every item change reported by
     * onMediaItemTransition.
     */
    public void setCurrent_item_name(GoldenItem goldenItem) {
        if (goldenItem != null) {
            tv_current_item_name.setText(goldenItem.getTitle());
            mini_player_current_item_name.setText(goldenItem.getTitle());

            // Show/Hide Add to Favorite Button
            boolean isIptv = goldenItem.getType() == MediaType.IPTVCHANNEL;
            if (btn_add_to_favorite != null) {
                if (isIptv) {
                    btn_add_to_favorite.setVisibility(View.VISIBLE);
                    btn_add_to_favorite.setImageResource(R.drawable.ic_favorite_border_24dp);
                } else {
                    btn_add_to_favorite.setVisibility(View.GONE);
                }
            }

            if (btn_download != null) {
                if (isIptv || goldenItem.getType() == MediaType.LINK) {
                    btn_download.setVisibility(View.VISIBLE);
                    btn_download.setImageResource(R.drawable.ic_baseline_download_24);
                } else {
                    btn_download.setVisibility(View.GONE);
                }
            } else {
                if (btn_add_to_favorite != null) btn_add_to_favorite.setVisibility(View.GONE);
                if (btn_download != null) btn_download.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a 0 to 100 seek bar over the window brightness, starting from the system brightness
     * setting, which reads as 0 when the setting is absent.
     */
    private void changeBrightness() {
        GoldenUtils.logEvent("changeBrightness", Locale.getDefault().toString(), "PlayerAction");

        AlertDialog.Builder alertBuilder = new MaterialAlertDialogBuilder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.seekbar_dialog, null);
        alertBuilder.setView(view);
        AlertDialog dialog = alertBuilder.create();

        // The system setting runs from 0 to 255; the window takes a fraction from 0 to 1.
        float[] curr_brightness = {0};
        curr_brightness[0] = Settings.System.getInt(getActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0) / 255f;

        TextView tv_seek = view.findViewById(R.id.tv_seek);
        SeekBar seekBar = view.findViewById(R.id.seek_bar);
        log("brightness curr = " + curr_brightness[0]);
        // For a system value of 128: 128 / 255f is about 0.502, so progress is 50 and the label
        // reads 50 %. The default max is already 100, so setting the max afterwards keeps the 50.
        seekBar.setProgress((int) (curr_brightness[0] * 100));
        seekBar.setMax(100);
        seekBar.setKeyProgressIncrement(1);
        String seek_message = getString(R.string.brightness) + ": " + seekBar.getProgress() + " %";
        tv_seek.setText(seek_message);

        // The read value is applied at once, before any drag, so opening the dialog sets the
        // window to the system level.
        GoldenUtils.setBrightness(curr_brightness[0]);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                String seek_message = getString(R.string.brightness) + ": " + progress + " %";
                tv_seek.setText(seek_message);
                // Each step maps progress to a fraction, e.g. 75 becomes 0.75; onStopTrackingTouch
                // applies the final value again when the drag ends.
                GoldenUtils.setBrightness(progress / 100f);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
                GoldenUtils.setBrightness(seek.getProgress() / 100f);
            }


        });

        dialog.show();
    }

    /**
     * Sets the music stream volume directly in the stream's own index units, while the label shows
     * a percentage rounded down.
     */
    private void changeVolume() {
        GoldenUtils.logEvent("changeVolume", Locale.getDefault().toString(), "PlayerAction");

        AlertDialog.Builder alertBuilder = new MaterialAlertDialogBuilder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.seekbar_dialog, null);
        alertBuilder.setView(view);
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        AlertDialog dialog = alertBuilder.create();

        TextView tv_seek = view.findViewById(R.id.tv_seek);
        SeekBar seekBar = view.findViewById(R.id.seek_bar);

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        seekBar.setMax(maxVolume);
        seekBar.setProgress(curVolume);
        // The percent labels divide by this maximum: with max 15 and volume 7, 7 / 15 is about
        // 0.467 and is shown as 46%.
        final int units = seekBar.getMax();


        seekBar.setKeyProgressIncrement(1);
        float volume = (float) seekBar.getProgress() / units;
        String seek_message = getString(R.string.volume) + ": " + ((int) (volume * 100)) + "%";
        tv_seek.setText(seek_message);

        // Flags 0: change the volume without showing the system volume slider.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                // The listener is attached after setProgress, so the starting value is not written
                // back; every later change, whether dragged or by key, sets the volume index to
                // progress.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                float vol = (float) progress / units;
                String seek_message = getString(R.string.volume) + ": " + ((int) (vol * 100)) + "%";
                tv_seek.setText(seek_message);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
            }

        });
        // A failure to show the dialog is logged as an event instead of propagating.
        try {
            dialog.show();
        } catch (Exception e) {
            GoldenUtils.logEvent("changeVolume", e.getMessage(), "Error");
        }

    }

    /**
     * Toggles between a locked portrait request and a locked landscape request, judged by the
     * display's current rotation: 90 or 270 degrees counts as landscape. The requested orientation
     * stays locked until the next press.
     */
    private void changeOrientation() {
        int rotationValue = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getRotation();

        if (rotationValue == Surface.ROTATION_90 || rotationValue == Surface.ROTATION_270) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }

    }


    /**
     * Binds with BIND_AUTO_CREATE and sets the flag without waiting for onServiceConnected; any
     * exception from the bind request is logged as an event.
     */
    public void bindService() {
        if (isServiceBound) return;
        try {
            playerIntent = new Intent(getContext(), GoldenPlayerService.class);
            log("bindService");
            getContext().bindService(playerIntent, connection, Context.BIND_AUTO_CREATE);
            isServiceBound = true;

            // The detector's result is returned, so touches it does not consume, such as a lone
            // down event for which onDown returns false, fall through to the view's own touch
            // handling.
            playerView.setOnTouchListener((v, event) -> {
                return mDetector.onTouchEvent(event);
            });

        } catch (Exception e) {
            GoldenUtils.logEvent("bindService", e.getLocalizedMessage(), "Error");
        }
    }


    /**
     * Android calls onServiceDisconnected only when the connection is lost, not on unbindService.
     * So this call does not run serviceUnbound, and goldenPlayer keeps its reference; it takes
     * this fragment and the activity off the player's listeners, which serviceBound adds again.
     */
    public void unBindService() {
        try {
            log("unBindService");
            if (goldenPlayer != null && goldenPlayer.getPlayer() != null) {
                goldenPlayer.getPlayer().removeListener(this);
                if (getActivity() != null) goldenPlayer.getPlayer().removeListener((MainActivity) getActivity());
            }
            // unbindService is only called while the flag says bound; clearing the flag lets the
            // next onStart or onResume bind again.
            if (connection != null && isServiceBound) {
                getContext().unbindService(connection);
                isServiceBound = false;
            }

        } catch (Exception e) {
            GoldenUtils.logEvent("unBindService", e.getLocalizedMessage(), "Error");
        }

    }


    /**
     * From API 24 the service is bound in onStart and unbound in onStop, so the player stays
     * attached while the activity is visible but paused, as in multi-window; below 24, onResume
     * and onPause do this.
     */
    @Override
    public void onStart() {
        super.onStart();
        log("onStart");
        if (Util.SDK_INT >= 24) {
            bindService();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        log("onResume");
        // Binds again after onPause unbound; bindService also checks the bound flag.
        if (Util.SDK_INT < 24 && !isServiceBound) {
            bindService();
        }
    }

    /**
     * In picture-in-picture the activity is paused but still shows video, so the binding is kept.
     */
    @Override
    public void onPause() {
        super.onPause();
        log("onPause");
        if (getActivity().isInPictureInPictureMode()) {
            return;
        }

        // Below API 24 the binding ends here, and only once the player reference has been
        // obtained.
        if (Util.SDK_INT < 24 && goldenPlayer != null) {
            unBindService();
        }
    }

    /**
     * From API 24 the unbind happens here, skipped in picture-in-picture and while no player
     * reference exists.
     */
    @Override
    public void onStop() {
        super.onStop();
        log("onStop");
        if (Util.SDK_INT >= 24 && goldenPlayer != null && !getActivity().isInPictureInPictureMode()) {
            unBindService();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Switches between the full-screen landscape layout and the portrait layout; any other
     * orientation value changes nothing.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            handleORIENTATION_LANDSCAPE();
            GoldenUtils.logEvent("changeOrientation", "ORIENTATION_LANDSCAPE", "PlayerAction");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            handleORIENTATION_PORTRAIT();
            GoldenUtils.logEvent("changeOrientation", "ORIENTATION_PORTRAIT", "PlayerAction");
        }

    }

    /**
     * Hides the system bars and controls and sets the full-screen window flag. For video items the
     * view then fills the screen, and currentMode is set to match, so double-tap cycling continues
     * from FILL (3) to ZOOM (4).
     */
    private void handleORIENTATION_LANDSCAPE() {
        try {
            hideSystemUI();
            playerView.hideController();
            GoldenUtils.getMainActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // A null item or an AUDIO item keeps the current resize mode.
            if (getCurentItem() == null || getCurentItem().getType() == MediaType.AUDIO) {
                return;
            }

            // The empty branch also leaves URLs ending in .mp3 or .m4a at their current resize
            // mode.
            if (getCurentItem().getUrl().endsWith(".mp3") || getCurentItem().getUrl().endsWith(".m4a")) {

            } else {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                currentMode = RESIZE_MODE_FILL;
            }
        } catch (Exception e) {
            GoldenUtils.logEvent("handleORIENTATION_LANDSCAPE", e.getLocalizedMessage(), "Error");
        }
    }

    /**
     * Restores the system bars, clears the full-screen flag and returns the view to FIT, with
     * currentMode updated to match; exceptions are logged as events.
     */
    private void handleORIENTATION_PORTRAIT() {
        try {
            showSystemUI();
            GoldenUtils.getMainActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            currentMode = RESIZE_MODE_FIT;
        } catch (Exception e) {
            GoldenUtils.logEvent("handleORIENTATION_PORTRAIT", e.getLocalizedMessage(), "Error");
        }
    }

    /**
     * Lets the window lay out past the screen decorations and enters sticky immersive mode: status
     * and navigation bars are hidden and reappear only briefly after a swipe from the edge.
     */
    private void hideSystemUI() {
        AppCompatActivity activity = GoldenUtils.getMainActivity();
        if (activity != null && activity.getWindow() != null)
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        //hide status bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // Hides navigation bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }


    /**
     * Clears the no-limits flag and drops the hide flags so the bars show again, while the LAYOUT_
     * flags keep content laid out as if the bars were hidden.
     */
    private void showSystemUI() {
        AppCompatActivity activity = GoldenUtils.getMainActivity();
        if (activity != null && activity.getWindow() != null)
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Rebuilt on each bindService call and passed to the bind request.
     */
    private Intent playerIntent;

    /**
     * Returns null when no player is connected, so callers such as the landscape handler and the
     * download button must cope with null.
     */
    public GoldenItem getCurentItem() {
        if (goldenPlayer != null) return goldenPlayer.getCurentItem();
        return null;
    }

    /**
     * Detaches the full view before attaching the mini view, so only one view holds the player;
     * serviceBound calls this, so every new connection starts collapsed.
     */
    public void handleCollapsedMode() {
        playerView.setPlayer(null);
        playerView.setVisibility(View.GONE);
        mini_player_layout.setVisibility(View.VISIBLE);
        if (goldenPlayer != null)
            mini_player_view.setPlayer(goldenPlayer.getPlayer());
    }

    /**
     * Mirror of handleCollapsedMode; without a connected player it only swaps visibility, and the
     * full view stays empty until this is called again.
     */
    public void handleExpendedMode() {
        mini_player_view.setPlayer(null);
        mini_player_layout.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);
        if (goldenPlayer != null)
            playerView.setPlayer(goldenPlayer.getPlayer());
    }

    /**
     * Passes the source straight to the player; requires a connected service.
     */
    public void playSource(String source) {
        goldenPlayer.playSingleSource(source);

    }

    /**
     * Fetches the audio session from GoldenPlayer's static getAudioSessionId only while the cached
     * id is 0, and returns silently if it is still 0.
     */
    public void showEqualizer() {
        GoldenUtils.logEvent("showEqualizer", Locale.getDefault().toString(), "PlayerAction");
        if (sessionId == 0) {
            sessionId = GoldenPlayer.getAudioSessionId();
        }

        if (sessionId == 0) {
            return;
        }

        //Just use newBuilder to get the fragment with all custom configurations.
        DialogEqualizerFragment fragment = DialogEqualizerFragment.newBuilder()
                .setAudioSessionId(sessionId)
                .themeColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                .textColor(ContextCompat.getColor(getContext(), R.color.white))
                .accentAlpha(ContextCompat.getColor(getContext(), R.color.colorAccent))
                .darkColor(ContextCompat.getColor(getContext(), R.color.design_default_color_primary_dark))
                .setAccentColor(ContextCompat.getColor(getContext(), R.color.white))
                .build();
        // show only schedules the dialog's fragment transaction, and equalizeSound is called right
        // after it; an exception from either is logged as an event.
        try {
            fragment.show(getChildFragmentManager(), "Equalizer");
            fragment.equalizeSound();
        } catch (Exception e) {
            GoldenUtils.logEvent("showEqualizer", e.getMessage(), "Error");
        }

    }

    /**
     * Switches the mini buttons to playing and calls play before handing the list and its start
     * position to the player.
     */
    public void playAudioList(SendAudioPlayListEvent playlist) {
        playPlayer();
        goldenPlayer.playAudioList(playlist.getAudioContentList(), playlist.getPos());

    }

    public void playVideoItem(videoContent videoItem) {
        goldenPlayer.playVideo(videoItem);
    }

    public void playIptvChannel(IptvChannel channel) {
        goldenPlayer.playIPTVChannel(channel);
    }

    /**
     * Static, so a pending link outlives this fragment instance; only one is kept, and a newer
     * playLink call while unbound replaces it.
     */
    private static Link sharedLink;

    /**
     * Plays at once when a player is connected; otherwise the link waits in sharedLink until
     * serviceBound plays it.
     */
    public void playLink(Link l) {
        if (goldenPlayer != null) {
            goldenPlayer.playLink(l);
            sharedLink = null;
        } else {
            // Played once the service is bound
            sharedLink = l;
        }

    }

    public void playDownloadContent(Download download) {
        if (download == null) {
            return;
        }
        try {
            // The download request data holds the serialized item, in UTF-8 as DownloadHelper
            // writes it, so titles beyond ASCII come back as they were. The title is set from this
            // item directly. A null download is ignored, and parsing errors are printed and
            // swallowed.
            GoldenItem goldenItem = GoldenUtils.getGoldenItemFromString(new String(download.request.data, StandardCharsets.UTF_8));
            // The item is parsed before playback starts, so a parse failure skips playDownload as
            // well; the title is set only after playback has been requested.
            goldenPlayer.playDownload(download);
            setCurrent_item_name(goldenItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playAudioItem(audioContent audioItem) {
        playPlayer();
        goldenPlayer.playAudio(audioItem);
    }

    /**
     * true plays and false pauses, each through the methods that also update the mini buttons.
     */
    public void playpausePlayer(boolean playpause) {
        if (playpause) {
            playPlayer();
            return;
        }
        pausePlayer();
    }


    /**
     * The argument order differs: this method takes the position before the title, while
     * GoldenPlayer.playVideoList takes the title before the position.
     */
    public void playVideoList(List<videoContent> mVideoFiles, int pos, String title) {
        goldenPlayer.playVideoList(mVideoFiles, title, pos);
    }


    /**
     * The cast assumes every tag on a media item is a GoldenItem; items without a local
     * configuration or tag leave the title unchanged.
     */
    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        if (mediaItem != null && mediaItem.localConfiguration != null && mediaItem.localConfiguration.tag != null)
            setCurrent_item_name((GoldenItem) mediaItem.localConfiguration.tag);
    }

    /**
     * Also called directly by serviceBound to show the state of a player that was already running.
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying) {
            btn_mini_pause.setVisibility(View.VISIBLE);
            btn_mini_play.setVisibility(View.GONE);
        } else {
            btn_mini_pause.setVisibility(View.GONE);
            btn_mini_play.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds one of ExoPlayer's resize-mode constants, FIT 0, FIXED_WIDTH 1, FIXED_HEIGHT 2, FILL 3
     * and ZOOM 4; the orientation handlers and changePlayerViewMode keep it in step with the view.
     */
    private int currentMode = RESIZE_MODE_FIT;
    /**
     * Number of resize modes, so the modulo in changePlayerViewMode wraps from ZOOM (4) back to
     * FIT (0).
     */
    private int nbModes = 5;

    /**
     * Steps to the next resize mode. In landscape the cycle is 0, 1, 2, 3, 4, 0; in portrait
     * FIXED_WIDTH is jumped over, giving 0, 2, 3, 4, 0. The skip only turns 1 into 2, so the value
     * stays within the switch's five cases.
     */
    private void changePlayerViewMode() {
        currentMode = (currentMode + 1) % nbModes;
        boolean isportrait = (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        if (isportrait) {
            // Fixed-width mode is skipped in portrait
            if (currentMode == AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH) {
                currentMode++;
            }
        }
        switch (currentMode) {
            case RESIZE_MODE_FIT:
                playerView.setResizeMode(RESIZE_MODE_FIT);
                break;
            case RESIZE_MODE_FIXED_WIDTH:
                playerView.setResizeMode(RESIZE_MODE_FIXED_WIDTH);
                break;
            case RESIZE_MODE_FIXED_HEIGHT:
                playerView.setResizeMode(RESIZE_MODE_FIXED_HEIGHT);
                break;
            case RESIZE_MODE_ZOOM:
                playerView.setResizeMode(RESIZE_MODE_ZOOM);
                break;
            case RESIZE_MODE_FILL:
                playerView.setResizeMode(RESIZE_MODE_FILL);
                break;

        }

        log("changePlayerViewMode and current mode = " + currentMode);
        // The event name carries the new mode and the orientation, for example mode 2 with
        // portrait true.
        GoldenUtils.logEvent("changePlayerViewMode " + currentMode + " is Portrait =  " + isportrait, Locale.getDefault().toString(), "PlayerAction");

    }


    /**
     * Acts on the full view only; the mini view's controller is left as it is.
     */
    public void hidePlayerControls(boolean hide) {
        if (hide) {
            playerView.hideController();
        } else {
            playerView.showController();
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Double-tapping the full view does what the crop button does; Log.e here bypasses the
     * disabled log helper, so it is printed.
     */
    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        Log.e(TAG, "onDoubleTap: " + currentMode);
        changePlayerViewMode();
        return true;
    }

    /**
     * Returning true consumes the down, move and up events within the second tap.
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {

        return true;
    }

    /**
     * Returning false lets a plain touch fall through to the player view's own touch handling.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        log("onSingleTapUp");
        return false;
    }


    /**
     * Scrolls are only passed to the disabled log helper and are not consumed.
     */
    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        log("onScroll x = " + v + " and y = " + v1 + " MotionEvent1 = " + motionEvent.toString());

        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

        return false;
    }
}
