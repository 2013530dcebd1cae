/*
 * Room entity for playlists, the parent of playlist_items rows through their playlistId foreign
 * key, whose cascade removes a playlist's items with it. The constructor takes every column but
 * id. name, description and dateModified can change later; mediaType, dateCreated and itemCount
 * stay as constructed.
 */
package com.dornetro.goldenplayer.localmedia.data.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A local playlist of one media type. itemCount is kept in step with its playlist_items rows by
 * PlaylistRepository.
 */
@Entity(tableName = "playlists")
public class PlaylistEntity {
    /**
     * Left at 0 on new objects, so the insert generates the key; playlist_items.playlistId refers
     * to this value.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String name;
    private String description;
    private String mediaType;
    private long dateCreated;
    private long dateModified;
    /**
     * It has no setter, so a changed count has to reach the table some other way than by mutating
     * this object.
     */
    private int itemCount;

    public PlaylistEntity(String name, String description, String mediaType,
                          long dateCreated, long dateModified, int itemCount) {
        this.name = name;
        this.description = description;
        this.mediaType = mediaType;
        this.dateCreated = dateCreated;
        this.dateModified = dateModified;
        this.itemCount = itemCount;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getMediaType() { return mediaType; }
    public long getDateCreated() { return dateCreated; }
    public long getDateModified() { return dateModified; }
    public void setDateModified(long dateModified) { this.dateModified = dateModified; }
    public int getItemCount() { return itemCount; }
}
