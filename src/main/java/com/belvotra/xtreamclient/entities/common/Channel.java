/*
 * Holds one channel of the list as an ObjectBox entity: a store id, a favourite flag and seventeen
 * String fields, all package-private so that ChannelCursor reads them and writes the assigned id
 * back. Values that look numeric, such as num, streamId or tvArchive, are kept as text, so
 * ordering them as stored strings puts "10" before "9".
 */
package com.belvotra.xtreamclient.entities.common;

/**
 * A stream of panel_api.php's channel list.
 */
public class Channel extends BasicEntity {

    long id;
    boolean isFavourite;
    String added;
    String categoryId;
    String categoryName;
    String containerExtension;
    String customSid;
    String directSource;
    String epgChannelId;
    String live;
    String name;
    String num;
    String seriesNo;
    String streamIcon;
    String streamId;
    String streamType;
    String tvArchive;
    String tvArchiveDuration;
    String typeName;

    public Channel() {
    }

    /**
     * Arguments follow the field order, id first; the id given here is replaced by the one that
     * ChannelCursor.put returns when the channel is stored.
     */
    public Channel(long id, boolean isFavourite, String added, String categoryId, String categoryName, String containerExtension, String customSid, String directSource, String epgChannelId, String live, String name, String num, String seriesNo, String streamIcon, String streamId, String streamType, String tvArchive, String tvArchiveDuration, String typeName) {
        this.id = id;
        this.isFavourite = isFavourite;
        this.added = added;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.containerExtension = containerExtension;
        this.customSid = customSid;
        this.directSource = directSource;
        this.epgChannelId = epgChannelId;
        this.live = live;
        this.name = name;
        this.num = num;
        this.seriesNo = seriesNo;
        this.streamIcon = streamIcon;
        this.streamId = streamId;
        this.streamType = streamType;
        this.tvArchive = tvArchive;
        this.tvArchiveDuration = tvArchiveDuration;
        this.typeName = typeName;
    }

    public long getId() {
        return id;
    }
}
