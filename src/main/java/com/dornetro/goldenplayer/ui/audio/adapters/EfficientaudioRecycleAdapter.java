/*
 * Binds one track row for an efficient adapter list and also supplies the letter a fast-scroll
 * popup shows. updateView fills in the title, artist, a formatted duration and the art, and wires
 * the play button to the audio popup menu. It also remembers the bound item so getPopupText can
 * read its title later.
 */
package com.dornetro.goldenplayer.ui.audio.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textview.MaterialTextView;
import com.dornetro.goldenplayer.MediaFacer.mediaDataCalculator;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.utils.GoldenPopUpMenu;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

import me.zhanghai.android.fastscroll.PopupTextProvider;

public class EfficientaudioRecycleAdapter extends EfficientViewHolder<audioContent> implements PopupTextProvider {
    /**
     * The last item passed to updateView, read by getPopupText; null until the first bind.
     */
    private audioContent content = null;
    private ImageView art;
    private MaterialTextView title, artist;

    private ImageButton play;
    private MaterialTextView duration;


    public EfficientaudioRecycleAdapter(View itemView) {
        super(itemView);
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    protected void updateView(Context context, audioContent item) {
        // Stored before the null check, so binding a null item also resets the popup text to "Z".
        content = item;

        art = findViewByIdEfficient(R.id.art);
        title = findViewByIdEfficient(R.id.title);
        artist = findViewByIdEfficient(R.id.audio_desc);
        play = findViewByIdEfficient(R.id.play);
        duration = findViewByIdEfficient(R.id.audio_duration);
        if (item == null) return;
        title.setText(item.getTitle());
        artist.setText(item.getArtist());
        duration.setText(mediaDataCalculator.convertDuration(item.getDuration()));
        duration.setVisibility(View.VISIBLE);

        Glide.with(context)
                .load(item.getArt_uri())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.music_placeholder)
                        .override(art.getWidth(), art.getHeight()))
                .circleCrop()
                .centerCrop()
                .into(art);

        // The lambda captures this bind's item, so the menu always targets the track the row now
        // shows.
        play.setOnClickListener(view -> {
            GoldenPopUpMenu.showAudioMenu(play, item);

        });

    }

    @Override
    public CharSequence getPopupText(View view, int position) {
        // Ignores the position argument and uses this holder's item instead: a title of
        // "yesterday" yields "Y".
        if (content != null) {
            return  "" + content.getTitle().toUpperCase().charAt(0);
        } else {
            return "Z";
        }
    }



}
