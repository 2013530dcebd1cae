/*
 * Event holding a single audioContent reference, set at construction and replaceable through
 * setAudio before or after posting.
 */
package com.dornetro.goldenplayer.busEvent;

import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;

//Event to play an audio
public class PlayAudioEvent {
    private audioContent audio;

    public PlayAudioEvent(audioContent audio) {
        this.audio = audio;
    }

    public audioContent getAudio() {
        return audio;
    }

    public void setAudio(audioContent audio) {
        this.audio = audio;
    }
}
