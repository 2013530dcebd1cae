package com.selravio.caster;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastOptions;

/**
 * Cast settings read by CastOptionsProvider. Set them before the cast framework starts: custom
 * options replace the default ones; the receiver defaults to Google's default media receiver.
 */
public class Caster {
    public static CastOptions customCastOptions;
    public static LaunchOptions customLaunchOptions;
    public static String receiverId = CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID;
}
