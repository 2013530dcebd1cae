/*
 * Room entity for recent_media whose column names are all fixed by @ColumnInfo, so renaming a Java
 * field leaves the stored names unchanged. It has only the implicit no-argument constructor and a
 * setter for every field, and Room uses them to fill the rows it reads. No index or unique
 * constraint is declared, so nothing at table level stops two rows from holding the same uri.
 */
package com.dornetro.goldenplayer.localmedia.data.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One picked media file (SAF URI) of the recent list. Table and column names are the ones the
 * committed RecentMediaDao_Impl SQL uses.
 */
@Entity(tableName = "recent_media")
public class RecentMediaEntity {
    /**
     * Left at 0 on a new object, so the insert generates the key; getById and deleteById take this
     * value.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;

    /**
     * Stored as the URI's string form; getByUri takes the same text.
     */
    @ColumnInfo(name = "uri")
    private String uri;

    @ColumnInfo(name = "display_name")
    private String displayName;

    @ColumnInfo(name = "mime_type")
    private String mimeType;

    /**
     * A long, so values beyond the int range fit.
     */
    @ColumnInfo(name = "size")
    private long size;

    // Milliseconds, as MediaMetadataRetriever gives it.
    @ColumnInfo(name = "duration")
    private long duration;

    // SafManager.MEDIA_TYPE_VIDEO or MEDIA_TYPE_AUDIO.
    @ColumnInfo(name = "media_type")
    private String mediaType;

    @ColumnInfo(name = "date_added")
    private long dateAdded;

    @ColumnInfo(name = "last_accessed")
    private long lastAccessed;

    @ColumnInfo(name = "folder_name")
    private String folderName;

    /**
     * A String column, so it may hold null for rows that have no thumbnail.
     */
    @ColumnInfo(name = "thumbnail_uri")
    private String thumbnailUri;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }

    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }

    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }

    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }

    public String getMediaType() { return mediaType; }
    public void setMediaType(String mediaType) { this.mediaType = mediaType; }

    public long getDateAdded() { return dateAdded; }
    public void setDateAdded(long dateAdded) { this.dateAdded = dateAdded; }

    public long getLastAccessed() { return lastAccessed; }
    public void setLastAccessed(long lastAccessed) { this.lastAccessed = lastAccessed; }

    public String getFolderName() { return folderName; }
    public void setFolderName(String folderName) { this.folderName = folderName; }

    public String getThumbnailUri() { return thumbnailUri; }
    public void setThumbnailUri(String thumbnailUri) { this.thumbnailUri = thumbnailUri; }
}
