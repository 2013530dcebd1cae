/*
 * Binds one folder row for an efficient adapter list. It shows the folder name, a song count and
 * an art image taken from the folder's first music file, and wires a button that opens the
 * folder's popup menu.
 */
package com.dornetro.goldenplayer.ui.audio.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioFolderContent;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.menus.FolderMenu;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class EfficientFolderAdapter extends EfficientViewHolder<audioFolderContent> {
   private TextView folderName, num_of_songs;
   private ImageButton show_more;
   private  ImageView folder_image;
    public EfficientFolderAdapter(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, audioFolderContent item) {

        folderName = findViewByIdEfficient(R.id.folder_name);
        num_of_songs = findViewByIdEfficient(R.id.folder_num_of_songs);
        show_more = findViewByIdEfficient(R.id.folder_more);
        folder_image = findViewByIdEfficient(R.id.imageView);
     // A null item stops here, after the views are fetched, leaving the row's old text and
     // listener in place.
     if (item==null)return;
                folderName.setText(item.getFolderName());
                int songs = item.getNumberOfSongs();
                if (songs > 1) {
                    num_of_songs.setText(songs+" SONGS");
                } else {
                    num_of_songs.setText(songs+" SONG");
                }
       // Reads get(0), so the folder is expected to hold at least one music file; that file's art
       // stands for the whole folder.
       Glide.with(context)
               .load(item.getMusicFiles().get(0).getArt_uri())
               .apply(new RequestOptions()
                       .placeholder(R.drawable.ic_folder_black_24dp)
                       .override(folder_image.getWidth(), folder_image.getHeight()))
                        .circleCrop()
                        .centerCrop()
               .into(folder_image);

                // The listener is set on every bind so it captures this item; a recycled row then
                // opens the menu for the folder it now shows.
                show_more.setOnClickListener(view -> {

                   FolderMenu.showFolderPopupMenu(show_more, item);
                });


    }
}
