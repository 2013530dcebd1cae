package com.dornetro.goldenplayer.busEvent;

import com.dornetro.goldenplayer.ui.link.bean.Link;

//Event sent when a link was added
public class LinkAddedEvent {
    private final Link link;

    public LinkAddedEvent(Link link) {
        this.link = link;
    }

    public Link getLink() {
        return link;
    }
}
