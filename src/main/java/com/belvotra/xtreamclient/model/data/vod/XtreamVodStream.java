/*
 * Gson maps one movie object of the VOD list onto these fields. It shares most keys with
 * XtreamLiveStream, adds series_no and container_extension, and keeps every value as a String.
 */
package com.belvotra.xtreamclient.model.data.vod;

import com.google.gson.annotations.SerializedName;

/**
 * One movie of get_vod_streams.
 */
public class XtreamVodStream {

    private String num;
    private String name;
    @SerializedName("stream_type")
    private String streamType;
    /**
     * stream_id is text, while the movie-detail endpoint takes vod_id as an int, so the caller
     * must parse it first.
     */
    @SerializedName("stream_id")
    private String streamId;
    @SerializedName("stream_icon")
    private String streamIcon;
    private String added;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("series_no")
    private String seriesNo;
    /**
     * container_extension is stored exactly as sent; no dot or path is added here.
     */
    @SerializedName("container_extension")
    private String containerExtension;
    @SerializedName("custom_sid")
    private String customSid;
    @SerializedName("direct_source")
    private String directSource;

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

    public String getAdded() {
        return added;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getSeriesNo() {
        return seriesNo;
    }

    public String getContainerExtension() {
        return containerExtension;
    }

    public String getCustomSid() {
        return customSid;
    }

    public String getDirectSource() {
        return directSource;
    }
}
