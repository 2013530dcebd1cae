/*
 * Write-only holder: values go in through the setters and come back out only through toString. For
 * example, id 3 and name Road print as "Playlist{id=3, name=Road, date_added=0, date_modified=0}"
 * when no dates are set.
 */
package com.dornetro.goldenplayer.data;

/**
 * One MediaStore audio playlist row; dates are in seconds.
 */
public class Playlist {
    private long id;
    private String name;
    private long date_added;
    private long date_modified;

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate_added(long date_added) {
        this.date_added = date_added;
    }

    public void setDate_modified(long date_modified) {
        this.date_modified = date_modified;
    }

    @Override
    public String toString() {
        return "Playlist{id=" + id + ", name=" + name + ", date_added=" + date_added
                + ", date_modified=" + date_modified + "}";
    }
}
