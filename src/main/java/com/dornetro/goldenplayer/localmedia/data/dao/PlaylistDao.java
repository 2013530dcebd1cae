/*
 * Room data access for the playlists table. Reads return LiveData, which Room queries off the main
 * thread and refreshes when the table changes. Inserts, updates and deletes run synchronously on
 * the caller's thread. Lists are sorted by name, ignoring case, and most reads filter on
 * mediaType.
 */
package com.dornetro.goldenplayer.localmedia.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.dornetro.goldenplayer.localmedia.data.entities.PlaylistEntity;

import java.util.List;

@Dao
public interface PlaylistDao {
    /**
     * Returns the new row's id.
     */
    @Insert
    long insert(PlaylistEntity playlist);

    @Update
    void update(PlaylistEntity playlist);

    // Its items go with it (foreign key with ON DELETE CASCADE).
    @Delete
    void delete(PlaylistEntity playlist);

    /**
     * A single SQL DELETE for one media type; no entity is passed in.
     */
    @Query("DELETE FROM playlists WHERE mediaType = :mediaType")
    void deleteAllByType(String mediaType);

    /**
     * Emits null while no playlist has this id.
     */
    @Query("SELECT * FROM playlists WHERE id = :playlistId")
    LiveData<PlaylistEntity> getPlaylistById(long playlistId);

    /**
     * NOCASE sorts "apple" before "Banana", where a plain sort would put "Banana" first.
     */
    @Query("SELECT * FROM playlists WHERE mediaType = :mediaType ORDER BY name COLLATE NOCASE ASC")
    LiveData<List<PlaylistEntity>> getAllPlaylistsByType(String mediaType);

    @Query("SELECT * FROM playlists ORDER BY name COLLATE NOCASE ASC")
    LiveData<List<PlaylistEntity>> getAllPlaylists();

    // Substring match on the name, within one media type.
    @Query("SELECT * FROM playlists WHERE mediaType = :mediaType AND name LIKE '%' || :query || '%' "
            + "ORDER BY name COLLATE NOCASE ASC")
    LiveData<List<PlaylistEntity>> searchPlaylists(String query, String mediaType);

    /**
     * The caller supplies both the count and the timestamp; nothing here counts the playlist's
     * items.
     */
    @Query("UPDATE playlists SET itemCount = :itemCount, dateModified = :dateModified WHERE id = :playlistId")
    void updateItemCount(long playlistId, int itemCount, long dateModified);
}
