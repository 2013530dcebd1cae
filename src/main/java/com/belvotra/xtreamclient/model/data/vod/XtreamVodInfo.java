/*
 * Gson maps the info object of a movie-detail answer onto these String fields, and the getters
 * return them as read, with no parsing.
 */
package com.belvotra.xtreamclient.model.data.vod;

import com.google.gson.annotations.SerializedName;

/**
 * The "info" block of get_vod_info.
 */
public class XtreamVodInfo {

    private String cast;
    private String director;
    private String genre;
    /**
     * imdb_id and movie_image are the only snake_case keys; the other keys match their field
     * names.
     */
    @SerializedName("imdb_id")
    private String imdbId;
    @SerializedName("movie_image")
    private String movieImage;
    private String plot;
    private String rating;
    private String releasedate;
    /**
     * description and plot are separate keys, each read on its own.
     */
    private String description;
    private String country;

    public String getCast() {
        return cast;
    }

    public String getDirector() {
        return director;
    }

    public String getGenre() {
        return genre;
    }

    public String getImdbId() {
        return imdbId;
    }

    public String getMovieImage() {
        return movieImage;
    }

    public String getPlot() {
        return plot;
    }

    public String getRating() {
        return rating;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public String getDescription() {
        return description;
    }

    public String getCountry() {
        return country;
    }
}
