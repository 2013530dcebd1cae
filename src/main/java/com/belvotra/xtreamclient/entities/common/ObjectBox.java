package com.belvotra.xtreamclient.entities.common;

import android.content.Context;

import io.objectbox.BoxStore;

/**
 * Holds the Xtream client's store. It lives in its own folder, apart from the app's IPTV store.
 */
public class ObjectBox {

    private static BoxStore boxStore;

    public static void init(Context context) {
        boxStore = MyObjectBox.builder()
                .androidContext(context.getApplicationContext())
                .name("xtreamclient")
                .build();
    }

    public static BoxStore get() {
        return boxStore;
    }
}
