package com.dornetro.goldenplayer.busEvent;

//Event called to tell user to rate the app
public class RateAppEvent {
    /**
     * Carries no data, so posting the event is itself the signal.
     */
    public RateAppEvent() {

    }
}
