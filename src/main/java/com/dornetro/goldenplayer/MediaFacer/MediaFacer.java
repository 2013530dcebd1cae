package com.dornetro.goldenplayer.MediaFacer;

import android.content.Context;

/**
 * Entry point to the MediaStore readers: one for audio, one for video.
 */
public class MediaFacer {

    public static AudioGet withAudioContex(Context context) {
        return new AudioGet(context);
    }

    public static VideoGet withVideoContex(Context context) {
        return new VideoGet(context);
    }
}
