/*
 * Event object that carries one GoldenItem in a public field for bus subscribers.
 */
package com.dornetro.goldenplayer.busEvent;

import com.dornetro.goldenplayer.player.GoldenItem;

public class BlockPremiumOption {
    public GoldenItem item;
    public BlockPremiumOption(GoldenItem item){
        this.item=item;
    }
}
