/*
 * Pairs one IPTV channel with the layout data passed to LayoutType (item type, name, id,
 * position), giving a list row whose channel can be replaced later.
 */
package com.dornetro.goldenplayer.ui.iptv.beans;

import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;

public class IptvChannelItemType extends LayoutType {

    private IptvChannel iptvChannel;

    public IptvChannelItemType(ItemType type, String name, long id, IptvChannel iptvChannel, int position){
        super(type, name, id, position);
        this.iptvChannel = iptvChannel;
    }

    public IptvChannel getIptvChannel() {
        return iptvChannel;
    }

    public void setIptvChannel(IptvChannel iptvChannel) {
        this.iptvChannel = iptvChannel;
    }
}
