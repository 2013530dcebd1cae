/*
 * Stores and queries recently opened media and saved folder grants through two Room DAOs from the
 * shared database, and uses a SafManager to release storage-access permissions when a single media
 * row or folder is deleted. Read methods return LiveData straight from the DAO. Every write, and
 * the unique-folder lookup, is queued on one single-thread executor, so those tasks run off the
 * caller's thread one after another in submission order. Each queued task catches any exception
 * and only prints it, so callers get no failure signal. After shutdown, the executor accepts no
 * further work.
 */
package com.dornetro.goldenplayer.localmedia.data.repository;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.LiveData;

import com.dornetro.goldenplayer.localmedia.data.dao.PersistedFolderDao;
import com.dornetro.goldenplayer.localmedia.data.dao.RecentMediaDao;
import com.dornetro.goldenplayer.localmedia.data.database.LocalMediaDatabase;
import com.dornetro.goldenplayer.localmedia.data.entities.PersistedFolderEntity;
import com.dornetro.goldenplayer.localmedia.data.entities.RecentMediaEntity;
import com.dornetro.goldenplayer.localmedia.domain.SafManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * LocalMediaRepository - Repository for local media operations.
 * Handles recent media and persisted folders storage and operations.
 */
public class LocalMediaRepository {
    
    /**
     * Cap passed to keepOnlyRecent together with a media type after new rows are inserted, so
     * trimming is requested per type.
     */
    private static final int MAX_RECENT_ITEMS = 100;
    
    private final RecentMediaDao recentMediaDao;
    private final PersistedFolderDao persistedFolderDao;
    private final SafManager safManager;
    /**
     * Single worker thread: tasks submitted through this repository never overlap, so a write
     * queued after another sees its result.
     */
    private final ExecutorService executorService;
    
    /**
     * Takes the database from its shared getInstance, but each repository builds its own
     * SafManager and executor, so two instances do not order their writes against each other.
     */
    public LocalMediaRepository(Context context) {
        LocalMediaDatabase database = LocalMediaDatabase.getInstance(context);
        this.recentMediaDao = database.recentMediaDao();
        this.persistedFolderDao = database.persistedFolderDao();
        this.safManager = new SafManager(context);
        this.executorService = Executors.newSingleThreadExecutor();
    }
    
    public SafManager getSafManager() {
        return safManager;
    }
    
    /**
     * Insert a recent media item
     */
    public void addRecentMedia(RecentMediaEntity media) {
        // The lookup and the insert or update run inside one queued task, so no other write from
        // this repository can slip in between them.
        executorService.execute(() -> {
            try {
                // Check if already exists
                RecentMediaEntity existing = recentMediaDao.getByUri(media.getUri());
                // Rows are matched by URI string. A match keeps all its stored fields except the
                // last-accessed time, so metadata on the passed entity is dropped. Trimming runs
                // only on the insert branch because an update does not add a row.
                if (existing != null) {
                    // Update last accessed instead
                    recentMediaDao.updateLastAccessed(existing.getId(), System.currentTimeMillis());
                } else {
                    // Insert new
                    recentMediaDao.insert(media);
                    
                    // Cleanup old items
                    recentMediaDao.keepOnlyRecent(media.getMediaType(), MAX_RECENT_ITEMS);
                }
            } catch (Exception e) {
                // Catching here keeps the failure inside the task, so the executor's thread is not
                // ended by an uncaught exception.
                e.printStackTrace();
            }
        });
    }
    
