/*
 * Event carrying two independent boolean flags, blockAds and reinitCounter, each readable and
 * settable on its own.
 */
package com.dornetro.goldenplayer.busEvent;

//Event to show rewarded video ad
public class ShowRewardedVideoAdEvent {
    private boolean reinitCounter;
    private boolean blockAds;

    /**
     * The constructor takes blockAds first and reinitCounter second, the reverse of the field
     * order, so callers must pass them in that order.
     */
    public ShowRewardedVideoAdEvent( boolean blockAds,boolean reinitCounter) {
        this.reinitCounter = reinitCounter;
        this.blockAds = blockAds;
    }

    public boolean isReinitCounter() {
        return reinitCounter;
    }

    public void setReinitCounter(boolean reinitCounter) {
        this.reinitCounter = reinitCounter;
    }

    public boolean isBlockAds() {
        return blockAds;
    }

    public void setBlockAds(boolean blockAds) {
        this.blockAds = blockAds;
    }
}
