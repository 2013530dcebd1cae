/*
 * Manages playlists and their ordered items through the playlist and playlist-item DAOs of the
 * shared database. Read methods return LiveData directly from the DAOs. Writes run on a
 * single-thread executor one at a time in submission order, so reading the highest position and
 * the inserts that follow are not interleaved with another write queued here. After items are
 * added or removed, the playlist's stored item count is recomputed by counting rows and saved with
 * the current time. Listener callbacks fire on the executor thread.
 */
package com.dornetro.goldenplayer.localmedia.data.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.dornetro.goldenplayer.localmedia.data.dao.PlaylistDao;
import com.dornetro.goldenplayer.localmedia.data.dao.PlaylistItemDao;
import com.dornetro.goldenplayer.localmedia.data.database.LocalMediaDatabase;
import com.dornetro.goldenplayer.localmedia.data.entities.PlaylistEntity;
import com.dornetro.goldenplayer.localmedia.data.entities.PlaylistItemEntity;
import com.dornetro.goldenplayer.localmedia.data.entities.PlaylistWithMedia;
import com.dornetro.goldenplayer.localmedia.data.entities.RecentMediaEntity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * PlaylistRepository - Repository for playlist operations
 */
public class PlaylistRepository {
    
    private final PlaylistDao playlistDao;
    private final PlaylistItemDao playlistItemDao;
    /**
     * One worker thread for this repository; it is separate from LocalMediaRepository's executor.
     */
    private final ExecutorService executorService;
    
    public PlaylistRepository(Context context) {
        LocalMediaDatabase database = LocalMediaDatabase.getInstance(context);
        this.playlistDao = database.playlistDao();
        this.playlistItemDao = database.playlistItemDao();
        this.executorService = Executors.newSingleThreadExecutor();
    }
    
    /**
     * Create playlist
     */
    public void createPlaylist(PlaylistEntity playlist, OnPlaylistCreatedListener listener) {
        executorService.execute(() -> {
            // Room's insert returns the new row id. setId then writes it into the caller's object
            // from the worker thread before the listener is told.
            long playlistId = playlistDao.insert(playlist);
            playlist.setId(playlistId);
            if (listener != null) {
                listener.onPlaylistCreated(playlistId);
            }
        });
    }
    
    /**
     * Update playlist
     */
    public void updatePlaylist(PlaylistEntity playlist) {
        executorService.execute(() -> playlistDao.update(playlist));
    }
    
    /**
     * Delete playlist
     */
    public void deletePlaylist(PlaylistEntity playlist) {
        executorService.execute(() -> playlistDao.delete(playlist));
    }
    
    /**
     * Get playlist by ID
     */
    public LiveData<PlaylistEntity> getPlaylistById(long playlistId) {
        return playlistDao.getPlaylistById(playlistId);
    }
    
    /**
     * Get all playlists by type
     */
    public LiveData<List<PlaylistEntity>> getAllPlaylistsByType(String mediaType) {
        return playlistDao.getAllPlaylistsByType(mediaType);
    }
    
    /**
     * Get all playlists
     */
    public LiveData<List<PlaylistEntity>> getAllPlaylists() {
        return playlistDao.getAllPlaylists();
    }
    
    /**
     * Search playlists
     */
    public LiveData<List<PlaylistEntity>> searchPlaylists(String query, String mediaType) {
        return playlistDao.searchPlaylists(query, mediaType);
    }
    
    /**
     * Delete all playlists by type
     */
    public void deleteAllByType(String mediaType) {
        executorService.execute(() -> playlistDao.deleteAllByType(mediaType));
    }
    
    /**
     * Add media to playlist
     */
    public void addMediaToPlaylist(long playlistId, long mediaId, OnMediaAddedListener listener) {
        executorService.execute(() -> {
            // Get next position
            Integer maxPosition = playlistItemDao.getMaxPosition(playlistId);
            // A null maximum means the playlist has no items yet, so the first item gets position
            // 0. With a maximum of 4 the new item gets 5.
            int position = (maxPosition == null) ? 0 : maxPosition + 1;
            
            // Insert item
            PlaylistItemEntity item = new PlaylistItemEntity(
                playlistId,
                mediaId,
                position,
                System.currentTimeMillis()
            );
            
            // Row id of the new item, handed to the listener rather than the position.
            long itemId = playlistItemDao.insert(item);
            
            // Update playlist item count
            int itemCount = playlistItemDao.getItemCount(playlistId);
            // The count comes from counting rows, not from adding one, so it matches the table
            // even if earlier counts drifted.
            playlistDao.updateItemCount(playlistId, itemCount, System.currentTimeMillis());
            
            if (listener != null) {
                listener.onMediaAdded(itemId);
            }
        });
    }
    
