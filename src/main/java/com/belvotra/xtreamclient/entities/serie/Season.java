/*
 * Holds one season of a series as an ObjectBox entity. SeasonCursor reads and writes its
 * package-private fields directly, and Season_ reaches the id through getId.
 */
package com.belvotra.xtreamclient.entities.serie;

import com.belvotra.xtreamclient.entities.common.BasicEntity;

/**
 * A season of a series; serieId links it to its series.
 */
public class Season extends BasicEntity {

    /**
     * This is the store key. It is 0 until the first put, after which SeasonCursor.put writes the
     * id the store assigned back into this field.
     */
    long id;
    boolean isFavourite;
    String airDate;
    String episodeCount;
    String seasonId;
    String overview;
    String seasonNumber;
    String cover;
    int serieId;

    public Season() {
    }

    public Season(long id, boolean isFavourite, String airDate, String episodeCount, String seasonId, String overview, String seasonNumber, String cover, int serieId) {
        this.id = id;
        this.isFavourite = isFavourite;
        this.airDate = airDate;
        this.episodeCount = episodeCount;
        this.seasonId = seasonId;
        this.overview = overview;
        this.seasonNumber = seasonNumber;
        this.cover = cover;
        this.serieId = serieId;
    }

    public long getId() {
        return id;
    }
}
