/*
 * Shows the entries of a playlist as rows in a RecyclerView, where each row is a PlaylistWithMedia
 * that pairs a playlist entry with its media record. When a new list is submitted, ListAdapter
 * compares it with the old one through PlaylistItemDiffCallback. onCreateViewHolder inflates a row
 * and gives it the shared listener, and onBindViewHolder passes the item to bind. bind routes row
 * taps, remove taps and drag-handle touches back to the listener, then fills in the name, a Glide
 * thumbnail and a details line. Rows with no media or no URI fall back to a default icon and an
 * empty details line, so a recycled row never keeps the previous row's content.
 */
package com.dornetro.goldenplayer.localmedia.ui.adapters;

import android.net.Uri;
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

import com.bumptech.glide.Glide;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.localmedia.data.entities.PlaylistWithMedia;
import com.dornetro.goldenplayer.localmedia.data.entities.RecentMediaEntity;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class PlaylistItemAdapter extends androidx.recyclerview.widget.ListAdapter<PlaylistWithMedia, PlaylistItemAdapter.PlaylistItemViewHolder> {
    
    /**
     * One listener is shared by every holder this adapter creates. It may be null, and each
     * callback in bind checks for that before calling it.
     */
    private final OnPlaylistItemListener itemListener;
    
    /**
     * The click callbacks receive the bound item, while onDragHandleTouch receives the holder
     * itself rather than the item.
     */
    public interface OnPlaylistItemListener {
        void onItemClick(PlaylistWithMedia item);
        void onRemoveClick(PlaylistWithMedia item);
        void onDragHandleTouch(PlaylistItemViewHolder holder);
    }
    
    public PlaylistItemAdapter(OnPlaylistItemListener listener) {
        // The diff callback decides which rows are inserted, moved or rebound when a new list is
        // submitted.
        super(new PlaylistItemDiffCallback());
        this.itemListener = listener;
    }
    
    @NonNull
    @Override
    public PlaylistItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_playlist_item, parent, false);
        return new PlaylistItemViewHolder(view, itemListener);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistItemViewHolder holder, int position) {
        holder.bind(getItem(position));
    }
    
    public static class PlaylistItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView dragHandle;
        private final ImageView mediaIcon;
        private final TextView mediaName;
        private final TextView mediaDetails;
        private final ImageButton btnRemove;
        private final OnPlaylistItemListener itemListener;
        
        /**
         * The child views are looked up once per holder and reused on every later bind.
         */
        public PlaylistItemViewHolder(View itemView, OnPlaylistItemListener listener) {
            super(itemView);
            this.itemListener = listener;
            
            dragHandle = itemView.findViewById(R.id.drag_handle);
            mediaIcon = itemView.findViewById(R.id.media_icon);
            mediaName = itemView.findViewById(R.id.media_name);
            mediaDetails = itemView.findViewById(R.id.media_details);
            btnRemove = itemView.findViewById(R.id.btn_remove);

        }
        
        /**
         * A null item returns at once and leaves the view showing whatever it last held. The
         * listeners are set again on each bind because holders are recycled, and each lambda
         * captures this call's item, so a tap reports the item most recently bound.
         */
        public void bind(PlaylistWithMedia item) {
            if (item == null) return;

            // Set click listeners
            itemView.setOnClickListener(v -> {
                if (itemListener != null) {
                    itemListener.onItemClick(item);
                }
            });
            
            btnRemove.setOnClickListener(v -> {
                if (itemListener != null) {
                    itemListener.onRemoveClick(item);
                }
            });
            
            // Both branches return false, so the touch event is never consumed and the view's
            // other touch handling still runs.
            dragHandle.setOnTouchListener((v, event) -> {
                if (itemListener != null) {
                    itemListener.onDragHandleTouch(this);
                    return false;
                }
                return false;
            });

            // A row whose media is gone shows no media, not whatever a recycled view last showed.
            RecentMediaEntity media = item.media;
            if (media == null) {
                mediaName.setText("Unknown");
                mediaIcon.setImageResource(R.drawable.ic_library_music_black_24dp);
                mediaDetails.setText("");
                return;
            }
            mediaName.setText(media.getDisplayName() != null ? 
                media.getDisplayName() : "Unknown");
            
            // Load thumbnail
            if (media.getUri() != null) {
                Uri uri = Uri.parse(media.getUri());
                // A media type of exactly "VIDEO" picks the video icon as placeholder and error
                // image. Any other value, including null, picks the music icon.
                if ("VIDEO".equals(media.getMediaType())) {
                    Glide.with(itemView.getContext())
                        .load(uri)
                        .centerCrop()
                        .placeholder(R.drawable.ic_video_library_black_24dp)
                        .error(R.drawable.ic_video_library_black_24dp)
                        .into(mediaIcon);
                } else {
                    Glide.with(itemView.getContext())
                        .load(uri)
                        .centerCrop()
                        .placeholder(R.drawable.ic_library_music_black_24dp)
                        .error(R.drawable.ic_library_music_black_24dp)
                        .into(mediaIcon);
                }
            } else {
                // Without a URI there is nothing to load. The details line is cleared and this
                // returns before the details below are set.
                mediaIcon.setImageResource("VIDEO".equals(media.getMediaType()) ?
                    R.drawable.ic_video_library_black_24dp : R.drawable.ic_library_music_black_24dp);
                mediaDetails.setText("");
                return;
            }
            
            // Set duration and file size
            StringBuilder details = new StringBuilder();
            // Each part is added only when it is positive, and the separator goes only between two
            // parts. For example, 185000 ms and 2048 bytes give "3:05 · 2 KB", and a size with no
            // duration gives just "2 KB".
            if (media.getDuration() > 0) {
                details.append(formatDuration(media.getDuration()));
            }
            if (media.getSize() > 0) {
                if (details.length() > 0) details.append(" · ");
                details.append(formatFileSize(media.getSize()));
            }
            mediaDetails.setText(details.toString());
        }
        
        /**
         * The hours field appears only from one hour up. For example, 3725000 ms is 1 h, 2 min, 5
         * s, giving "1:02:05", while 65000 ms gives "1:05".
         */
        private String formatDuration(long milliseconds) {
            long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60;
            long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60;
            
            if (hours > 0) {
                return String.format("%d:%02d:%02d", hours, minutes, seconds);
            } else {
                return String.format("%d:%02d", minutes, seconds);
            }
        }
        
        /**
         * digitGroups is the whole part of log base 1024 of the size, and it picks both the
         * divisor and the unit. For example, 1536 gives about 1.06, which truncates to 1, so
         * 1536/1024 formats as "1.5 KB". The pattern keeps at most one decimal place and uses
         * grouping separators.
         */
        private String formatFileSize(long bytes) {
            if (bytes <= 0) return "0 B";
            String[] units = {"B", "KB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + 
                   " " + units[digitGroups];
        }
    }
    
    static class PlaylistItemDiffCallback extends DiffUtil.ItemCallback<PlaylistWithMedia> {
        @Override
        public boolean areItemsTheSame(@NonNull PlaylistWithMedia oldItem, 
                                     @NonNull PlaylistWithMedia newItem) {
            // Two rows are the same item only when both playlist entries exist and their ids
            // match. A null entry never matches anything, not even another null.
            return oldItem.playlistItem != null && newItem.playlistItem != null &&
                   oldItem.playlistItem.getId() == newItem.playlistItem.getId();
        }
        
        @Override
        public boolean areContentsTheSame(@NonNull PlaylistWithMedia oldItem, 
                                        @NonNull PlaylistWithMedia newItem) {
            // Check if playlistItem is not null for both items
            if (oldItem.playlistItem == null || newItem.playlistItem == null) {
                // If either entry is null, the contents count as equal only when both are null.
                return oldItem.playlistItem == newItem.playlistItem;
            }
            
            // Check if media is not null for both items
            if (oldItem.media == null || newItem.media == null) {
                // The same rule applies to media: if either is null, the contents are equal only
                // when both are null.
                return oldItem.media == newItem.media;
            }
            
            // Compare display names
            boolean sameName = false;
            // Two null names match, a non-null old name is compared with equals, and a null old
            // name against a non-null new name leaves sameName false.
            if (oldItem.media.getDisplayName() == null && newItem.media.getDisplayName() == null) {
                sameName = true;
            } else if (oldItem.media.getDisplayName() != null) {
                sameName = oldItem.media.getDisplayName().equals(newItem.media.getDisplayName());
            }
            
            // Compare all fields
            return oldItem.playlistItem.getPosition() == newItem.playlistItem.getPosition() &&
                   oldItem.media.getId() == newItem.media.getId() &&
                   sameName;
        }
    }
}
