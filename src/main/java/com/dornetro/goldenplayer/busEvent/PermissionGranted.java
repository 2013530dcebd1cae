package com.dornetro.goldenplayer.busEvent;

//Event fired when permission is granted
public class PermissionGranted {
    /**
     * Carries no data, so posting the event is itself the signal.
     */
    public PermissionGranted() {

    }
}
