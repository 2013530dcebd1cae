/*
 * Shows a list of tracks in a RecyclerView with a hand-written view holder, and reports taps back
 * through the musicActionListerner given to the constructor. onBindViewHolder stores the position
 * on the holder before calling bind, and bind reads that position to fill the row from the shared
 * list, so the order of those two calls matters. Row taps and long presses go to the listener,
 * while the play button opens the in-folder audio menu for the track.
 */
package com.dornetro.goldenplayer.ui.audio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textview.MaterialTextView;
import com.dornetro.goldenplayer.MediaFacer.mediaDataCalculator;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.utils.GoldenPopUpMenu;

import java.util.List;

public class audioRecycleAdapter extends RecyclerView.Adapter<audioRecycleAdapter.musicViewHolder> {
    private Context musicActivity;
    /**
     * The list is kept as passed in, so its size and contents at bind time decide what each row
     * shows.
     */
    private List<audioContent> musiclist;
    private musicActionListerner actionListerner;

    public audioRecycleAdapter(Context context, List<audioContent> musiclist, musicActionListerner listener) {
        this.musicActivity = context;
        this.musiclist = musiclist;
        this.actionListerner = listener;
    }

    /**
     * Callbacks for row taps, which get the position and the track, and for long presses, which
     * get only the position.
     */
    public interface musicActionListerner{
        void onMusicItemClicked(int position, audioContent musicfiles);
        void onMusicItemLongClicked(int position);
    }
    @NonNull
    @Override
    public musicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(musicActivity).inflate(R.layout.audio_item, null,false);

        return new musicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull musicViewHolder holder, int position) {
        // Must come before bind, which reads itemPosition for every field.
        holder.setItemPosition(position);
        holder.bind();
        holder.play.setOnClickListener(view -> {
            // The position is captured when the row binds, so the menu uses the track at that
            // index in musiclist when the button is pressed.
            GoldenPopUpMenu.showAudioInFolderMenu(view,musiclist.get(position));

        });
    }

    @Override
    public int getItemCount() {
        return musiclist.size();
    }


    class musicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        private ImageView art;
        private TextView title, artist;
        private ImageButton play;
        private MaterialTextView duration;
        /**
         * The adapter position last given by onBindViewHolder, used by bind and both click
         * handlers.
         */
        int itemPosition;


        /**
         * Views are found once per holder here and reused on every later bind.
         */
        musicViewHolder(View itemView) {
            super(itemView);
            art = itemView.findViewById(R.id.art);
            title = itemView.findViewById(R.id.title);
            artist = itemView.findViewById(R.id.audio_desc);
            play = itemView.findViewById(R.id.play);
            duration = itemView.findViewById(R.id.audio_duration);
        }

        void setItemPosition(int position){
            itemPosition = position;
        }

        void bind(){
            title.setText(musiclist.get(itemPosition).getTitle());

            artist.setText(musiclist.get(itemPosition).getArtist());

            duration.setText(mediaDataCalculator.convertDuration(musiclist.get(itemPosition).getDuration()));
            duration.setVisibility(View.VISIBLE);

            Glide.with(musicActivity)
            .load(musiclist.get(itemPosition).getArt_uri())
            .apply(new RequestOptions()
                    .placeholder(R.drawable.music_placeholder)
                    .override(art.getWidth(), art.getHeight()))
                .circleCrop()
                    .centerCrop()
                    .into(art);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Looks up the track again at click time, so the listener gets the list's current item
            // at that index.
            actionListerner.onMusicItemClicked(itemPosition, musiclist.get(itemPosition));
        }

        @Override
        public boolean onLongClick(View v) {
            actionListerner.onMusicItemLongClicked(itemPosition);
            // Returning true consumes the long press, so releasing it does not also fire onClick.
            return true;
        }
    }

}
