/*
 * Mutable holder for one song with a getter and setter per field. Nothing is validated, derived or
 * defaulted beyond Java's own defaults, so unset numbers stay 0 and unset strings stay null. name
 * and title are separate fields, and neither falls back to the other. Any unit or format of
 * musicSize, duration and the two dates comes from whoever fills the object; this class neither
 * converts nor checks them, and it also never ties date_modified to date_added.
 */
package com.dornetro.goldenplayer.MediaFacer.mediaHolders;

/**
 * One song: a MediaStore row (AudioGet) or a library item (MediaConverter). filePath is what the
 * player opens; assetFileStringUri is the content URI.
 */
public class audioContent {
    private long musicID;
    private String name;
    /**
     * Kept apart from name; a caller that wants a display label has to choose between them.
     */
    private String title;
    private String artist;
    private String album;
    /**
     * Separate from album; setting one never changes the other.
     */
    private String art_uri;
    private String filePath;
    private String assetFileStringUri;
    private long musicSize;
    private long duration;
    private long date_added;
    private long date_modified;

    public long getMusicID() { return musicID; }
    public void setMusicID(long musicID) { this.musicID = musicID; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }

    public String getAlbum() { return album; }
    public void setAlbum(String album) { this.album = album; }

    public String getArt_uri() { return art_uri; }
    public void setArt_uri(String art_uri) { this.art_uri = art_uri; }

    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }

    public String getAssetFileStringUri() { return assetFileStringUri; }
    public void setAssetFileStringUri(String assetFileStringUri) { this.assetFileStringUri = assetFileStringUri; }

    public long getMusicSize() { return musicSize; }
    public void setMusicSize(long musicSize) { this.musicSize = musicSize; }

    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }

    public long getDate_added() { return date_added; }
    public void setDate_added(long date_added) { this.date_added = date_added; }

    public long getDate_modified() { return date_modified; }
    public void setDate_modified(long date_modified) { this.date_modified = date_modified; }
}
