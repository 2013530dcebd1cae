/*
 * Event reporting whether a free-info search succeeded, together with the FreeInfos result.
 */
package com.dornetro.goldenplayer.busEvent;

import com.dornetro.goldenplayer.ui.iptv.free.FreeInfos;

//call this event if SearchFreeInfo finish
public class SearchFreeInfoCompletedEvent {
    private boolean succed;
    /**
     * freeInfos is set only by the constructor and has no getter here, so other classes cannot
     * read it through this class.
     */
    private FreeInfos freeInfos;
    public SearchFreeInfoCompletedEvent(boolean succed,FreeInfos freeInfos) {
        this.succed = succed;
        this.freeInfos=freeInfos;
    }

    public boolean isSucced() {
        return succed;
    }

    public void setSucced(boolean succed) {
        this.succed = succed;
    }
}
