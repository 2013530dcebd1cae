/*
 * Records the view's own padding once at construction. On each insets pass it sets the padding to
 * that base plus the left, right and bottom system window insets. The top inset is ignored, so the
 * top padding stays at its base. Because the base is stored, repeated passes replace the extra
 * padding instead of adding to it. The fast scroller, when there is one, gets the raw insets with
 * a top of zero.
 */
package com.dornetro.goldenplayer.listeners;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;

import me.zhanghai.android.fastscroll.FastScroller;

/**
 * Pads a scrolling list by the system window insets, so its last rows and the fast-scroll thumb
 * are not hidden under the system bars.
 */
public class ScrollingViewOnApplyWindowInsetsListener implements View.OnApplyWindowInsetsListener {
    /**
     * The base padding; this must be captured before the first insets pass changes the view's
     * padding.
     */
    private final Rect padding = new Rect();
    private final FastScroller fastScroller;

    public ScrollingViewOnApplyWindowInsetsListener(@NonNull View view, FastScroller fastScroller) {
        padding.set(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        this.fastScroller = fastScroller;
    }

    @NonNull
    @Override
    public WindowInsets onApplyWindowInsets(@NonNull View view, @NonNull WindowInsets insets) {
        view.setPadding(padding.left + insets.getSystemWindowInsetLeft(), padding.top,
                padding.right + insets.getSystemWindowInsetRight(),
                padding.bottom + insets.getSystemWindowInsetBottom());
        if (fastScroller != null) {
            fastScroller.setPadding(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(),
                    insets.getSystemWindowInsetBottom());
        }
        // The insets are returned as they came, not consumed.
        return insets;
    }
}
