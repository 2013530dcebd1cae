/*
 * Room queries over playlist_items, most of them scoped by playlistId. The exceptions are insert,
 * delete and updatePosition, which act on single rows by entity or by item id. Rows are always
 * read in ascending position.
 */
package com.dornetro.goldenplayer.localmedia.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.dornetro.goldenplayer.localmedia.data.entities.PlaylistItemEntity;
import com.dornetro.goldenplayer.localmedia.data.entities.PlaylistWithMedia;

import java.util.List;

@Dao
public interface PlaylistItemDao {
    /**
     * Returns the row id Room generated for the new item.
     */
    @Insert
    long insert(PlaylistItemEntity item);

    @Delete
    void delete(PlaylistItemEntity item);

    @Query("DELETE FROM playlist_items WHERE playlistId = :playlistId")
    void deleteAllByPlaylistId(long playlistId);

    @Query("SELECT * FROM playlist_items WHERE playlistId = :playlistId ORDER BY position ASC")
    LiveData<List<PlaylistItemEntity>> getItemsByPlaylistId(long playlistId);

    // Items in play order, each with its recent_media row (null once that row is gone).
    @Transaction
    @Query("SELECT * FROM playlist_items WHERE playlistId = :playlistId ORDER BY position ASC")
    LiveData<List<PlaylistWithMedia>> getPlaylistWithMedia(long playlistId);

    // null for an empty playlist.
    @Query("SELECT MAX(position) FROM playlist_items WHERE playlistId = :playlistId")
    Integer getMaxPosition(long playlistId);

    @Query("SELECT COUNT(*) FROM playlist_items WHERE playlistId = :playlistId")
    int getItemCount(long playlistId);

    /**
     * Only itemId picks the row, so this is not limited to one playlist and no other item's
     * position shifts; swapping two items takes two calls.
     */
    @Query("UPDATE playlist_items SET position = :position WHERE id = :itemId")
    void updatePosition(long itemId, int position);

    /**
     * Shifts every later item down by one. With positions 0 to 4 and the item at 2 removed,
     * calling this with 2 turns 3 into 2 and 4 into 3, so positions run 0 to 3 again. It never
     * touches the row at position itself.
     */
    @Query("UPDATE playlist_items SET position = position - 1 WHERE playlistId = :playlistId AND position > :position")
    void decrementPositionsAfter(long playlistId, int position);
}
