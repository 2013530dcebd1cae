/*
 * Shows PlaylistEntity rows with an icon picked by media type, an optional description, and a
 * details line of item count plus relative modified time. The click listener is given to each
 * holder when it is created. bind rewires the row and its overflow button on every reuse, so
 * callbacks report the playlist now shown. PlaylistDiffCallback tells ListAdapter which rows to
 * keep, move or redraw when a new list is submitted.
 */
package com.dornetro.goldenplayer.localmedia.ui.adapters;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.localmedia.data.entities.PlaylistEntity;
import com.dornetro.goldenplayer.localmedia.domain.SafManager;

/**
 * RecyclerView adapter for displaying playlists
 */
public class PlaylistAdapter extends ListAdapter<PlaylistEntity, PlaylistAdapter.PlaylistViewHolder> {

    /**
     * May be null; each click path checks it before calling.
     */
    private final OnPlaylistClickListener clickListener;

    public interface OnPlaylistClickListener {
        void onPlaylistClick(PlaylistEntity playlist);
        void onMoreOptionsClick(PlaylistEntity playlist, View anchorView);
    }

    public PlaylistAdapter(OnPlaylistClickListener clickListener) {
        super(new PlaylistDiffCallback());
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public PlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_playlist, parent, false);
        // The listener goes into the holder's constructor and stays fixed for that holder's
        // lifetime.
        return new PlaylistViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistViewHolder holder, int position) {
        PlaylistEntity playlist = getItem(position);
        holder.bind(playlist);
    }

    /**
     * ViewHolder for playlist items
     */
    static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        private final OnPlaylistClickListener clickListener;
        private final ImageView playlistIcon;
        private final TextView playlistName;
        private final TextView playlistDescription;
        private final TextView playlistDetails;
        private final ImageButton btnMoreOptions;

        public PlaylistViewHolder(@NonNull View itemView, OnPlaylistClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            this.playlistIcon = itemView.findViewById(R.id.playlist_icon);
            this.playlistName = itemView.findViewById(R.id.playlist_name);
            this.playlistDescription = itemView.findViewById(R.id.playlist_description);
            this.playlistDetails = itemView.findViewById(R.id.playlist_details);
            this.btnMoreOptions = itemView.findViewById(R.id.btn_more_options);
        }

        public void bind(PlaylistEntity playlist) {
            // A null item returns before any view is touched, so the row keeps what a previous
            // bind set; a null name is shown as an empty string.
            if (playlist == null) return;

            // Set playlist name
            playlistName.setText(playlist.getName() != null ? playlist.getName() : "");

            // Set playlist icon based on media type
            if (SafManager.MEDIA_TYPE_VIDEO.equals(playlist.getMediaType())) {
                // Only the VIDEO tag gets the video icon; AUDIO, null or any other type falls back
                // to the music icon.
                playlistIcon.setImageResource(R.drawable.ic_video_library_black_24dp);
            } else {
                playlistIcon.setImageResource(R.drawable.ic_library_music_black_24dp);
            }

            // Set description if available
            if (playlist.getDescription() != null && !playlist.getDescription().trim().isEmpty()) {
                // Blank descriptions are hidden like null ones. GONE removes the view from the
                // layout, and VISIBLE is set again here because a recycled holder may have been
                // hidden.
                playlistDescription.setText(playlist.getDescription());
                playlistDescription.setVisibility(View.VISIBLE);
            } else {
                playlistDescription.setVisibility(View.GONE);
            }

            // Build details line: "X items · Modified [time]"
            StringBuilder details = new StringBuilder();

            // Item count
            int itemCount = playlist.getItemCount();
            // Exactly one item uses the singular string; every other count, including zero, goes
            // through the plural format with the number as its argument.
            if (itemCount == 1) {
                details.append(itemView.getContext().getString(R.string.playlist_item_count_singular));
            } else {
                details.append(itemView.getContext().getString(R.string.playlist_items_count, itemCount));
            }

            // Modified date
            if (playlist.getDateModified() > 0) {
                // Runs only for a positive timestamp, otherwise the line is just the count. The
                // time is measured against the current clock at minute resolution with abbreviated
                // units, and the text stays as it is until the row is bound again.
                CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(
                        playlist.getDateModified(),
                        System.currentTimeMillis(),
                        DateUtils.MINUTE_IN_MILLIS,
                        DateUtils.FORMAT_ABBREV_RELATIVE
                );
                // E.g. three items with a modified date give the plural count text, " · ", the
                // "modified" string, a space and the relative time.
                details.append(" \u00b7 ").append(itemView.getContext().getString(R.string.modified))
                        .append(" ").append(relativeTime);
            }

            playlistDetails.setText(details.toString());

            // Click listeners
            itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onPlaylistClick(playlist);
                }
            });

            // The tapped button is passed as anchorView, so the callback receives the exact view
            // that was pressed.
            btnMoreOptions.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onMoreOptionsClick(playlist, v);
                }
            });
        }
    }

    /**
     * DiffUtil callback for efficient list updates
     */
    static class PlaylistDiffCallback extends DiffUtil.ItemCallback<PlaylistEntity> {
        @Override
        public boolean areItemsTheSame(@NonNull PlaylistEntity oldItem, @NonNull PlaylistEntity newItem) {
            // Rows are matched by id alone, so an edited playlist keeps its row and is only
            // redrawn.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull PlaylistEntity oldItem, @NonNull PlaylistEntity newItem) {
            // Compare string fields carefully - both can be null
            boolean namesEqual = (oldItem.getName() == null && newItem.getName() == null) ||
                                (oldItem.getName() != null && oldItem.getName().equals(newItem.getName()));
            
            // Uses the same rule as for names: equal when both are null or both hold equal text,
            // while null on one side only counts as changed.
            boolean descriptionsEqual = (oldItem.getDescription() == null && newItem.getDescription() == null) ||
                                       (oldItem.getDescription() != null && oldItem.getDescription().equals(newItem.getDescription()));
            
            // Media type is not compared, so a change of type alone does not redraw the icon.
            return namesEqual &&
                    oldItem.getItemCount() == newItem.getItemCount() &&
                    oldItem.getDateModified() == newItem.getDateModified() &&
                    descriptionsEqual;
        }
    }
}
