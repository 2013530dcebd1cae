/*
 * Lazily builds and holds the single ExoPlayer DownloadManager, download cache, database provider
 * and notification helper that downloads and offline playback share. The cache sits in a downloads
 * folder under external app storage, or internal storage when none is available, and its no-op
 * evictor means downloaded media is never evicted. The manager writes into that cache and
 * getCacheDataSourceFactory reads from it, so a finished download plays from disk.
 * getMediaItemFromDownload turns a stored download back into a playable MediaItem using the
 * GoldenItem payload that DownloadHelper attached.
 */
package com.dornetro.goldenplayer.ui.download.utils;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.dornetro.goldenplayer.player.GoldenItem;
import com.dornetro.goldenplayer.player.PlayerUtil;
import com.dornetro.goldenplayer.utils.GoldenUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public class DownloadUtil {


    /**
     * The service's base class creates this channel, and the notification helper posts to it.
     */
    public static final String DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel";

    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";
    private static final String DOWNLOAD_ACTION_FILE = "actions";

    /**
     * Static singletons created on first use; the context from the first call is the one they
     * keep.
     */
    private static DownloadManager downloadManager;
    private static DownloadNotificationHelper downloadNotificationHelper;
    private static DatabaseProvider databaseProvider;
    private static File downloadDirectory;

    private static Cache downloadCache;

    private static final String DOWNLOAD_TRACKER_ACTION_FILE = "tracked_actions";

    /**
     * Initialization is synchronized inside ensureDownloadManagerInitialized, so concurrent first
     * calls still get one instance.
     */
    public static DownloadManager getDownloadManager(Context context) {
        ensureDownloadManagerInitialized(context);
        return downloadManager;
    }

    public static synchronized DownloadNotificationHelper getDownloadNotificationHelper(Context context) {
        if (downloadNotificationHelper == null) {
            downloadNotificationHelper = new DownloadNotificationHelper(context, DOWNLOAD_NOTIFICATION_CHANNEL_ID);
        }
        return downloadNotificationHelper;
    }

    private static synchronized DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(context);
        }
        return databaseProvider;
    }

    /**
     * Picked once per process: external app storage if it returns a directory, otherwise internal
     * storage.
     */
    private static synchronized File getDownloadDirectory(Context context) {
        if (downloadDirectory == null) {
            downloadDirectory = context.getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = context.getFilesDir();
            }
        }
        return downloadDirectory;
    }

    /**
     * Kept as one instance because SimpleCache locks its folder, and a second instance on the same
     * folder would fail.
     */
    public static synchronized Cache getDownloadCache(Context context) {
        if (downloadCache == null) {
            File downloadDirectory = new File(getDownloadDirectory(context), DOWNLOAD_CONTENT_DIRECTORY);
            downloadCache = new SimpleCache(downloadDirectory, new NoOpCacheEvictor(), getDatabaseProvider(context));
        }
        return downloadCache;
    }

    public static DefaultMediaSourceFactory getCacheMediaSourceFactory(Context context) {
        return new DefaultMediaSourceFactory(getCacheDataSourceFactory(context),
                PlayerUtil.createExtractorsFactory());
    }

    /**
     * Reads are served from the download cache first. Data not found there is fetched through the
     * HTTP data source and not written to the cache, which only downloads fill.
     */
    public static synchronized DataSource.Factory getCacheDataSourceFactory(Context context) {
        return buildReadOnlyCacheDataSource(context);
    }

    /**
     * With no cache write sink, data fetched over HTTP is played but never stored, so only
     * downloads fill the cache.
     */
    private static CacheDataSource.Factory buildReadOnlyCacheDataSource(Context context) {
        return new CacheDataSource.Factory()
                .setCache(getDownloadCache(context))
                .setUpstreamDataSourceFactory(PlayerUtil.buildHttpDataSourceFactory(context))
                .setCacheWriteDataSinkFactory(null);
    }

    private static synchronized void ensureDownloadManagerInitialized(Context context) {
        if (downloadManager == null) {

            // Uses the same database provider and cache as playback, with a fixed pool of 6
            // threads running the download tasks.
            downloadManager = new DownloadManager(
                    context, getDatabaseProvider(context), getDownloadCache(context),
                    PlayerUtil.buildHttpDataSourceFactory(context),
                    Executors.newFixedThreadPool(/* nThreads= */ 6));
        }
    }

    /**
     * Decodes request.data as UTF-8 back into a GoldenItem. Any failure, including missing
     * data or a malformed string, returns null, so callers must handle null.
     */
    public static MediaItem getMediaItemFromDownload(Download download){
        try {

            // Decodes the payload as UTF-8, matching how DownloadHelper encodes it.
            GoldenItem goldenItem = GoldenUtils.getGoldenItemFromString(new String(download.request.data, StandardCharsets.UTF_8));
            // The media id is the request id, so it matches the ids used for pause and remove, and
            // the tag carries the decoded GoldenItem for player code.
            return new MediaItem.Builder()
                    .setUri(download.request.uri)
                    .setMediaId(download.request.id)
                    .setTag(goldenItem)
                    .setMediaMetadata(new MediaMetadata.Builder().setTitle(goldenItem.getTitle()).build())
                    .build();

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

}
