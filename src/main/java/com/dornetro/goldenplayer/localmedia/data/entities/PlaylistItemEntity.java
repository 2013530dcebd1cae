package com.dornetro.goldenplayer.localmedia.data.entities;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One entry of a playlist: a recent_media id at a 0-based position. The column "mediaId" is the
 * parent column of PlaylistWithMedia's @Relation. Deleting a playlist deletes its items.
 */
@Entity(tableName = "playlist_items",
        foreignKeys = @ForeignKey(entity = PlaylistEntity.class, parentColumns = "id",
                childColumns = "playlistId", onDelete = ForeignKey.CASCADE),
        indices = @Index("playlistId"))
public class PlaylistItemEntity {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long playlistId;
    private long mediaId;
    private int position;
    private long dateAdded;

    public PlaylistItemEntity(long playlistId, long mediaId, int position, long dateAdded) {
        this.playlistId = playlistId;
        this.mediaId = mediaId;
        this.position = position;
        this.dateAdded = dateAdded;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getPlaylistId() { return playlistId; }
    public long getMediaId() { return mediaId; }
    public int getPosition() { return position; }
    public long getDateAdded() { return dateAdded; }
}
