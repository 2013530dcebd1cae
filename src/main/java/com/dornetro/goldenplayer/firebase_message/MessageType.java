/*
 * Message kinds; a DEFAULT_ value yields to its plain counterpart when both load.
 */
package com.dornetro.goldenplayer.firebase_message;

public enum MessageType {
    RATEAPP, BLOCKADS, PROVERSION, DEFAULT_RATEAPP, DEFAULT_BLOCKADS, DEFAULT_PROVERSION;
}
