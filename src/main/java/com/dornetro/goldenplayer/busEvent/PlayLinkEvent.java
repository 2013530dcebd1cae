/*
 * Carries one Link to whoever plays it; the reference is fixed at construction.
 */
package com.dornetro.goldenplayer.busEvent;

import com.dornetro.goldenplayer.ui.link.bean.Link;

//Event to play a link
public class PlayLinkEvent {
    private final Link link;

    public PlayLinkEvent(Link link) {
        this.link = link;
    }

    public Link getLink() {
        return link;
    }
}
