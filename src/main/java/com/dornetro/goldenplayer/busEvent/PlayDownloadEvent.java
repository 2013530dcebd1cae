package com.dornetro.goldenplayer.busEvent;

import com.google.android.exoplayer2.offline.Download;

//Event to play a downloaded or recorded stream
public class PlayDownloadEvent {
    private final Download download;

    public PlayDownloadEvent(Download download) {
        this.download = download;
    }

    public Download getDownload() {
        return download;
    }
}
