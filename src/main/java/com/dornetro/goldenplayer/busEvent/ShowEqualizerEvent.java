package com.dornetro.goldenplayer.busEvent;

//This Event is fired when equalizer is ready e.i audio is started
public class ShowEqualizerEvent {
    /**
     * Carries no data, so posting the event is itself the signal.
     */
    public ShowEqualizerEvent() {

    }
}
