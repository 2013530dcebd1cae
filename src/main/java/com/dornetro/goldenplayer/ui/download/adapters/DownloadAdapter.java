/*
 * Binds one ExoPlayer Download to a list row, showing the downloaded size, title, start date,
 * progress and a cover image. The title and cover come from the GoldenItem stored as the media
 * item's tag. Without a tag, the request URI is shown with a "Stream" letter drawable. The row's
 * more button posts a ShowDetailDownload event with the request id over EventBus, and whatever
 * subscribes to it handles the detail display.
 */
package com.dornetro.goldenplayer.ui.download.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.dornetro.goldenplayer.MediaFacer.mediaDataCalculator;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.ShowDetailDownload;
import com.dornetro.goldenplayer.player.GoldenItem;
import com.dornetro.goldenplayer.ui.download.utils.DownloadUtil;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the view-holder class of an EfficientRecyclerAdapter, which constructs it with the
 * inflated download_item row view.
 */
public class DownloadAdapter extends EfficientViewHolder<Download> {

    private ShapeableImageView download_art;
    private MaterialTextView download_size;
    private MaterialTextView download_title;
    private MaterialTextView download_percent;
    private MaterialTextView download__start_date;
    private ImageButton dowlnload_more;


    public DownloadAdapter(@NonNull View itemView) {
        super(itemView);
    }


    @Override
    protected void updateView(Context context, Download download) {
        // A null item leaves the row showing whatever it was last bound to.
        if (download == null) return;
        // All six views are looked up again on every bind, so the fields always refer to this
        // row's views before any of them is set.
        download__start_date = findViewByIdEfficient(R.id.dowlnload__start_date);
        dowlnload_more = findViewByIdEfficient(R.id.dowlnload_more);
        download_art = findViewByIdEfficient(R.id.dowlnload_art);
        download_size = findViewByIdEfficient(R.id.dowlnload_size);
        download_title = findViewByIdEfficient(R.id.dowlnload_title);
        download_percent = findViewByIdEfficient(R.id.dowlnload_percent);
        // The listener is replaced on every bind, so a recycled row always posts the id of the
        // download it currently shows.
        dowlnload_more.setOnClickListener(view ->
                EventBus.getDefault().post(new ShowDetailDownload(download.request.id)));
        MediaItem mediaItem = DownloadUtil.getMediaItemFromDownload(download);
        TextDrawable drawable;
        String cover;
        // The title comes from the media item's tag, or from the request's address when there is
        // none, so a recycled row never keeps another download's values. That tag must be a
        // GoldenItem for the cast to succeed.
        download_size.setText(mediaDataCalculator.convertBytes(download.getBytesDownloaded()));
        if (mediaItem != null && mediaItem.localConfiguration.tag != null) {
            GoldenItem goldenItem = (GoldenItem) mediaItem.localConfiguration.tag;
            download_title.setText(goldenItem.getTitle());
            drawable = GoldenUtils.getDrawable(goldenItem.getTitle());
            cover = goldenItem.getBitmapURL();
        } else {
            download_title.setText(download.request.uri.toString());
            drawable = GoldenUtils.getDrawable("Stream");
            cover = "";
        }

        // The start time is formatted in the device's default locale and time zone, to the minute,
        // with seconds dropped.
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(download.startTimeMs));
        download__start_date.setText(formattedDate);
        int percentage;
        // An unknown percentage means a live stream
        if (download.getPercentDownloaded() != C.PERCENTAGE_UNSET) {
            // The cast truncates toward zero, so 57.9 percent is shown as "57%". "100%" appears
            // only once the value reaches 100.
            percentage = (int) download.getPercentDownloaded();
            download_percent.setText(percentage + "%");
        } else {
            download_percent.setText("live");
        }


        // The letter drawable serves as both the placeholder and the error image. This covers the
        // empty cover used for untagged downloads as well as failed loads. The size override uses
        // the art view's current width and height.
        Glide.with(context)
                .load(cover)
                .centerCrop()
                .apply(new RequestOptions().placeholder(drawable).override(download_art.getWidth(), download_art.getHeight()))
                .error(drawable)
                .into(download_art);

    }
}
