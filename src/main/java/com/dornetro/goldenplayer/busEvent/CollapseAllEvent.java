package com.dornetro.goldenplayer.busEvent;

//Event to collapse All groupFavorite on Fragments
public class CollapseAllEvent {
    /**
     * Carries no data, so posting the event is itself the signal.
     */
    public CollapseAllEvent(){

    }
}
