/*
 * Shows recently used media entries as rows in a RecyclerView. When a new list is submitted,
 * ListAdapter diffs it with MediaDiffCallback, matching rows by id and rebinding them when the
 * URI, name or last-access time differs. onCreateViewHolder inflates a row with the shared
 * listener, and bind fills in the name, a Glide thumbnail and a details line of duration, size and
 * folder. bind also forwards row taps and more-options taps to the listener.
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
import com.dornetro.goldenplayer.localmedia.data.entities.RecentMediaEntity;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class RecentMediaAdapter extends ListAdapter<RecentMediaEntity, RecentMediaAdapter.MediaViewHolder> {

    /**
     * This listener is shared by all holders and may be null. Both click handlers check it before
     * calling.
     */
    private final OnMediaClickListener clickListener;

    public interface OnMediaClickListener {
        void onMediaClick(RecentMediaEntity media);
        /**
         * onMoreOptionsClick receives the tapped button view along with the entry.
         */
        void onMoreOptionsClick(RecentMediaEntity media, View view);
    }

    public RecentMediaAdapter(OnMediaClickListener clickListener) {
        super(new MediaDiffCallback());
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recent_media, parent, false);
        return new MediaViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mediaIcon;
        private final TextView mediaName;
        private final TextView mediaDetails;
        private final ImageButton btnMoreOptions;
        private final OnMediaClickListener clickListener;

        public MediaViewHolder(@NonNull View itemView, OnMediaClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            
            mediaIcon = itemView.findViewById(R.id.media_icon);
            mediaName = itemView.findViewById(R.id.media_name);
            mediaDetails = itemView.findViewById(R.id.media_details);
            btnMoreOptions = itemView.findViewById(R.id.btn_more_options);
        }

        /**
         * Every displayed field is overwritten on each bind, so a recycled row shows only the
         * current entry.
         */
        public void bind(RecentMediaEntity media) {
            mediaName.setText(media.getDisplayName());
            
            // Load thumbnail
            Uri uri = Uri.parse(media.getUri());
            // A media type of exactly "VIDEO" selects the video icon for the placeholder and error
            // image. Any other value selects the music icon.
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
            
            // Set details (duration, size, etc.)
            StringBuilder details = new StringBuilder();
            // Parts are joined with " · " only between non-empty parts, and the folder is skipped
            // when it is null or empty. For example, 65000 ms, 1536 bytes and the folder "Music"
            // give "1:05 · 1.5 KB · Music".
            if (media.getDuration() > 0) {
                details.append(formatDuration(media.getDuration()));
            }
            if (media.getSize() > 0) {
                if (details.length() > 0) details.append(" · ");
                details.append(formatFileSize(media.getSize()));
            }
            if (media.getFolderName() != null && !media.getFolderName().isEmpty()) {
                if (details.length() > 0) details.append(" · ");
                details.append(media.getFolderName());
            }
            mediaDetails.setText(details.toString());

            // Set click listeners
            itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onMediaClick(media);
                }
            });
            
            btnMoreOptions.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onMoreOptionsClick(media, v);
                }
            });
        }

        /**
         * Hours are shown only when nonzero. For example, 3725000 ms gives "1:02:05" and 65000 ms
         * gives "1:05".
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
         * The unit index is the truncated log base 1024 of the size. For example, 5242880 bytes
         * gives about 2.22, which truncates to 2, so it formats as "5 MB".
         */
        private String formatFileSize(long bytes) {
            if (bytes <= 0) return "0 B";
            String[] units = {"B", "KB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + 
                   " " + units[digitGroups];
        }
    }

    static class MediaDiffCallback extends DiffUtil.ItemCallback<RecentMediaEntity> {
        @Override
        public boolean areItemsTheSame(@NonNull RecentMediaEntity oldItem, 
                                     @NonNull RecentMediaEntity newItem) {
            // Two rows are the same entry when their ids are equal.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull RecentMediaEntity oldItem, 
                                        @NonNull RecentMediaEntity newItem) {
            // Only the URI, display name and last-access time are compared. A change to duration,
            // size or folder alone does not cause the row to be rebound.
            return oldItem.getUri().equals(newItem.getUri()) &&
                   oldItem.getDisplayName().equals(newItem.getDisplayName()) &&
                   oldItem.getLastAccessed() == newItem.getLastAccessed();
        }
    }
}
