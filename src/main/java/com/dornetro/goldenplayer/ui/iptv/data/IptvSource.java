package com.dornetro.goldenplayer.ui.iptv.data;

import java.util.Date;

/**
 * A playlist source the user added (ObjectBox entity "IptvSource", see IptvSource_). loginId is
 * the id of its Xtream Login in Repo.loginBox, 0 when it has none.
 */
public class IptvSource {

    private long id;
    private String name;
    private String url;
    private Date date_create;
    private boolean isCurrent;
    private long loginId;

    public IptvSource() {
        date_create = new Date();
    }

    /** Used by ObjectBox to read rows back: the model has no no-argument-constructor flag. */
    public IptvSource(long id, String name, String url, Date date_create, boolean isCurrent, long loginId) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.date_create = date_create;
        this.isCurrent = isCurrent;
        this.loginId = loginId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Date getDate_create() {
        return date_create;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public long getLoginId() {
        return loginId;
    }

    public void setLoginId(long loginId) {
        this.loginId = loginId;
    }

    @Override
    public String toString() {
        return name + ": " + url;
    }
}
