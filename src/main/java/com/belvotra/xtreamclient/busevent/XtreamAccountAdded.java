package com.belvotra.xtreamclient.busevent;

import com.dornetro.goldenplayer.ui.iptv.data.IptvSource;

/**
 * Event posted on the default EventBus by XtreamUtil.manageNewLogin once the new source has been
 * stored.
 */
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
