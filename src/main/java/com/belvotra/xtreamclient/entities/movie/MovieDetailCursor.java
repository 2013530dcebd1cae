/*
 * Writes a MovieDetail into the store through a native cursor and returns its id. The Factory lets
 * MovieDetail_ hand out cursors bound to a transaction. put reads the fields, turns each null
 * string into a skipped slot, and sends the values in three ordered calls. The last call completes
 * the object and yields its id, which is copied back into the entity.
 */
package com.belvotra.xtreamclient.entities.movie;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for a "MovieDetail": writes its properties in 3 native collect calls; a null value is skipped.
 */
public final class MovieDetailCursor extends Cursor<MovieDetail> {
    static final class Factory implements CursorFactory<MovieDetail> {
        @Override
        public Cursor<MovieDetail> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MovieDetailCursor(tx, cursor, boxStore);
        }
    }

    private static final MovieDetail_.MovieDetailIdGetter ID_GETTER = MovieDetail_.__ID_GETTER;

    /**
     * Property ids read from MovieDetail_ when the class initialises; put passes each one beside
     * its value so the store knows which column it fills.
     */
    private final static int __ID_isFavourite = MovieDetail_.isFavourite.id;
    private final static int __ID_cast = MovieDetail_.cast.id;
    private final static int __ID_director = MovieDetail_.director.id;
    private final static int __ID_genre = MovieDetail_.genre.id;
    private final static int __ID_imdbId = MovieDetail_.imdbId.id;
    private final static int __ID_movieImage = MovieDetail_.movieImage.id;
    private final static int __ID_plot = MovieDetail_.plot.id;
    private final static int __ID_rating = MovieDetail_.rating.id;
    private final static int __ID_releasedate = MovieDetail_.releasedate.id;
    private final static int __ID_description = MovieDetail_.description.id;
    private final static int __ID_country = MovieDetail_.country.id;

    public MovieDetailCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MovieDetail_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(MovieDetail entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(MovieDetail entity) {
        String cast = entity.cast;
        // An id of 0 marks the slot as empty, so a null cast is not written; the same pattern
        // repeats for every string below.
        int __id1 = cast != null ? __ID_cast : 0;
        String director = entity.director;
        int __id2 = director != null ? __ID_director : 0;
        String genre = entity.genre;
        int __id3 = genre != null ? __ID_genre : 0;
        String imdbId = entity.imdbId;
        int __id4 = imdbId != null ? __ID_imdbId : 0;
        String movieImage = entity.movieImage;
        int __id5 = movieImage != null ? __ID_movieImage : 0;
        String plot = entity.plot;
        int __id6 = plot != null ? __ID_plot : 0;
        String rating = entity.rating;
        int __id7 = rating != null ? __ID_rating : 0;
        String releasedate = entity.releasedate;
        int __id8 = releasedate != null ? __ID_releasedate : 0;
        String description = entity.description;
        int __id9 = description != null ? __ID_description : 0;
        String country = entity.country;
        int __id10 = country != null ? __ID_country : 0;
        // PUT_FLAG_FIRST opens the put with key 0, and the middle call only adds values; only the
        // final call passes entity.id and PUT_FLAG_COMPLETE and returns the id, so the calls must
        // stay in this order.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, cast, __id2, director, __id3, genre, __id4, imdbId);
        collect400000(cursor, 0, 0,
                __id5, movieImage, __id6, plot, __id7, rating, __id8, releasedate);
        // The ten strings fill four, four and two string slots. The boolean goes into an int slot
        // as 1 or 0, and every slot with id 0 and value 0 or null is unused.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id9, description, __id10, country, 0, null, 0, null,
                0, 0, 0, 0, 0, 0,
                __ID_isFavourite, entity.isFavourite ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Without this, putting the same object again would pass its old id, 0 for a new one, and
        // the store would add another row instead of updating it.
        entity.id = __assignedId;
        return __assignedId;
    }
}
