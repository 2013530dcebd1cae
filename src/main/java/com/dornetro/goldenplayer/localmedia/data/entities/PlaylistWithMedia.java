package com.dornetro.goldenplayer.localmedia.data.entities;

import androidx.room.Embedded;
import androidx.room.Relation;

/**
 * PlaylistWithMedia - Relationship class for playlist with media items
 */
public class PlaylistWithMedia {
    @Embedded
    public PlaylistItemEntity playlistItem;
    
    /**
     * Matches the item's mediaId to a RecentMediaEntity id; null when none matches.
     */
    @Relation(
        parentColumn = "mediaId",
        entityColumn = "id"
    )
    public RecentMediaEntity media;
}
