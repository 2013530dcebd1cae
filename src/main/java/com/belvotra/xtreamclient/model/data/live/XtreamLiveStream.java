/*
 * Gson maps one JSON object of a live stream list onto these fields, using @SerializedName for
 * snake_case keys and the field name otherwise. The getters return the values unchanged. Every
 * field is a String, so numeric JSON values are kept as text too.
 */
package com.belvotra.xtreamclient.model.data.live;

import com.google.gson.annotations.SerializedName;

/**
 * One live channel of get_live_streams.
 */
public class XtreamLiveStream {

    /**
     * num and name match their JSON keys, so they need no annotation.
     */
    private String num;
    private String name;
    @SerializedName("stream_type")
    private String streamType;
    /**
     * stream_id is kept as a String. XtreamService.getliveStreamsEpgByChannel takes an int, so the
     * caller must parse it first.
     */
    @SerializedName("stream_id")
    private String streamId;
    @SerializedName("stream_icon")
    private String streamIcon;
    @SerializedName("epg_channel_id")
    private String epgChannelId;
    private String added;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("custom_sid")
    private String customSid;
    @SerializedName("tv_archive")
    private String tvArchive;
    @SerializedName("direct_source")
    private String directSource;
    @SerializedName("tv_archive_duration")
    private String tvArchiveDuration;

    public String getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public String getEpgChannelId() {
        return epgChannelId;
    }

    public String getAdded() {
        return added;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCustomSid() {
        return customSid;
    }

    public String getTvArchive() {
        return tvArchive;
    }

    public String getDirectSource() {
        return directSource;
    }

    public String getTvArchiveDuration() {
        return tvArchiveDuration;
    }
}
