/*
 * Holds an artist name and the album list passed in, without copying it. getNumOfSongs sums the
 * albums' counts on each call, so later changes show up.
 */
package com.dornetro.goldenplayer.MediaFacer.mediaHolders;

import java.util.List;

/**
 * One artist with its songs grouped by album.
 */
public class audioArtistContent {
    private String artistName;
    private List<audioAlbumContent> albums;

    public audioArtistContent(String artistName, List<audioAlbumContent> albums) {
        this.artistName = artistName;
        this.albums = albums;
    }

    public String getArtistName() {
        return artistName;
    }

    public List<audioAlbumContent> getAlbums() {
        return albums;
    }

    /**
     * An empty album list gives 0; a null one throws here.
     */
    public int getNumOfSongs() {
        int songs = 0;
        for (audioAlbumContent album : albums) songs += album.getNumberOfSongs();
        return songs;
    }
}
