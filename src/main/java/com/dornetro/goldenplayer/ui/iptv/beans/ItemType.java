/*
 * Two item levels, telling parent rows from child rows.
 */
package com.dornetro.goldenplayer.ui.iptv.beans;

public enum ItemType {PARENT, CHILD}
