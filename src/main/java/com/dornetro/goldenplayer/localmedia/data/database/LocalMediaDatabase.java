/*
 * Room database of four tables, opened through getInstance as one process-wide object built with
 * double-checked locking. Room generates the three abstract DAO getters. recentMediaDao instead
 * builds RecentMediaDao_Impl on its first call and returns that same object afterwards. The
 * builder adds no migrations or fallback, so changing any entity means raising version and
 * supplying a migration.
 */
package com.dornetro.goldenplayer.localmedia.data.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dornetro.goldenplayer.localmedia.data.dao.PersistedFolderDao;
import com.dornetro.goldenplayer.localmedia.data.dao.PlaylistDao;
import com.dornetro.goldenplayer.localmedia.data.dao.PlaylistItemDao;
import com.dornetro.goldenplayer.localmedia.data.dao.RecentMediaDao;
import com.dornetro.goldenplayer.localmedia.data.dao.RecentMediaDao_Impl;
import com.dornetro.goldenplayer.localmedia.data.entities.PersistedFolderEntity;
import com.dornetro.goldenplayer.localmedia.data.entities.PlaylistEntity;
import com.dornetro.goldenplayer.localmedia.data.entities.PlaylistItemEntity;
import com.dornetro.goldenplayer.localmedia.data.entities.RecentMediaEntity;

/**
 * Room database of the local media library: recent media, persisted SAF folders and playlists.
 */
@Database(entities = {RecentMediaEntity.class, PersistedFolderEntity.class, PlaylistEntity.class,
        PlaylistItemEntity.class}, version = 1, exportSchema = false)
public abstract class LocalMediaDatabase extends RoomDatabase {
    // volatile makes a fully built database visible to threads that read instance outside the
    // synchronized block.
    private static volatile LocalMediaDatabase instance;

    // Read and written only inside the synchronized recentMediaDao, so it needs no volatile.
    private RecentMediaDao recentMediaDao;

    public abstract PersistedFolderDao persistedFolderDao();

    public abstract PlaylistDao playlistDao();

    public abstract PlaylistItemDao playlistItemDao();

    /**
     * The recent_media DAO is the committed RecentMediaDao_Impl, so this method is concrete:
     * Room generates implementations only for the abstract DAO methods above.
     */
    public synchronized RecentMediaDao recentMediaDao() {
        if (recentMediaDao == null) {
            recentMediaDao = new RecentMediaDao_Impl(this);
        }
        return recentMediaDao;
    }

    public static LocalMediaDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalMediaDatabase.class) {
                if (instance == null) {
                    // The application context keeps this lifelong singleton from holding on to an
                    // Activity. The file local_media.db is created under the app's databases
                    // directory.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            LocalMediaDatabase.class, "local_media.db").build();
                }
            }
        }
        return instance;
    }
}
