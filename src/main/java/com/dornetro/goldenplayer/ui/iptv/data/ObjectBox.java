package com.dornetro.goldenplayer.ui.iptv.data;

import android.content.Context;

import com.dornetro.goldenplayer.ui.MyObjectBox;

import io.objectbox.BoxStore;

/**
 * Holds the app's IPTV store (channels, groups, favourites, sources and links), opened once at
 * application start.
 */
public class ObjectBox {

    private static BoxStore boxStore;

    public static void init(Context context) {
        // Opened once per process: the repositories keep the boxes they got from it.
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(context.getApplicationContext()).build();
        }
    }

    public static BoxStore get() {
        return boxStore;
    }
}
