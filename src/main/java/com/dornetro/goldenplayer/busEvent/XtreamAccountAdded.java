/*
 * Event wrapping one IptvSource; its package-private field plus getter and setter let receivers
 * read or replace the source after posting.
 */
package com.dornetro.goldenplayer.busEvent;

import com.dornetro.goldenplayer.ui.iptv.data.IptvSource;

//EventCalled when we add a new free account
public class XtreamAccountAdded {
    IptvSource iptvSource;

    public XtreamAccountAdded(IptvSource iptvSource) {
        this.iptvSource = iptvSource;
    }

    public IptvSource getIptvSource() {
        return iptvSource;
    }

    public void setIptvSource(IptvSource iptvSource) {
        this.iptvSource = iptvSource;
    }
}
