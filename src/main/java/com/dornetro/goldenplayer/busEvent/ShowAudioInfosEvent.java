/*
 * Event wrapping a single audioContent reference, set in the constructor and exposed through a
 * getter and setter for subscribers.
 */
package com.dornetro.goldenplayer.busEvent;

import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;

//event to show information about a song
public class ShowAudioInfosEvent {

    private audioContent audio;

    public ShowAudioInfosEvent(audioContent audio) {
        this.audio = audio;
    }

    public audioContent getAudio() {
        return audio;
    }

    public void setAudio(audioContent audio) {
        this.audio = audio;
    }
}
