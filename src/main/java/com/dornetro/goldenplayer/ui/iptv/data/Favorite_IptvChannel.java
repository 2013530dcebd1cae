/*
 * Keeps a favorite as its own stored copy of a channel's seven text fields, plus an optional
 * to-one link to a stored IptvChannel. Favorite_IptvChannel_ describes its properties and the
 * link, and Favorite_IptvChannelCursor writes it, setting id and __boxStore on each put.
 * getChannel prefers the linked channel and otherwise rebuilds an IptvChannel from the copied
 * fields, so a favorite still yields a channel when the link is empty.
 */
package com.dornetro.goldenplayer.ui.iptv.data;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToOne;

public class Favorite_IptvChannel {

    /**
     * Set by the cursor on each put; transient, so it is not stored as a property.
     */
    transient BoxStore __boxStore;

    /**
     * 0 marks an unsaved favorite; a put replaces it with the id the store assigns.
     */
    public long id;

    /**
     * The target id of this ToOne is what the cursor writes as the iptvChannelId property.
     */
    public ToOne<IptvChannel> iptvChannel = new ToOne<>(this, Favorite_IptvChannel_.iptvChannel);

    private String duration;
    private String tvgId;
    private String tvgName;
    private String tvgLogoUrl;
    private String groupTitle;
    private String title;
    private String url;

    public Favorite_IptvChannel(String duration, String tvgId, String tvgName, String tvgLogoUrl, String groupTitle, String title, String url) {
        this.duration = duration;
        this.tvgId = tvgId;
        this.tvgName = tvgName;
        this.tvgLogoUrl = tvgLogoUrl;
        this.groupTitle = groupTitle;
        this.title = title;
        this.url = url;
    }

    /**
     * Copies every text field from the channel but leaves the link empty, so getChannel returns a
     * rebuilt copy unless a target is set later.
     */
    public Favorite_IptvChannel(IptvChannel channel) {
        this.duration = channel.getDuration();
        this.tvgId = channel.getTvgId();
        this.tvgName = channel.getTvgName();
        this.tvgLogoUrl = channel.getTvgLogoUrl();
        this.groupTitle = channel.getGroupTitle();
        this.title = channel.getTitle();
        this.url = channel.getUrl();
        this.iptvChannel.setTarget(null);
    }

    public Favorite_IptvChannel() {
    }

    /**
     * Returns the linked channel when one is set; otherwise a new IptvChannel, built on each call,
     * filled from this favorite's own fields.
     */
    public IptvChannel getChannel() {
        if (iptvChannel.isNull() || iptvChannel.getTarget() == null) {
            final IptvChannel channel = new IptvChannel();
            channel.setDuration(this.duration);
            channel.setGroupTitle(this.groupTitle);
            channel.setTitle(this.title);
            channel.setTvgId(this.tvgId);
            channel.setTvgLogoUrl(this.tvgLogoUrl);
            channel.setTvgName(this.tvgName);
            channel.setUrl(this.url);
            return channel;
        }
        return this.iptvChannel.getTarget();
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
    public String toString() {
        // Calling getTarget here may load the linked channel from the store.
        return "Favorite_IptvChannel{" +
                "id=" + id +
                ", iptvChannel=" + iptvChannel.getTarget() +
                ", duration='" + duration + '\'' +
                ", tvgId='" + tvgId + '\'' +
                ", tvgName='" + tvgName + '\'' +
                ", tvgLogoUrl='" + tvgLogoUrl + '\'' +
                ", groupTitle='" + groupTitle + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
