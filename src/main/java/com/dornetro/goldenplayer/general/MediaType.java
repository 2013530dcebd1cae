/*
 * Fixed set of media kinds, with UNKNOWN for items matching none of the others.
 */
package com.dornetro.goldenplayer.general;

public enum MediaType {
    AUDIO, VIDEO, IPTVCHANNEL, LINK,DOWNLOAD,UNKNOWN;
}
