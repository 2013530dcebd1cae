package com.dornetro.goldenplayer.busEvent;

//event called to show block ads infos
public class ShowBlockAdsEvent {
    /**
     * Carries no data, so posting the event is itself the signal.
     */
    public ShowBlockAdsEvent() {

    }
}
