/*
 * Gson maps one season object of the series-info answer onto these fields. Season has a field of
 * the same name for each of them except id.
 */
package com.belvotra.xtreamclient.model.data.serie;

import com.google.gson.annotations.SerializedName;

/**
 * One season of get_series_info.
 */
public class XtreamSeason {

    @SerializedName("air_date")
    private String airDate;
    @SerializedName("episode_count")
    private String episodeCount;
    /**
     * The JSON key is plain id, and its value is a String like every field here.
     */
    private String id;
    private String overview;
    @SerializedName("season_number")
    private String seasonNumber;
    private String cover;

    public String getAirDate() {
        return airDate;
    }

    public String getEpisodeCount() {
        return episodeCount;
    }

    public String getId() {
        return id;
    }

    public String getOverview() {
        return overview;
    }

    public String getSeasonNumber() {
        return seasonNumber;
    }

    public String getCover() {
        return cover;
    }
}
