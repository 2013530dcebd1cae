package com.dornetro.goldenplayer.busEvent;

//Event Called if we add this type
public class FreeSourceAddedEvent {
    /**
     * Carries no data, so posting the event is itself the signal.
     */
    public FreeSourceAddedEvent() {
    }
}
