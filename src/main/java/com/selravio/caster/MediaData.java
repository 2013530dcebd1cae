/*
 * Collects a cast item's settings in a Builder and turns them into a MediaLoadRequestData only
 * when toLoadRequest is called. The result keeps the Builder itself, not a copy, so toLoadRequest
 * reads the Builder's fields as they stand at that call. Each call builds fresh MediaMetadata,
 * MediaInfo and request objects.
 */
package com.selravio.caster;

import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

/**
 * One media item to cast, built with {@link Builder}; {@link #toLoadRequest()} gives the request a
 * RemoteMediaClient loads.
 */
public class MediaData {
    /**
     * Shared with the Builder that made it, so setters called on that Builder after build() change
     * the requests that later calls produce.
     */
    private final Builder builder;

    private MediaData(Builder builder) {
        this.builder = builder;
    }

    public MediaLoadRequestData toLoadRequest() {
        // Title and thumbnail are added only when set, so an item built with just a URL sends
        // metadata carrying only its media type.
        MediaMetadata metadata = new MediaMetadata(builder.mediaType);
        if (builder.title != null) metadata.putString(MediaMetadata.KEY_TITLE, builder.title);
        if (builder.thumbnailUrl != null) metadata.addImage(new WebImage(Uri.parse(builder.thumbnailUrl)));
        // contentType has no default and goes in as given; it is null when setContentType was
        // never called.
        MediaInfo info = new MediaInfo.Builder(builder.url)
                .setStreamType(builder.streamType)
                .setContentType(builder.contentType)
                .setMetadata(metadata)
                .build();
        // With the defaults, this asks the receiver to start playing at once at normal speed, 1.0.
        return new MediaLoadRequestData.Builder()
                .setMediaInfo(info)
                .setAutoplay(builder.autoPlay)
                .setPlaybackRate(builder.playbackRate)
                .build();
    }

    public static class Builder {
        private final String url;
        /**
         * Defaults are a buffered stream of a movie, rate 1 and autoplay on; a live stream needs
         * setStreamType(MediaInfo.STREAM_TYPE_LIVE).
         */
        private int streamType = MediaInfo.STREAM_TYPE_BUFFERED;
        private int mediaType = MediaMetadata.MEDIA_TYPE_MOVIE;
        private String contentType;
        private String title;
        private String thumbnailUrl;
        private double playbackRate = 1;
        private boolean autoPlay = true;

        /**
         * The URL is the only required value and cannot change after construction; it becomes the
         * MediaInfo's content id.
         */
        public Builder(String url) {
            this.url = url;
        }

        public Builder setStreamType(int streamType) {
            this.streamType = streamType;
            return this;
        }

        public Builder setMediaType(int mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public Builder setPlaybackRate(double playbackRate) {
            this.playbackRate = playbackRate;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public MediaData build() {
            return new MediaData(this);
        }
    }
}
