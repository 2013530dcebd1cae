/*
 * Event wrapping one audioContent item; the field is package-private, so classes in busEvent can
 * read it without the getter.
 */
package com.dornetro.goldenplayer.busEvent;

import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;

//Event to play all Audio in folder
public class PlayAllAudioInFolder {
    audioContent audio;

    public PlayAllAudioInFolder(audioContent audio) {
        this.audio = audio;
    }

    public audioContent getAudio() {
        return audio;
    }

    public void setAudio(audioContent audio) {
        this.audio = audio;
    }
}