    /**
     * Add multiple media items to playlist
     */
    public void addMultipleMediaToPlaylist(long playlistId, List<RecentMediaEntity> mediaList) {
        executorService.execute(() -> {
            // Get starting position
            Integer maxPosition = playlistItemDao.getMaxPosition(playlistId);
            // Positions continue from the current maximum: with a maximum of 4 and three media,
            // they get 5, 6 and 7.
            int position = (maxPosition == null) ? 0 : maxPosition + 1;
            
            for (RecentMediaEntity media : mediaList) {
                PlaylistItemEntity item = new PlaylistItemEntity(
                    playlistId,
                    media.getId(),
                    position,
                    System.currentTimeMillis()
                );
                // Each element's RecentMediaEntity id is stored as the mediaId. Nothing checks for
                // duplicates, so the same media can occupy several positions.
                playlistItemDao.insert(item);
                position++;
            }
            
            // Update playlist item count
            int itemCount = playlistItemDao.getItemCount(playlistId);
            playlistDao.updateItemCount(playlistId, itemCount, System.currentTimeMillis());
        });
    }
    
    /**
     * Remove item from playlist
     */
    public void removeMediaFromPlaylist(PlaylistItemEntity item) {
        executorService.execute(() -> {
            // The row is deleted first, then the removed item's playlist id and position are
            // passed on. For positions 0–4 with 2 removed, the call gets 2, so the items after it
            // can close the gap.
            playlistItemDao.delete(item);
            
            // Decrement positions of items after this one
            playlistItemDao.decrementPositionsAfter(item.getPlaylistId(), item.getPosition());
            
            // Update playlist item count
            int itemCount = playlistItemDao.getItemCount(item.getPlaylistId());
            // Recounted from rows, like the add paths, after the deletion has run.
            playlistDao.updateItemCount(item.getPlaylistId(), itemCount, System.currentTimeMillis());
        });
    }
    
    /**
     * Update item position
     */
    public void moveItemInPlaylist(long itemId, int newPosition) {
        executorService.execute(() -> {
            // Only this item's row is written. The positions of other items in the playlist are
            // left as they are by this method.
            playlistItemDao.updatePosition(itemId, newPosition);
        });
    }
    
    /**
     * Get playlist items
     */
    public LiveData<List<PlaylistItemEntity>> getPlaylistItems(long playlistId) {
        return playlistItemDao.getItemsByPlaylistId(playlistId);
    }
    
    /**
     * Get playlist with media details
     */
    public LiveData<List<PlaylistWithMedia>> getPlaylistWithMedia(long playlistId) {
        // Each PlaylistWithMedia pairs an item with the RecentMediaEntity whose id equals the
        // item's mediaId.
        return playlistItemDao.getPlaylistWithMedia(playlistId);
    }
    
    /**
     * Clear playlist
     */
    public void clearPlaylist(long playlistId) {
        executorService.execute(() -> {
            playlistItemDao.deleteAllByPlaylistId(playlistId);
            // The count is set straight to 0 without counting, since every item row of the
            // playlist was just deleted in the same task.
            playlistDao.updateItemCount(playlistId, 0, System.currentTimeMillis());
        });
    }
    
    /**
     * Shutdown
     */
    public void shutdown() {
        if (executorService != null && !executorService.isShutdown()) {
            // Queued tasks still finish. Later submissions throw RejectedExecutionException to the
            // caller.
            executorService.shutdown();
        }
    }
    
    /**
     * Callback interfaces
     */
    public interface OnPlaylistCreatedListener {
        /**
         * Receives the generated playlist id on the worker thread.
         */
        void onPlaylistCreated(long playlistId);
    }
    
    public interface OnMediaAddedListener {
        /**
         * Receives the new item's row id on the worker thread.
         */
        void onMediaAdded(long itemId);
    }
}
