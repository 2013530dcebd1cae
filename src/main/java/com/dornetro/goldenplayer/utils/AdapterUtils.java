/*
 * Builds a fast-scroll thumb for a RecyclerView in the library's Material Design 2 style, using
 * one stateless helper.
 */
package com.dornetro.goldenplayer.utils;

import androidx.recyclerview.widget.RecyclerView;

import me.zhanghai.android.fastscroll.FastScroller;
import me.zhanghai.android.fastscroll.FastScrollerBuilder;

public class AdapterUtils {

    /**
     * Set a fastscroller using building
     */
    public static FastScroller createFastScroller(RecyclerView recyclerView){
        return new FastScrollerBuilder(recyclerView)
                .useMd2Style()
                .build();
    }


}
