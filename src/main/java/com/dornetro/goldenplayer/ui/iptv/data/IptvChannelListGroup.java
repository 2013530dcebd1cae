/*
 * Stores a titled group of channels: a title plus a to-many list of IptvChannel entities, written
 * by IptvChannelListGroupCursor.
 */
package com.dornetro.goldenplayer.ui.iptv.data;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToMany;

import java.util.Set;

public class IptvChannelListGroup {

    transient BoxStore __boxStore;

    public long id;

    public ToMany<IptvChannel> channelList = new ToMany<>(this, IptvChannelListGroup_.channelList);

    /**
     * Defaults to empty, though the two-argument constructor can still set null.
     */
    public String groupTitle = "";

    public IptvChannelListGroup() {
    }

    public IptvChannelListGroup(Set<IptvChannel> channelList, String groupTitle) {
        this.channelList.addAll(channelList);
        this.groupTitle = groupTitle;
    }
}
