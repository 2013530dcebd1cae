/*
 * Holds one series as an ObjectBox entity. SerieCursor reads these package-private fields directly
 * when it stores the entity.
 */
package com.belvotra.xtreamclient.entities.serie;

import com.belvotra.xtreamclient.entities.common.BasicEntity;

/**
 * A series of the panel.
 */
public class Serie extends BasicEntity {

    /**
     * This is the store key. SerieCursor.put sends it and writes back the id the store returns, so
     * a new series gets its id on the first put.
     */
    long id;
    boolean isFavourite;
    String cast;
    String categoryId;
    String cover;
    String director;
    String genre;
    String lastModified;
    String name;
    /**
     * num and seriesId are boxed so they can be null. SerieCursor then leaves a null one unwritten
     * rather than storing 0.
     */
    Integer num;
    String plot;
    String rating;
    String releaseDate;
    Integer seriesId;
    String youtubeTrailer;

    public Serie() {
    }

    public Serie(long id, boolean isFavourite, String cast, String categoryId, String cover, String director, String genre, String lastModified, String name, Integer num, String plot, String rating, String releaseDate, Integer seriesId, String youtubeTrailer) {
        this.id = id;
        this.isFavourite = isFavourite;
        this.cast = cast;
        this.categoryId = categoryId;
        this.cover = cover;
        this.director = director;
        this.genre = genre;
        this.lastModified = lastModified;
        this.name = name;
        this.num = num;
        this.plot = plot;
        this.rating = rating;
        this.releaseDate = releaseDate;
        this.seriesId = seriesId;
        this.youtubeTrailer = youtubeTrailer;
    }

    public long getId() {
        return id;
    }
}
