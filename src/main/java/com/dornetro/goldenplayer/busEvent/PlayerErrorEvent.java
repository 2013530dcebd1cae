package com.dornetro.goldenplayer.busEvent;

import com.dornetro.goldenplayer.player.GoldenItem;

//Event posted when the player gives up on an item after its retries
public class PlayerErrorEvent {
    private final GoldenItem goldenItem;
    private final String message;

    public PlayerErrorEvent(GoldenItem goldenItem, String message) {
        this.goldenItem = goldenItem;
        this.message = message;
    }

    public GoldenItem getGoldenItem() {
        return goldenItem;
    }

    public String getMessage() {
        return message;
    }
}
