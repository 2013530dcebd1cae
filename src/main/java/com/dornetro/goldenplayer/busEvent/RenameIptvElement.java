package com.dornetro.goldenplayer.busEvent;

/**
 * Asks for a new name for an IPTV element. type is an IptvType code (1 channel, 2 favorite,
 * 3 folder, 4 source), as Repository.Rename takes it.
 */
public class RenameIptvElement {
    private final String name;
    private final long id;
    private final int type;

    public RenameIptvElement(String name, long id, int type) {
        this.name = name;
        this.id = id;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
