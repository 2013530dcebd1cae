/*
 * Declares an empty class with no fields or methods.
 */
package com.dornetro.goldenplayer.MediaFacer;

public class PlaylistGet {
}
