/*
 * Declares VlcPlayer, a class with no fields or methods.
 */
package com.dornetro.goldenplayer.player;

public class VlcPlayer {
}
