package com.dornetro.goldenplayer.busEvent;

import com.dornetro.goldenplayer.player.GoldenItem;

//when we need to update current item in our GoldenPlayerBottomSheet
public class UpdateCurrentItemEvent {
    private GoldenItem item;
    /**
     * Keeps the current item as given, and null is not rejected.
     */
    public UpdateCurrentItemEvent(GoldenItem curentItem) {
        item = curentItem;
    }

    public GoldenItem getItem() {
        return item;
    }

    public void setItem(GoldenItem item) {
        this.item = item;
    }
}
