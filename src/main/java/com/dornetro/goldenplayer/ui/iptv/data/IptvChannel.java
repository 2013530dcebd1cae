/*
 * Holds one channel's M3U fields, either copied from a parsed Track or set one by one, plus the
 * store's id. Identity for equals, hashCode and compareTo uses only title and URL and ignores id
 * and every other field. Two stored rows with different ids but the same title and URL therefore
 * collapse into one in a set. compareTo turns a null title or URL into the text "null" before
 * comparing.
 */
package com.dornetro.goldenplayer.ui.iptv.data;

import java.util.Objects;

import w3ma.m3u8parser.data.Track;

/**
 * One stored channel (ObjectBox entity "IptvChannel", see IptvChannel_). Two channels are equal
 * when title and URL match, and they order by title, then URL, so sets of channels keep one of
 * each.
 */
public class IptvChannel implements Comparable<IptvChannel> {

    /**
     * Left at 0 by both constructors; the store assigns it when the channel is first saved.
     */
    private long id;
    private String duration;
    private String tvgId;
    private String tvgName;
    private String tvgLogoUrl;
    private String groupTitle;
    private String title;
    private String url;

    public IptvChannel() {
    }

    /**
     * Copies the seven track fields one to one and leaves id at 0, so two channels built from the
     * same track compare equal.
     */
    public IptvChannel(Track track) {
        this.duration = track.getDuration();
        this.tvgId = track.getTvgId();
        this.tvgName = track.getTvgName();
        this.tvgLogoUrl = track.getTvgLogoUrl();
        this.groupTitle = track.getGroupTitle();
        this.title = track.getTitle();
        this.url = track.getUrl();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTvgId() {
        return tvgId;
    }

    public void setTvgId(String tvgId) {
        this.tvgId = tvgId;
    }

    public String getTvgName() {
        return tvgName;
    }

    public void setTvgName(String tvgName) {
        this.tvgName = tvgName;
    }

    public String getTvgLogoUrl() {
        return tvgLogoUrl;
    }

    public void setTvgLogoUrl(String tvgLogoUrl) {
        this.tvgLogoUrl = tvgLogoUrl;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int compareTo(IptvChannel o) {
        // Titles "News" and "Sports" order by title alone. Two channels both titled "News" fall
        // through to their URLs, and a null title sorts as the word "null".
        int c = String.valueOf(title).compareTo(String.valueOf(o.title));
        return c != 0 ? c : String.valueOf(url).compareTo(String.valueOf(o.url));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IptvChannel)) return false;
        IptvChannel that = (IptvChannel) o;
        // Objects.equals counts two null titles as equal, so two untitled channels with the same
        // URL are one channel here.
        return Objects.equals(title, that.title) && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal channels land in the same hash
        // bucket.
        return Objects.hash(title, url);
    }
}
