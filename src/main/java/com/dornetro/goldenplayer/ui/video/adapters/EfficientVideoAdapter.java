/*
 * View holder for one video row in the EfficientAdapter library. Each bind writes the video's
 * formatted size and duration, hides the play button and loads a thumbnail with Glide.
 */
package com.dornetro.goldenplayer.ui.video.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.dornetro.goldenplayer.MediaFacer.mediaDataCalculator;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoContent;
import com.dornetro.goldenplayer.R;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class EfficientVideoAdapter extends EfficientViewHolder<videoContent> {
  private ShapeableImageView preview;
  private ImageButton play;
  private MaterialTextView video_size, video_duration;

  public EfficientVideoAdapter(View itemView) {
    super(itemView);
  }


  /**
   * Views are looked up on every bind through findViewByIdEfficient rather than once in the
   * constructor.
   */
  @Override protected void updateView(Context context, videoContent t) {
    preview = findViewByIdEfficient(R.id.video_preview);
    play = findViewByIdEfficient(R.id.play);
    video_size = findViewByIdEfficient(R.id.video_size);
    video_duration = findViewByIdEfficient(R.id.video_duration);


    String size = mediaDataCalculator.convertBytes(t.getVideoSize());
    String duration = mediaDataCalculator.convertDuration(t.getVideoDuration());


    video_duration.setText(duration);
    video_size.setText(size);
    play.setVisibility(View.GONE);

    // Glide loads from the file path, shows music_placeholder until the image is ready, and
    // centre-crops it to a 140 by 180 pixel target.
    Glide.with(context)
        .load(t.getPath())
        .apply(new RequestOptions().placeholder(R.drawable.music_placeholder))
        .centerCrop()
        .override(140, 180)
        .into(preview);
  }
  /**
   * Always true, so the library treats every video row as clickable.
   */
  @Override public boolean isClickable() {
    return true;
  }

}
