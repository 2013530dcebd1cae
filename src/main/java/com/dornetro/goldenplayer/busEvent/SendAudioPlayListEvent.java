/*
 * Event carrying an audio playlist, the MediaType it belongs to and a position in that list; all
 * three fields can be changed through setters.
 */
package com.dornetro.goldenplayer.busEvent;

import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;
import com.dornetro.goldenplayer.general.MediaType;

import java.util.List;

//Event to send a audio play list
public class SendAudioPlayListEvent {
    private List<audioContent> audioContentList;
    private MediaType mediaType;
    private int pos;

    /**
     * The parameter named type is stored in mediaType, and pos is kept as given, with no check
     * against the list size, so a position past the end reaches the subscriber unchanged.
     */
    public SendAudioPlayListEvent(List<audioContent> audioContentList, MediaType type, int pos) {
        this.audioContentList = audioContentList;
        this.mediaType = type;
        this.pos = pos;
    }

    public List<audioContent> getAudioContentList() {
        return audioContentList;
    }

    public void setAudioContentList(List<audioContent> audioContentList) {
        this.audioContentList = audioContentList;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
