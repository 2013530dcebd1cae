/*
 * Groups songs under one album name and art URI. The song list starts empty and callers fill it
 * through the live list that getAudioContents returns. getNumberOfSongs reads that same list, so
 * it always matches what was added.
 */
package com.dornetro.goldenplayer.MediaFacer.mediaHolders;

import java.util.ArrayList;
import java.util.List;

/**
 * One album with its songs; the album art is a MediaStore album-art URI.
 */
public class audioAlbumContent {
    private String albumName;
    private String albumArtUri;
    private List<audioContent> audioContents = new ArrayList<>();

    public audioAlbumContent(String albumName, String albumArtUri) {
        this.albumName = albumName;
        this.albumArtUri = albumArtUri;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumArtUri() {
        return albumArtUri;
    }

    public List<audioContent> getAudioContents() {
        return audioContents;
    }

    public int getNumberOfSongs() {
        return audioContents.size();
    }
}
