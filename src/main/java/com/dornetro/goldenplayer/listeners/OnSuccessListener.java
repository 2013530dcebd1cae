package com.dornetro.goldenplayer.listeners;

/**
 * Called once an action has finished.
 */
public interface OnSuccessListener {
    void onSuccess();
}
