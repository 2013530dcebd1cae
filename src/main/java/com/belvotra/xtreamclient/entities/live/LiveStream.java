/*
 * Plain data holder for one live channel as ObjectBox stores it. LiveStreamCursor reads its
 * package-private fields directly when putting it, and writes the store's id back into id. Every
 * panel value, including numbers such as num and streamId, is kept as a String.
 */
package com.belvotra.xtreamclient.entities.live;

import com.belvotra.xtreamclient.entities.common.BasicEntity;

/**
 * A live channel of the panel.
 */
public class LiveStream extends BasicEntity {

    /**
     * Starts at 0 with the no-arg constructor, and LiveStreamCursor.put replaces it with the id
     * the store assigns.
     */
    long id;
    String added;
    String categoryId;
    String customSid;
    String directSource;
    String epgChannelId;
    String name;
    String num;
    String streamIcon;
    String streamId;
    String streamType;
    String tvArchive;
    String tvArchiveDuration;
    boolean isFavourite;

    public LiveStream() {
    }

    public LiveStream(long id, String added, String categoryId, String customSid, String directSource, String epgChannelId, String name, String num, String streamIcon, String streamId, String streamType, String tvArchive, String tvArchiveDuration, boolean isFavourite) {
        this.id = id;
        this.added = added;
        this.categoryId = categoryId;
        this.customSid = customSid;
        this.directSource = directSource;
        this.epgChannelId = epgChannelId;
        this.name = name;
        this.num = num;
        this.streamIcon = streamIcon;
        this.streamId = streamId;
        this.streamType = streamType;
        this.tvArchive = tvArchive;
        this.tvArchiveDuration = tvArchiveDuration;
        this.isFavourite = isFavourite;
    }

    public long getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
