/*
 * View holder for one folder row: it shows the folder name, hides the count view and draws a fixed
 * folder icon with Glide.
 */
package com.dornetro.goldenplayer.ui.video.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoFolderContent;
import com.dornetro.goldenplayer.R;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class EfficientVideoFolderAdapter extends EfficientViewHolder<videoFolderContent> {
  private TextView folderName, num_of_videos;
  private ImageView folder_image;

  public EfficientVideoFolderAdapter(View itemView) {
    super(itemView);
  }

  @Override protected void updateView(Context context, videoFolderContent t) {
    folderName = findViewByIdEfficient(R.id.folder_name);
    num_of_videos = findViewByIdEfficient(R.id.folder_num_of_songs);
    folder_image = findViewByIdEfficient(R.id.imageView);

    folderName.setText(t.getFolderName());
    // Hidden on every bind, so no row shows a count.
    num_of_videos.setVisibility(View.GONE);

    // Every folder gets the same drawable, sized to the image view's current width and height at
    // bind time.
    Glide.with(context)
        .load(R.drawable.ic_folder_black_24dp)
        .centerCrop()
        .override(folder_image.getWidth(), folder_image.getHeight())
        .into(folder_image);
  }
}
