/*
 * Declares an empty class with no members.
 */
package com.dornetro.goldenplayer.utils;

public class Counters {
}
