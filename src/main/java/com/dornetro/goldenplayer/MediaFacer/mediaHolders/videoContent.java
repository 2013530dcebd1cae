/*
 * Mutable holder for one video with a getter and setter per field. Nothing is validated or
 * derived, so unset numbers stay 0 and unset strings stay null. When VideoGet.query fills it, path
 * holds MediaStore's DATA column and assetFileStringUri the row's content URI. videoSize is then
 * in bytes, videoDuration in milliseconds and both dates in seconds. Other fillers may use other
 * values, and this class does not convert them.
 */
package com.dornetro.goldenplayer.MediaFacer.mediaHolders;

/**
 * One video: a MediaStore row (VideoGet) or a library item (MediaConverter). path is what the
 * player opens; assetFileStringUri is the content URI.
 */
public class videoContent {
    /**
     * When filled by VideoGet, this is the MediaStore _ID that also ends assetFileStringUri.
     */
    private long videoId;
    private String videoName;
    private String path;
    private String assetFileStringUri;
    private long videoDuration;
    private long videoSize;
    private String artist;
    private String album;
    private long date_added;
    private long date_modified;

    public long getVideoId() { return videoId; }
    public void setVideoId(long videoId) { this.videoId = videoId; }

    public String getVideoName() { return videoName; }
    public void setVideoName(String videoName) { this.videoName = videoName; }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }

    public String getAssetFileStringUri() { return assetFileStringUri; }
    public void setAssetFileStringUri(String assetFileStringUri) { this.assetFileStringUri = assetFileStringUri; }

    public long getVideoDuration() { return videoDuration; }
    public void setVideoDuration(long videoDuration) { this.videoDuration = videoDuration; }

    public long getVideoSize() { return videoSize; }
    public void setVideoSize(long videoSize) { this.videoSize = videoSize; }

    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }

    public String getAlbum() { return album; }
    public void setAlbum(String album) { this.album = album; }

    public long getDate_added() { return date_added; }
    public void setDate_added(long date_added) { this.date_added = date_added; }

    public long getDate_modified() { return date_modified; }
    public void setDate_modified(long date_modified) { this.date_modified = date_modified; }
}
