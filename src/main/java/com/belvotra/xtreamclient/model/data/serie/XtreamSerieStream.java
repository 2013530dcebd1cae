/*
 * Gson fills these public fields from one series object of the series list. Unlike the other
 * stream classes, this one has no getters and keeps num and series_id as Integer, which are null
 * when absent.
 */
package com.belvotra.xtreamclient.model.data.serie;

import com.google.gson.annotations.SerializedName;

/**
 * One series of get_series.
 */
public class XtreamSerieStream {

    public Integer num;
    public String name;
    @SerializedName("series_id")
    public Integer seriesId;
    public String cover;
    public String plot;
    public String cast;
    public String director;
    public String genre;
    public String releaseDate;
    @SerializedName("last_modified")
    public String lastModified;
    public String rating;
    @SerializedName("category_id")
    public String categoryId;
    @SerializedName("youtube_trailer")
    public String youtubeTrailer;
}
