/*
 * Holds the detail fields of one movie as a plain record: a long id, a favourite flag and ten
 * strings. The fields are package-private so MovieDetailCursor in the same package reads them
 * directly when storing and writes the assigned id back into id, which getId hands to
 * MovieDetail_'s id getter.
 */
package com.belvotra.xtreamclient.entities.movie;

import com.belvotra.xtreamclient.entities.common.BasicEntity;

/**
 * The details of a movie, from get_vod_info.
 */
public class MovieDetail extends BasicEntity {

    /**
     * Starts at 0 with the no-arg constructor; after each put it holds the id the store returned.
     */
    long id;
    boolean isFavourite;
    String cast;
    String director;
    String genre;
    String imdbId;
    String movieImage;
    String plot;
    String rating;
    String releasedate;
    String description;
    String country;

    public MovieDetail() {
    }

    public MovieDetail(long id, boolean isFavourite, String cast, String director, String genre, String imdbId, String movieImage, String plot, String rating, String releasedate, String description, String country) {
        this.id = id;
        this.isFavourite = isFavourite;
        this.cast = cast;
        this.director = director;
        this.genre = genre;
        this.imdbId = imdbId;
        this.movieImage = movieImage;
        this.plot = plot;
        this.rating = rating;
        this.releasedate = releasedate;
        this.description = description;
        this.country = country;
    }

    public long getId() {
        return id;
    }
}
