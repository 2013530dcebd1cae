/*
 * Builds ExoPlayer media sources and the data-source factories that feed them. buildMediaSource
 * and buildMediaSourceWithCach guess the stream type from the URI's last path segment, then hand
 * off to a matching SmoothStreaming, DASH, HLS or progressive builder. The cached builders read
 * through DownloadUtil's cache data source factory. The plain ones use an HTTP factory whose user
 * agent comes from the package name; progressive playback uses DefaultDataSource instead. No state
 * is shared, and each call creates fresh factories.
 */
package com.dornetro.goldenplayer.player;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.dornetro.goldenplayer.ui.download.utils.DownloadUtil;

public class PlayerUtil {

    /**
     * The id becomes a string by concatenation, and the GoldenItem itself is stored as the tag, so
     * it can be read back from the MediaItem later; only the title goes into the metadata.
     */
    public static MediaItem mediaItemFromGoldenITM(GoldenItem item) {
        return new MediaItem.Builder()
                .setUri(item.getUrl())
                .setMediaId(item.getId() + "")
                .setTag(item)
                .setMediaMetadata(new MediaMetadata.Builder()
                        .setTitle(item.getTitle())
                        .build()).build();
    }
    /**
     * The package name is passed as the application name that Util.getUserAgent places into the
     * user-agent string.
     */
    public static String getUserAgent(Context context) {
        return Util.getUserAgent(context, context.getPackageName());
    }

