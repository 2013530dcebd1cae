/*
 * Shows RecentMediaEntity rows in a RecyclerView with a name, a duration-and-size line, a
 * thumbnail and a checkbox. The adapter holds no selection logic of its own, only a copy of the
 * list passed through setSelectedMedia. A tap on the row or on the checkbox just reports the item
 * to the listener, and the checks change once the caller passes an updated list. Video rows load a
 * frame through Glide from the stored URI, while audio rows use a fixed icon.
 */
package com.dornetro.goldenplayer.localmedia.ui.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.localmedia.data.entities.RecentMediaEntity;
import com.dornetro.goldenplayer.localmedia.domain.SafManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying selectable media items
 */
public class MediaSelectionAdapter extends ListAdapter<RecentMediaEntity, MediaSelectionAdapter.MediaViewHolder> {

    private final OnMediaClickListener listener;
    /**
     * Read on every bind; starts empty, so nothing is checked before the first setSelectedMedia
     * call.
     */
    private List<RecentMediaEntity> selectedMedia = new ArrayList<>();

    public interface OnMediaClickListener {
        void onMediaClick(RecentMediaEntity media);
    }

    public MediaSelectionAdapter(OnMediaClickListener listener) {
        super(new MediaDiffCallback());
        this.listener = listener;
    }

    /**
     * Update the list of already selected media to show checkmarks
     */
    public void setSelectedMedia(List<RecentMediaEntity> selectedMedia) {
        // Copies the list so later edits to the caller's list change nothing until the next call;
        // a null argument throws here. Every row is redrawn because any row's check may have
        // changed.
        this.selectedMedia = new ArrayList<>(selectedMedia);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_media_selection, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        RecentMediaEntity media = getItem(position);
        if (media != null) {
            // Membership uses RecentMediaEntity's own equality, with a linear search over the
            // selection on each bind.
            boolean isSelected = selectedMedia.contains(media);
            holder.bind(media, isSelected);
        }
    }

    /**
     * DiffUtil callback for efficient list updates
     */
    static class MediaDiffCallback extends DiffUtil.ItemCallback<RecentMediaEntity> {
        @Override
        public boolean areItemsTheSame(@NonNull RecentMediaEntity oldItem, @NonNull RecentMediaEntity newItem) {
            // Rows are matched by id alone, so a changed entity with the same id is treated as the
            // same row.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull RecentMediaEntity oldItem, @NonNull RecentMediaEntity newItem) {
            // Only name and URI decide whether a row is redrawn: a change in duration, size or
            // type alone is not shown, and a null name or URI on the old item always counts as
            // changed.
            return oldItem.getDisplayName() != null && oldItem.getDisplayName().equals(newItem.getDisplayName())
                    && oldItem.getUri() != null && oldItem.getUri().equals(newItem.getUri());
        }
    }

    class MediaViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mediaIcon;
        private final TextView mediaName;
        private final TextView mediaDetails;
        private final CheckBox checkBox;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            mediaIcon = itemView.findViewById(R.id.media_icon);
            mediaName = itemView.findViewById(R.id.media_name);
            mediaDetails = itemView.findViewById(R.id.media_details);
            checkBox = itemView.findViewById(R.id.checkbox);
        }

        public void bind(RecentMediaEntity media, boolean isSelected) {
            // Set media name
            String displayName = media.getDisplayName();
            mediaName.setText(displayName != null ? displayName : "Unknown");

            // Set checkbox state
            checkBox.setChecked(isSelected);

            // Set media details (duration and size)
            String details = formatDuration(media.getDuration()) + " \u2022 " +
                    formatFileSize(media.getSize());
            mediaDetails.setText(details);

            // Load thumbnail with Glide
            String uriString = media.getUri();
            if (uriString != null) {
                Uri uri = Uri.parse(uriString);

                if (SafManager.MEDIA_TYPE_VIDEO.equals(media.getMediaType())) {
                    // Glide decodes the thumbnail from the content URI with centre crop; the video
                    // icon shows while loading and if decoding fails.
                    Glide.with(itemView.getContext())
                            .load(uri)
                            .placeholder(R.drawable.ic_video_library_black_24dp)
                            .error(R.drawable.ic_video_library_black_24dp)
                            .centerCrop()
                            .into(mediaIcon);
                } else {
                    // Audio rows never load artwork, even when a URI is present.
                    mediaIcon.setImageResource(R.drawable.ic_library_music_black_24dp);
                }
            } else {
                int iconRes = SafManager.MEDIA_TYPE_VIDEO.equals(media.getMediaType())
                        ? R.drawable.ic_video_library_black_24dp
                        : R.drawable.ic_library_music_black_24dp;
                mediaIcon.setImageResource(iconRes);
            }

            // Click listener - select/deselect media
            itemView.setOnClickListener(v -> {
                // Both listeners are reassigned on each bind, so a recycled holder reports the
                // item it shows now; the check it displays comes only from the selection list.
                if (listener != null) {
                    listener.onMediaClick(media);
                }
            });

            // Checkbox click
            checkBox.setOnClickListener(v -> {
                // The checkbox takes its own taps, so it needs the same callback as the row to
                // report the item.
                if (listener != null) {
                    listener.onMediaClick(media);
                }
            });
        }

        private String formatDuration(long durationMs) {
            // Zero or negative durations, including unknown ones, display as "0:00".
            if (durationMs <= 0) return "0:00";

            long seconds = durationMs / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;

            if (hours > 0) {
                // E.g. 3725000 ms gives 3725 s, 62 min and 1 h, shown as "1:02:05"; without hours,
                // 125000 ms shows "2:05".
                return String.format("%d:%02d:%02d", hours, minutes % 60, seconds % 60);
            } else {
                return String.format("%d:%02d", minutes, seconds % 60);
            }
        }

        private String formatFileSize(long bytes) {
            if (bytes < 1024) return bytes + " B";
            // exp is the power-of-1024 band: 1536 bytes gives a log ratio near 1.06, exp 1, prefix
            // 'K' and "1.5 KB"; 5000000 bytes gives exp 2 and "4.8 MB". Values below 1024,
            // including 0 and negatives, return early before the logarithm.
            int exp = (int) (Math.log(bytes) / Math.log(1024));
            char pre = "KMGTPE".charAt(exp - 1);
            return String.format("%.1f %sB", bytes / Math.pow(1024, exp), pre);
        }
    }
}
