package com.dornetro.goldenplayer.ui.iptv.beans;

import com.dornetro.goldenplayer.R;

import tellh.com.recyclertreeview_lib.LayoutItemType;

/**
 * The content of a channel tree node: a group (PARENT) or a channel (CHILD), with its name, the
 * stored id and its position in its list. The type picks the row layout.
 */
public class LayoutType implements LayoutItemType {

    private final ItemType type;
    private final String name;
    private final long id;
    private final int position;

    public LayoutType(ItemType type, String name, long id, int position) {
        this.type = type;
        this.name = name;
        this.id = id;
        this.position = position;
    }

    public ItemType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int getLayoutId() {
        return type == ItemType.PARENT ? R.layout.iptv_folder_item_layout : R.layout.iptv_item;
    }
}
