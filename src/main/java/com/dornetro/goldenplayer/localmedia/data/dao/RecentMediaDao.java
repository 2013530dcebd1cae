/*
 * Declares the operations on recent_media rows, per media type or across all types. These are
 * writes by entity, id or type, single-row lookups by id or URI, and list queries that search,
 * filter and sort. LocalMediaDatabase.recentMediaDao() builds the implementation once per database
 * object and hands out that same object afterwards.
 */
package com.dornetro.goldenplayer.localmedia.data.dao;

import androidx.lifecycle.LiveData;

import com.dornetro.goldenplayer.localmedia.data.entities.RecentMediaEntity;

import java.util.List;

/**
 * Data access for the recent_media table. Its implementation is the committed RecentMediaDao_Impl
 * (see LocalMediaDatabase.recentMediaDao), so this interface carries no Room annotations and
 * Room's processor does not generate a second one.
 */
public interface RecentMediaDao {
    long insert(RecentMediaEntity media);

    void delete(RecentMediaEntity media);

    void update(RecentMediaEntity media);

    void deleteById(long mediaId);

    void deleteAllByType(String mediaType);

    void deleteAll();

    void updateLastAccessed(long mediaId, long timestamp);

    void keepOnlyRecent(String mediaType, int maxCount);

    /**
     * Returns the entity directly, not wrapped in LiveData, so the value is read once and does not
     * follow later changes to the row.
     */
    RecentMediaEntity getById(long mediaId);

    RecentMediaEntity getByUri(String uri);

    LiveData<List<RecentMediaEntity>> getAllByType(String mediaType);

    LiveData<List<RecentMediaEntity>> getRecentByType(String mediaType, int limit);

    LiveData<List<RecentMediaEntity>> getAll();

    LiveData<List<RecentMediaEntity>> searchByType(String mediaType, String query);

    /**
     * A plain int, read once at the call, unlike the LiveData queries that keep delivering new
     * results to observers.
     */
    int getCountByType(String mediaType);

    LiveData<List<RecentMediaEntity>> filterByFolder(String mediaType, String folderName);

    LiveData<List<RecentMediaEntity>> filterByDuration(String mediaType, long minDuration, long maxDuration);

    LiveData<List<RecentMediaEntity>> filterBySize(String mediaType, long minSize, long maxSize);

    /**
     * Returns a plain List rather than LiveData, so callers get a one-off snapshot that does not
     * update when rows change.
     */
    List<String> getUniqueFolders(String mediaType);

    /**
     * The eight sort methods come in Asc/Desc pairs and each takes only a media type, so the order
     * is fixed per method rather than passed as a parameter.
     */
    LiveData<List<RecentMediaEntity>> sortByNameAsc(String mediaType);

    LiveData<List<RecentMediaEntity>> sortByNameDesc(String mediaType);

    LiveData<List<RecentMediaEntity>> sortByDateAsc(String mediaType);

    LiveData<List<RecentMediaEntity>> sortByDateDesc(String mediaType);

    LiveData<List<RecentMediaEntity>> sortByDurationAsc(String mediaType);

    LiveData<List<RecentMediaEntity>> sortByDurationDesc(String mediaType);

    LiveData<List<RecentMediaEntity>> sortBySizeAsc(String mediaType);

    LiveData<List<RecentMediaEntity>> sortBySizeDesc(String mediaType);
}