    /**
     * Insert multiple recent media items
     */
    public void addMultipleRecentMedia(List<RecentMediaEntity> mediaList) {
        executorService.execute(() -> {
            try {
                // Each element gets the same update-or-insert choice as addRecentMedia, but
                // trimming is deferred until after the loop.
                for (RecentMediaEntity media : mediaList) {
                    RecentMediaEntity existing = recentMediaDao.getByUri(media.getUri());
                    if (existing != null) {
                        recentMediaDao.updateLastAccessed(existing.getId(), System.currentTimeMillis());
                    } else {
                        recentMediaDao.insert(media);
                    }
                }
                
                // Cleanup old items (use first item's type)
                if (!mediaList.isEmpty()) {
                    // Trims once, using the type of the item at index 0, so other types in a mixed
                    // list are not trimmed by this call. The isEmpty guard avoids get(0) on an
                    // empty list.
                    recentMediaDao.keepOnlyRecent(mediaList.get(0).getMediaType(), MAX_RECENT_ITEMS);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    /**
     * Get all recent media by type
     */
    public LiveData<List<RecentMediaEntity>> getRecentMediaByType(String mediaType) {
        // No executor here: the DAO's LiveData is handed back as is for the caller to observe.
        return recentMediaDao.getAllByType(mediaType);
    }
    
    /**
     * Get recent media with limit
     */
    public LiveData<List<RecentMediaEntity>> getRecentMediaByType(String mediaType, int limit) {
        return recentMediaDao.getRecentByType(mediaType, limit);
    }
    
    /**
     * Search recent media
     */
    public LiveData<List<RecentMediaEntity>> searchRecentMedia(String mediaType, String query) {
        // Wraps the query for a SQL LIKE substring match, e.g. "beach" becomes "%beach%", matching
        // "my beach trip".
        String searchPattern = "%" + query + "%";
        return recentMediaDao.searchByType(mediaType, searchPattern);
    }
    
    /**
     * Delete recent media item
     */
    public void deleteRecentMedia(RecentMediaEntity media) {
        executorService.execute(() -> {
            try {
                // The row is deleted before the permission is released, so a failure while parsing
                // or releasing still leaves the row gone.
                recentMediaDao.delete(media);
                
                // Also try to release persistable permission
                Uri uri = Uri.parse(media.getUri());
                safManager.releasePersistablePermission(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    /**
     * Delete all recent media by type
     */
    public void deleteAllRecentMediaByType(String mediaType) {
        executorService.execute(() -> {
            try {
                recentMediaDao.deleteAllByType(mediaType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    /**
     * Update last accessed time
     */
    public void updateMediaLastAccessed(long mediaId) {
        executorService.execute(() -> {
            try {
                recentMediaDao.updateLastAccessed(mediaId, System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    /**
     * Filter by folder
     */
    public LiveData<List<RecentMediaEntity>> filterByFolder(String mediaType, String folderName) {
        return recentMediaDao.filterByFolder(mediaType, folderName);
    }
    
    /**
     * Filter by duration range
     */
    public LiveData<List<RecentMediaEntity>> filterByDuration(String mediaType, long minDuration, long maxDuration) {
        return recentMediaDao.filterByDuration(mediaType, minDuration, maxDuration);
    }
    
    /**
     * Filter by size range
     */
    public LiveData<List<RecentMediaEntity>> filterBySize(String mediaType, long minSize, long maxSize) {
        return recentMediaDao.filterBySize(mediaType, minSize, maxSize);
    }
    
    /**
     * Get unique folders
     */
    public void getUniqueFolders(String mediaType, OnFoldersLoadedListener listener) {
        // The result reaches the listener on the executor thread, not the caller's thread. With a
        // null listener the query still runs and its result is discarded, and if the query throws,
        // the listener is never called.
        executorService.execute(() -> {
            try {
                List<String> folders = recentMediaDao.getUniqueFolders(mediaType);
                if (listener != null) {
                    listener.onFoldersLoaded(folders);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    // Sorting methods
    public LiveData<List<RecentMediaEntity>> sortByName(String mediaType, boolean ascending) {
        // The flag only chooses between two DAO queries; ascending true selects the Asc variant.
        return ascending ? 
               recentMediaDao.sortByNameAsc(mediaType) : 
               recentMediaDao.sortByNameDesc(mediaType);
    }
    
    public LiveData<List<RecentMediaEntity>> sortByDate(String mediaType, boolean ascending) {
        return ascending ? 
               recentMediaDao.sortByDateAsc(mediaType) : 
               recentMediaDao.sortByDateDesc(mediaType);
    }
    
    public LiveData<List<RecentMediaEntity>> sortByDuration(String mediaType, boolean ascending) {
        return ascending ? 
               recentMediaDao.sortByDurationAsc(mediaType) : 
               recentMediaDao.sortByDurationDesc(mediaType);
    }
    
    public LiveData<List<RecentMediaEntity>> sortBySize(String mediaType, boolean ascending) {
        return ascending ? 
               recentMediaDao.sortBySizeAsc(mediaType) : 
               recentMediaDao.sortBySizeDesc(mediaType);
    }
    
    // ========== Persisted Folders ==========
    
    /**
     * Add or update persisted folder
     */
    public void addPersistedFolder(PersistedFolderEntity folder) {
        executorService.execute(() -> {
            try {
                // Folders are matched by tree URI. An existing row gets a fresh access time and
                // the new file count, while the other fields of the passed entity are not stored.
                PersistedFolderEntity existing = persistedFolderDao.getByTreeUri(folder.getTreeUri());
                if (existing != null) {
                    // Update last accessed and file count
                    persistedFolderDao.updateLastAccessed(existing.getId(), System.currentTimeMillis());
                    persistedFolderDao.updateFileCount(existing.getId(), folder.getFileCount());
                } else {
                    // Insert new
                    persistedFolderDao.insert(folder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    /**
     * Get all persisted folders by type
     */
    public LiveData<List<PersistedFolderEntity>> getPersistedFoldersByType(String mediaType) {
        return persistedFolderDao.getAllByType(mediaType);
    }
    
    /**
     * Delete persisted folder
     */
    public void deletePersistedFolder(PersistedFolderEntity folder) {
        executorService.execute(() -> {
            try {
                persistedFolderDao.delete(folder);
                
                // Release persistable URI permission
                Uri treeUri = Uri.parse(folder.getTreeUri());
                // Mirrors deleteRecentMedia: the row goes first, then the tree URI's persisted
                // grant is released.
                safManager.releasePersistablePermission(treeUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    /**
     * Delete all folders by type
     */
    public void deleteAllPersistedFoldersByType(String mediaType) {
        executorService.execute(() -> {
            try {
                // Unlike deletePersistedFolder, this path releases no URI permissions for the
                // removed rows.
                persistedFolderDao.deleteAllByType(mediaType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    /**
     * Update folder last accessed time
     */
    public void updateFolderLastAccessed(long folderId) {
        executorService.execute(() -> {
            try {
                persistedFolderDao.updateLastAccessed(folderId, System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    /**
     * Shutdown executor service
     */
    public void shutdown() {
        // shutdown lets tasks already queued finish. Any later call that submits work throws
        // RejectedExecutionException on the caller's thread.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }
    
    /**
     * Interface for folder loading callback
     */
    public interface OnFoldersLoadedListener {
        /**
         * Invoked on the repository's worker thread.
         */
        void onFoldersLoaded(List<String> folders);
    }
}
