package com.dornetro.goldenplayer.ui.link.bean;

import java.util.Date;

/**
 * A saved link: a display title and the URL (kept as the description), with its creation date.
 * ObjectBox (entity 5 in MyObjectBox, no-argument constructor) fills the fields by name on reads.
 */
public class Link {

    private long id;
    private String title;
    private String description;
    private Date create_date;

    /**
     * New links are dated now; rows read back get their stored date.
     */
    public Link() {
        create_date = new Date();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getCreate_date() {
        return create_date;
    }
}
