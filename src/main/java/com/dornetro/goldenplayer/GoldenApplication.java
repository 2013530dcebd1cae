/*
 * Sets up process-wide services once when the app starts. Night mode follows the system setting,
 * two separate ObjectBox stores are initialized with the application context, and Mobile Ads
 * starts asynchronously, logging its status when it is ready.
 */
package com.dornetro.goldenplayer;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.MobileAds;
import com.dornetro.goldenplayer.ui.iptv.data.ObjectBox;

import timber.log.Timber;

public class GoldenApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        ObjectBox.init(this);
        com.belvotra.xtreamclient.entities.common.ObjectBox.init(this);
        MobileAds.initialize(this, initializationStatus -> {
            Timber.d("MobileAds initialized: %s", initializationStatus);
        });
    }
}
