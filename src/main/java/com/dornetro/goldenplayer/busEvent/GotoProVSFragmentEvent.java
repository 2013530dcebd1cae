package com.dornetro.goldenplayer.busEvent;

//Event called to view pro version when video player is selected
public class GotoProVSFragmentEvent {
    /**
     * Carries no data, so posting the event is itself the signal.
     */
    public GotoProVSFragmentEvent() {
    }
}
