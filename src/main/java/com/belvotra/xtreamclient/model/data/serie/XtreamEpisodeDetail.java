/*
 * Gson maps one episode object of the series-info answer onto these fields, binding the nested
 * info object to XtreamEpisodeInfo.
 */
package com.belvotra.xtreamclient.model.data.serie;

import com.google.gson.annotations.SerializedName;

/**
 * One episode of get_series_info.
 */
public class XtreamEpisodeDetail {

    /**
     * id and the other scalar fields are Strings, so the caller must parse any numeric value.
     */
    private String id;
    @SerializedName("episode_num")
    private String episodeNum;
    private String title;
    @SerializedName("container_extension")
    private String containerExtension;
    /**
     * This is the nested object; it stays null when the answer has no info key.
     */
    private XtreamEpisodeInfo info;
    @SerializedName("custom_sid")
    private String customSid;
    private String added;
    private String season;
    @SerializedName("direct_source")
    private String directSource;

    public String getId() {
        return id;
    }

    public String getEpisodeNum() {
        return episodeNum;
    }

    public String getTitle() {
        return title;
    }

    public String getContainerExtension() {
        return containerExtension;
    }

    public XtreamEpisodeInfo getInfo() {
        return info;
    }

    public String getCustomSid() {
        return customSid;
    }

    /**
     * Returns the JSON key added as text; no date parsing happens here.
     */
    public String getAddedDate() {
        return added;
    }

    public String getSeason() {
        return season;
    }

    public String getDirectSource() {
        return directSource;
    }
}
