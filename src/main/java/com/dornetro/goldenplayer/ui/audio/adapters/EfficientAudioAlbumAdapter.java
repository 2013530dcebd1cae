/*
 * Binds one album row for an efficient adapter list, showing the album name, a song count and the
 * album art loaded by Glide.
 */
package com.dornetro.goldenplayer.ui.audio.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioAlbumContent;
import com.dornetro.goldenplayer.R;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class EfficientAudioAlbumAdapter extends EfficientViewHolder<audioAlbumContent> {
    private ImageView albumArt;
    private TextView num_of_songs;

    private TextView albumname;
    public EfficientAudioAlbumAdapter(View itemView) {
        super(itemView);
    }


    @Override
    protected void updateView(Context context, audioAlbumContent item) {
     // Views are fetched before the null check, by the artist_* ids as they stand, the same ids
     // the artist row uses.
     albumArt = findViewByIdEfficient(R.id.artist_art);
     albumname = findViewByIdEfficient(R.id.artist_name);
     num_of_songs = findViewByIdEfficient(R.id.artist_num_of_songs);

        if (item == null) return;
        albumname.setText(item.getAlbumName());

        int songs = item.getNumberOfSongs();
        // Only counts above one take the plural: 3 gives "3 SONGS", while 1 and 0 give "1 SONG"
        // and "0 SONG".
        if (songs > 1) {
                num_of_songs.setText(songs+ " SONGS");
            } else {
                num_of_songs.setText(songs + " SONG");
            }

        // The placeholder shows while the art loads, and the target size is the image view's
        // current width and height.
        Glide.with(context)
                    .load(item.getAlbumArtUri())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_folder_black_24dp)
                            .override(albumArt.getWidth(), albumArt.getHeight()))
                    .centerCrop()
                            .into(albumArt);


    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
