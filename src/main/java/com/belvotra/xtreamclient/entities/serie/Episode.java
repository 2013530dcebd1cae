/*
 * Holds one series episode as a record: a long id, a favourite flag, an int seasonId and sixteen
 * string fields, durations and ratings included, all kept as text. EpisodeCursor reads the
 * package-private fields when storing and copies the assigned id back into id, which getId returns
 * to Episode_'s id getter.
 */
package com.belvotra.xtreamclient.entities.serie;

import com.belvotra.xtreamclient.entities.common.BasicEntity;

/**
 * An episode of a series season; seasonId links it to its stored Season.
 */
public class Episode extends BasicEntity {

    long id;
    boolean isFavourite;
    String episodeId;
    String episodeNum;
    String title;
    String containerExtension;
    String customSid;
    String season;
    /**
     * The only int field; it is written in an int slot of the final collect call, so it is stored
     * even when 0, unlike a null string.
     */
    int seasonId;
    String directSource;
    String added;
    String tmdbId;
    String releasedate;
    String plot;
    String durationSecs;
    String duration;
    String movieImage;
    String bitrate;
    String rating;

    public Episode() {
    }

    public Episode(long id, boolean isFavourite, String episodeId, String episodeNum, String title, String containerExtension, String customSid, String season, int seasonId, String directSource, String added, String tmdbId, String releasedate, String plot, String durationSecs, String duration, String movieImage, String bitrate, String rating) {
        this.id = id;
        this.isFavourite = isFavourite;
        this.episodeId = episodeId;
        this.episodeNum = episodeNum;
        this.title = title;
        this.containerExtension = containerExtension;
        this.customSid = customSid;
        this.season = season;
        this.seasonId = seasonId;
        this.directSource = directSource;
        this.added = added;
        this.tmdbId = tmdbId;
        this.releasedate = releasedate;
        this.plot = plot;
        this.durationSecs = durationSecs;
        this.duration = duration;
        this.movieImage = movieImage;
        this.bitrate = bitrate;
        this.rating = rating;
    }

    public long getId() {
        return id;
    }
}