    /**
     * One HTTP factory loads both the manifest and the segments the chunk source fetches.
     */
    public static MediaSource buildDash(Context context, Uri uri){
        DataSource.Factory dataSourceFactory=getDefaultHttpDataSourceFactory(context);
        DefaultDashChunkSource.Factory dashChunkSource =
                new DefaultDashChunkSource.Factory(dataSourceFactory);
        return    new DashMediaSource.Factory(dashChunkSource, dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri));
    }
    /**
     * Manifest and segment loads both go through DownloadUtil's cache data source factory instead
     * of a plain HTTP one.
     */
    public static MediaSource buildDashWithCache(Context context, Uri uri){
        DefaultDashChunkSource.Factory dashChunkSource =
                new DefaultDashChunkSource.Factory(DownloadUtil.getCacheDataSourceFactory(context));
        return    new DashMediaSource.Factory(dashChunkSource, DownloadUtil.getCacheDataSourceFactory(context))
                .createMediaSource(MediaItem.fromUri(uri));
    }


    /**
     * Only the user agent is set here; unlike buildHttpDataSourceFactory, redirects and timeouts
     * keep the library defaults.
     */
    public static DataSource.Factory getDefaultHttpDataSourceFactory(Context context) {
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(getUserAgent(context));
    }

    /**  Smooth Stream implements for player part **/

    public static MediaSource buildSS(Context context, Uri uri){
        // This factory loads the SmoothStreaming manifest.
        DataSource.Factory dataSourceFactory=getDefaultHttpDataSourceFactory(context);
        // The chunk source gets a second, separately built HTTP factory with the same settings.
        DefaultSsChunkSource.Factory ssChunkSourceFactory =
                new DefaultSsChunkSource.Factory(getDefaultHttpDataSourceFactory(context));
        return new   SsMediaSource.Factory(ssChunkSourceFactory, dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri));
    }
    public static MediaSource buildSShWithCache(Context context, Uri uri){
        DefaultSsChunkSource.Factory ssChunkSourceFactory =
                new DefaultSsChunkSource.Factory(DownloadUtil.getCacheDataSourceFactory(context));
        return new   SsMediaSource.Factory(ssChunkSourceFactory, DownloadUtil.getCacheDataSourceFactory(context))
                .createMediaSource(MediaItem.fromUri(uri));
    }

    /** HLS part to play the source*/
    public static MediaSource buildHLS(Context context,Uri uri) {

        // Playlists and media segments are both fetched through the HTTP factory, with the default
        // HLS extractor factory set explicitly.
        return new HlsMediaSource.Factory(getDefaultHttpDataSourceFactory(context))
                .setExtractorFactory(new DefaultHlsExtractorFactory())
                .createMediaSource(MediaItem.fromUri(uri));
    }
    public static MediaSource buildHLSWithCache(Context context, Uri uri) {

        return new HlsMediaSource.Factory(DownloadUtil.getCacheDataSourceFactory(context))
                .setExtractorFactory(new DefaultHlsExtractorFactory())
                .createMediaSource(MediaItem.fromUri(uri));
    }
    public static MediaSource buildProgressiveMedia(Context context, Uri uri) {
        // DefaultDataSource handles local files and content URIs as well as network URLs, and the
        // extractors come from createExtractorsFactory, so the MP4 edit-list workaround applies.
        ProgressiveMediaSource.Factory progressiveMediaSourceFactory = new ProgressiveMediaSource.Factory(buildDataSourceFactory(context),createExtractorsFactory() );
        // The anonymous subclass overrides nothing, so it behaves as a plain
        // DefaultLoadErrorHandlingPolicy.
        progressiveMediaSourceFactory.setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy() {});
        return progressiveMediaSourceFactory.createMediaSource(MediaItem.fromUri(uri));
    }
    /**
     * This cached variant uses the library's default extractors, not createExtractorsFactory, so
     * the MP4 edit-list flag is not set here.
     */
    public static ProgressiveMediaSource buildProgressiveMediaWithCache(Context context, Uri uri) {
        return new ProgressiveMediaSource.Factory(DownloadUtil.getCacheDataSourceFactory(context))
                .createMediaSource(MediaItem.fromUri(uri));
    }

    /**
     * The returned factory picks the source type by itself, using the default data source and the
     * custom extractors.
     */
    public static MediaSourceFactory createMediaSourceFactory(Context context) {
        return new DefaultMediaSourceFactory(getDefaultDataSourceFactory(context), createExtractorsFactory());
    }

    /**
     * FLAG_WORKAROUND_IGNORE_EDIT_LISTS makes the MP4 extractor skip edit lists when it reads MP4
     * files.
     */
    public static ExtractorsFactory createExtractorsFactory() {
        return new DefaultExtractorsFactory()
                .setMp4ExtractorFlags(Mp4Extractor.FLAG_WORKAROUND_IGNORE_EDIT_LISTS);
    }

    public static DataSource.Factory buildDataSourceFactory(Context context) {
        return getDefaultDataSourceFactory(context);
    }

    public static DefaultDataSource.Factory getDefaultDataSourceFactory(Context context) {
        return new DefaultDataSource.Factory(context);
    }

    /**
     * Cross-protocol redirects let a request move between http and https, and both the connect
     * timeout and the read timeout take the connect-timeout constant.
     */
    public static HttpDataSource.Factory buildHttpDataSourceFactory(Context context) {
        return new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
                .setUserAgent(getUserAgent(context))
                .setConnectTimeoutMs(DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS)
                .setReadTimeoutMs(DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS);
    }

    /**
     * Builds the same source as buildProgressiveMediaWithCache, but returns it as a plain
     * MediaSource.
     */
    public static MediaSource buildCacheMediaSource(Context context, Uri uri) {
        return new ProgressiveMediaSource.Factory(DownloadUtil.getCacheDataSourceFactory(context))
                .createMediaSource(MediaItem.fromUri(uri));
    }

    public static MediaSource buildMediaSource(Context context, Uri uri) {
        // The type is inferred only from the file name's extension, for example "movie.m3u8" gives
        // TYPE_HLS, "video.mpd" gives TYPE_DASH and "clip.mp4" gives TYPE_OTHER.
        int type = Util.inferContentType(uri.getLastPathSegment());
        switch (type) {
            case C.TYPE_SS:
                return     buildSS(context, uri);
            case C.TYPE_DASH:
                return    buildDash(context, uri);
            case C.TYPE_HLS:
                return   buildHLS(context, uri);
            case C.TYPE_OTHER:
                return  buildProgressiveMedia(context, uri);
            // Any other type code is logged and falls back to progressive playback, just like
            // TYPE_OTHER.
            default:
                Log.e("default switch", "builExtratorMediaSourcee");
               return  buildProgressiveMedia(context, uri);
        }
    }
    /**
     * Uses the same extension-based dispatch as buildMediaSource, but every branch reads through
     * the cache data source factory.
     */
    public static MediaSource buildMediaSourceWithCach(Context context, Uri uri) {
        int type = Util.inferContentType(uri.getLastPathSegment());
        switch (type) {
            case C.TYPE_SS:
                return     buildSShWithCache(context, uri);
            case C.TYPE_DASH:
                return    buildDashWithCache(context, uri);
            case C.TYPE_HLS:
                return   buildHLSWithCache(context, uri);
            case C.TYPE_OTHER:
                return   buildProgressiveMediaWithCache(context, uri);
            default:
                Log.e("default switch", "builExtratorMediaSourcee");
                return  buildProgressiveMediaWithCache(context, uri);
        }
    }
}
