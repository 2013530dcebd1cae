/*
 * Gson binds the nested info object of an episode to these String fields. Each getter returns its
 * value as read.
 */
package com.belvotra.xtreamclient.model.data.serie;

import com.google.gson.annotations.SerializedName;

/**
 * The "info" block of an episode.
 */
public class XtreamEpisodeInfo {

    @SerializedName("tmdb_id")
    private String tmdbId;
    private String releasedate;
    private String plot;
    /**
     * duration_secs and duration are two separate keys; neither is derived from the other here.
     */
    @SerializedName("duration_secs")
    private String durationInSecs;
    private String duration;
    /**
     * movie_image maps to movieImage, as it does in XtreamVodInfo.
     */
    @SerializedName("movie_image")
    private String movieImage;
    private String bitrate;
    private String rating;

    public String getTmdbId() {
        return tmdbId;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public String getPlot() {
        return plot;
    }

    public String getDurationInSecs() {
        return durationInSecs;
    }

    public String getDuration() {
        return duration;
    }

    public String getMovieImage() {
        return movieImage;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getRating() {
        return rating;
    }
}
