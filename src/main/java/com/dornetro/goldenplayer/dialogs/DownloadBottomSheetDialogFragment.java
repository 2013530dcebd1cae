/*
 * Shows one ExoPlayer download's details in a bottom sheet and offers stop, start, play and delete
 * for it. newInstance packs the download id into the arguments, onCreate reads it back, and
 * onCreateView binds the views, starts the lookup and makes the sheet open fully expanded.
 * getDownloadDetail fetches the Download on a background thread, then updateView and
 * handleButtonVisibility each post their work to the UI thread. The second of these attaches the
 * click handlers, so the buttons respond only once a download has been found. Each handler either
 * sends an action for the same id or posts a play event, then logs the bytes downloaded and
 * dismisses the sheet.
 */
package com.dornetro.goldenplayer.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dornetro.goldenplayer.MediaFacer.mediaDataCalculator;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.PlayDownloadEvent;
import com.dornetro.goldenplayer.player.GoldenItem;
import com.dornetro.goldenplayer.ui.download.utils.DownloadHelper;
import com.dornetro.goldenplayer.ui.download.utils.DownloadUtil;
import com.dornetro.goldenplayer.utils.GoldenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.internal.StringUtil;

public class DownloadBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Argument key under which newInstance stores the download id that onCreate reads.
     */
    public static final String ARG_DOWNLOAD_ID = "ARG_DOWNLOAD_ID";
    private String downloadId;
    private TextView title;
    private TextView url;
    private TextView size;
    private TextView start_date;
    private TextView progression;

    private Button btn_delete;
    private Button btnd_play;
    private Button btn_stop;
    private Button btn_start;

    /**
     * Passing the id through the arguments Bundle lets it survive fragment recreation, which a
     * constructor parameter would not.
     */
    public static DownloadBottomSheetDialogFragment newInstance(String downloadId) {
        Bundle args = new Bundle();
        args.putString(ARG_DOWNLOAD_ID, downloadId);
        DownloadBottomSheetDialogFragment fragment = new DownloadBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments downloadId stays null, so getDownloadDetail returns early and the
        // sheet stays unpopulated.
        if (args != null) {
            downloadId = args.getString(ARG_DOWNLOAD_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download_bottom_sheet_dialog, container, false);
        title = view.findViewById(R.id.tvd_title);
        url = view.findViewById(R.id.tvd_url);
        size = view.findViewById(R.id.tvd_size);
        start_date = view.findViewById(R.id.tvd_start_date);
        progression = view.findViewById(R.id.tvd_progress);

        btn_delete = view.findViewById(R.id.btnd_delete);
        btnd_play = view.findViewById(R.id.btnd_play);
        btn_start = view.findViewById(R.id.btnd_start);
        btn_stop = view.findViewById(R.id.btnd_stop);

        getDownloadDetail();
        // Expands on show so the whole sheet is visible at once instead of stopping at the
        // collapsed peek height.
        getDialog().setOnShowListener(dialogInter -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInter;
            BottomSheetBehavior<FrameLayout> behaviour = bottomSheetDialog.getBehavior();
            behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        return view;
    }

    private void getDownloadDetail() {
        // jsoup's isBlank treats null, empty and whitespace-only ids alike, and all of them skip
        // the lookup.
        if (StringUtil.isBlank(downloadId)) {
            return;
        }
        // The download lookup runs off the main thread, and view updates are posted back with
        // runOnUiThread on the activity taken here, because the sheet may be gone by then. If no
        // download is found, the views keep their inflated content and the buttons get no
        // listeners.
        Activity activity = requireActivity();
        new Thread(() -> {
            Download download = DownloadHelper.getDownload(activity, downloadId);
            if (download != null) {
                updateView(activity, download);
                handleButtonVisibility(activity, download);
            }
        }).start();
    }

    /**
     * Every listener captures this one Download snapshot, so the logged byte count is the value
     * from lookup time, not live progress.
     */
    private void handleClickButtons(Download download) {
        btn_stop.setOnClickListener((View v) -> {
            // Pause, remove and resume act on downloadId through DownloadHelper, while play passes
            // the captured Download object to EventBus subscribers.
            DownloadHelper.sendPauseDownload(getContext(), downloadId);
            GoldenUtils.logEvent("btn_stop", "getBytesDownloaded = " + download.getBytesDownloaded(), "DownloadAction");
            getDialog().dismiss();
        });
        btnd_play.setOnClickListener((View v) -> {
            // broadcast
            EventBus.getDefault().post(new PlayDownloadEvent(download));
            GoldenUtils.logEvent("btnd_play", "getBytesDownloaded = " + download.getBytesDownloaded(), "DownloadAction");
            getDialog().dismiss();
        });
        btn_delete.setOnClickListener((View v) -> {
            DownloadHelper.sendRemoveDownload(getContext(), downloadId);
            GoldenUtils.logEvent("btn_delete", "getBytesDownloaded = " + download.getBytesDownloaded(), "DownloadAction");
            getDialog().dismiss();
        });
        btn_start.setOnClickListener((View v) -> {
            DownloadHelper.sendResumeDownload(getContext(), downloadId);
            GoldenUtils.logEvent("btn_start", "getBytesDownloaded = " + download.getBytesDownloaded(), "DownloadAction");
            getDialog().dismiss();
        });
    }

    private void handleButtonVisibility(Activity activity, Download download) {
        activity.runOnUiThread(() -> {
            // Stop is enabled only while downloading and start only when stopped; in any other
            // state, such as queued or completed, both are disabled. Play and delete keep their
            // inflated state.
            boolean downloading = (download.state == Download.STATE_DOWNLOADING);
            boolean stopped = (download.state == Download.STATE_STOPPED);

            btn_stop.setEnabled(downloading);
            btn_start.setEnabled(stopped);

            // Listeners are attached here, on the UI thread after the lookup, so taps before the
            // download has loaded do nothing.
            handleClickButtons(download);

        });
    }


    private void updateView(Activity activity, Download download) {
        activity.runOnUiThread(() -> {

            MediaItem mediaItem = DownloadUtil.getMediaItemFromDownload(download);
            if (mediaItem != null) {
                // The tag is cast to GoldenItem; a media item without a tag leaves every field
                // unfilled.
                if (mediaItem.localConfiguration.tag != null) {
                    GoldenItem playerItem = (GoldenItem) mediaItem.localConfiguration.tag;
                    title.setText(playerItem.getTitle());
                    url.setText(playerItem.getUrl());
                    size.setText(mediaDataCalculator.convertBytes(download.getBytesDownloaded()));

                    // Formats the start time as year-month-day hour:minute in the device's default
                    // locale and time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String dateString = sdf.format(new Date(download.startTimeMs));
                    start_date.setText(dateString);

                    // C.PERCENTAGE_UNSET means the progress is unknown and is shown as "live";
                    // otherwise the cast truncates, so 99.7 shows as 99%.
                    if (download.getPercentDownloaded() != C.PERCENTAGE_UNSET) {
                        int percent = (int) download.getPercentDownloaded();
                        progression.setText(percent + "%");
                    } else {
                        progression.setText("live");
                    }
                }
            }
        });
    }

}
