/*
 * Room data access for the persisted_folders table, where rows are found by id, by treeUri or by
 * mediaType. getAllByType returns LiveData, which Room runs off the main thread and re-emits when
 * the table changes. The other methods run synchronously on the caller's thread.
 */
package com.dornetro.goldenplayer.localmedia.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.dornetro.goldenplayer.localmedia.data.entities.PersistedFolderEntity;

import java.util.List;

@Dao
public interface PersistedFolderDao {
    /**
     * Returns the new row's id; that id is what updateFileCount and updateLastAccessed take.
     */
    @Insert
    long insert(PersistedFolderEntity folder);

    @Delete
    void delete(PersistedFolderEntity folder);

    @Query("DELETE FROM persisted_folders WHERE mediaType = :mediaType")
    void deleteAllByType(String mediaType);

    /**
     * Most recently accessed folders come first, so updateLastAccessed reorders the list that
     * observers see.
     */
    @Query("SELECT * FROM persisted_folders WHERE mediaType = :mediaType ORDER BY lastAccessed DESC")
    LiveData<List<PersistedFolderEntity>> getAllByType(String mediaType);

    /**
     * Returns null when no row has this treeUri. If several rows share it, only one of them comes
     * back.
     */
    @Query("SELECT * FROM persisted_folders WHERE treeUri = :treeUri LIMIT 1")
    PersistedFolderEntity getByTreeUri(String treeUri);

    /**
     * An unknown id changes no rows and raises no error.
     */
    @Query("UPDATE persisted_folders SET fileCount = :fileCount WHERE id = :folderId")
    void updateFileCount(long folderId, int fileCount);

    @Query("UPDATE persisted_folders SET lastAccessed = :timestamp WHERE id = :folderId")
    void updateLastAccessed(long folderId, long timestamp);
}
