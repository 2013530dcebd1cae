/*
 * Holds a folder's name and a mutable list of its audio files; callers fill the list returned by
 * getMusicFiles, and the song count is always that list's current size.
 */
package com.dornetro.goldenplayer.MediaFacer.mediaHolders;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the device with the audio files it holds.
 */
public class audioFolderContent {
    private String folderName;
    private List<audioContent> musicFiles = new ArrayList<>();

    public audioFolderContent(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<audioContent> getMusicFiles() {
        return musicFiles;
    }

    public int getNumberOfSongs() {
        return musicFiles.size();
    }
}
