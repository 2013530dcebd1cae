package com.dornetro.goldenplayer.ui.iptv.beans;

/**
 * A channel group row: a LayoutType that also carries the group's channel count.
 */
public class IptvGroupItemType extends LayoutType {

    private final int size;

    public IptvGroupItemType(ItemType type, String name, long id, int size, int position) {
        super(type, name, id, position);
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
