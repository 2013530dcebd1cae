/*
 * Binds one artist row for an efficient adapter list, showing the artist name, a song count, and a
 * circular picture taken from the artist's first album. Glide loads the picture into the row's
 * image view. When the artist has no albums, the row is cleared back to a placeholder.
 */
package com.dornetro.goldenplayer.ui.audio.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioArtistContent;
import com.dornetro.goldenplayer.R;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class EfficientAudioArtistAdapter extends EfficientViewHolder<audioArtistContent> {
    TextView artistName, num_of_songs;
    ImageView artist_art;

    public EfficientAudioArtistAdapter(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, audioArtistContent item) {
        artistName = findViewByIdEfficient(R.id.artist_name);
        num_of_songs = findViewByIdEfficient(R.id.artist_num_of_songs);
        artist_art = findViewByIdEfficient(R.id.artist_art);
        // The views are looked up first; a null item then leaves the row with whatever it showed
        // before.
        if (item == null) return;

                artistName.setText(item.getArtistName());

                int songs = item.getNumOfSongs();
                // Follows the same plural rule as the album row: 2 gives "2 SONGS", 1 gives "1
                // SONG".
                if (songs > 1) {
                    num_of_songs.setText(songs+ " SONGS");
                } else {
                    num_of_songs.setText(songs + " SONG");
                }
                // The first album's art stands in for the artist. With no albums the row shows the
                // placeholder, not the art a recycled row last showed.
                if (!item.getAlbums().isEmpty()) {
                    String artURI = item.getAlbums().get(0).getAlbumArtUri();
                    Glide.with(context)
                            .load(artURI)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.ic_folder_black_24dp)
                                    .override(artist_art.getWidth(), artist_art.getHeight()))
                            .centerCrop()
                            .circleCrop()
                            .into(artist_art);
                } else {
                    // Clearing cancels any pending Glide request on this view, so a load started
                    // for an earlier item cannot land after the placeholder is set.
                    Glide.with(context).clear(artist_art);
                    artist_art.setImageResource(R.drawable.ic_folder_black_24dp);
                }

    }
}
