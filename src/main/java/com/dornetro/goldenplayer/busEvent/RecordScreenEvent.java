package com.dornetro.goldenplayer.busEvent;

//Event Fired to start recording Screen
public class RecordScreenEvent {
    /**
     * Carries no data, so posting the event is itself the signal.
     */
    public RecordScreenEvent() {
    }
}
