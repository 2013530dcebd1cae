/*
 * Implements the swipe library's SwipeListener for a PlayerView with every callback left empty.
 * The swiping callbacks do nothing, and each swiped callback returns false.
 */
package com.dornetro.goldenplayer.utils;

import android.view.MotionEvent;

import com.github.pwittchen.swipe.library.rx2.SwipeListener;
import com.google.android.exoplayer2.ui.PlayerView;

public class SwipeDetectorListener implements SwipeListener {
    /**
     * Set by the constructor, but none of the callbacks read it.
     */
    private PlayerView playerView;

    public SwipeDetectorListener(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onSwipingLeft(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSwipedLeft(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onSwipingRight(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSwipedRight(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onSwipingUp(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSwipedUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onSwipingDown(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSwipedDown(MotionEvent motionEvent) {
        return false;
    }
}
