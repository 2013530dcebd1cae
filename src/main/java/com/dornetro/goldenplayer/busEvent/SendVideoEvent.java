/*
 * Event wrapping one videoContent; the field is package-private, so classes in busEvent can read
 * it directly as well as through the getter.
 */
package com.dornetro.goldenplayer.busEvent;

import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoContent;

//Event to send a video
public class SendVideoEvent {
    videoContent videoContent;

    public SendVideoEvent(videoContent videoContent){
        this.videoContent=videoContent;
    }

    public videoContent getVideoContent() {
        return videoContent;
    }

    public void setVideoContent(videoContent videoContent) {
        this.videoContent = videoContent;
    }
}
