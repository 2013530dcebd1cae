/*
 * Event holding one GoldenItem reference, set in the constructor and readable or replaceable
 * through its getter and setter.
 */
package com.dornetro.goldenplayer.busEvent;

import com.dornetro.goldenplayer.player.GoldenItem;

//Event called to play a Golden Item
public class PlayGoldenItemEvent {
    private GoldenItem item;
    public PlayGoldenItemEvent(GoldenItem item) {
        this.item = item;
    }

    public GoldenItem getItem() {
        return item;
    }

    public void setItem(GoldenItem item) {
        this.item = item;
    }
}
