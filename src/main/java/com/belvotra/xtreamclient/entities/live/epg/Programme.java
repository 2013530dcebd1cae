/*
 * Guide entry with a channel id, title, description, and start and end times. ProgrammeCursor
 * reads the package-private fields directly and writes the stored id back into id, which has no
 * setter.
 */
package com.belvotra.xtreamclient.entities.live.epg;

import org.joda.time.DateTime;

/**
 * One programme of the guide.
 */
public class Programme {

    long id;
    String channelId;
    String title;
    String description;
    /**
     * Joda times that Programme_ maps to Long through DateTimeConverter; a null time is left
     * unwritten.
     */
    DateTime startDate;
    DateTime endDate;

    public Programme() {
    }

    public long getId() {
        return id;
    }

    public String getChannelId() {
        return channelId;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(DateTime endDate) {
        this.endDate = endDate;
    }
}
