/*
 * Writes Serie entities to the ObjectBox store. The nested Factory creates a cursor for each
 * transaction handle, and put spreads the thirteen nullable fields and the favourite flag over
 * three collect calls. Property ids come from Serie_ once, when the class loads.
 */
package com.belvotra.xtreamclient.entities.serie;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for a "Serie": writes its properties in 3 native collect calls; a null value is skipped.
 */
public final class SerieCursor extends Cursor<Serie> {
    static final class Factory implements CursorFactory<Serie> {
        @Override
        public Cursor<Serie> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SerieCursor(tx, cursor, boxStore);
        }
    }

    private static final Serie_.SerieIdGetter ID_GETTER = Serie_.__ID_GETTER;

    private final static int __ID_isFavourite = Serie_.isFavourite.id;
    private final static int __ID_cast = Serie_.cast.id;
    private final static int __ID_categoryId = Serie_.categoryId.id;
    private final static int __ID_cover = Serie_.cover.id;
    private final static int __ID_director = Serie_.director.id;
    private final static int __ID_genre = Serie_.genre.id;
    private final static int __ID_lastModified = Serie_.lastModified.id;
    private final static int __ID_name = Serie_.name.id;
    private final static int __ID_num = Serie_.num.id;
    private final static int __ID_plot = Serie_.plot.id;
    private final static int __ID_rating = Serie_.rating.id;
    private final static int __ID_releaseDate = Serie_.releaseDate.id;
    private final static int __ID_seriesId = Serie_.seriesId.id;
    private final static int __ID_youtubeTrailer = Serie_.youtubeTrailer.id;

    public SerieCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Serie_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Serie entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Serie entity) {
        String cast = entity.cast;
        // Each __idN holds the property id, or 0 for a null value. The calls below do not use them
        // in numeric order: for example, __id8 and __id12 go with the two integers in the last
        // call.
        int __id1 = cast != null ? __ID_cast : 0;
        String categoryId = entity.categoryId;
        int __id2 = categoryId != null ? __ID_categoryId : 0;
        String cover = entity.cover;
        int __id3 = cover != null ? __ID_cover : 0;
        String director = entity.director;
        int __id4 = director != null ? __ID_director : 0;
        String genre = entity.genre;
        int __id5 = genre != null ? __ID_genre : 0;
        String lastModified = entity.lastModified;
        int __id6 = lastModified != null ? __ID_lastModified : 0;
        String name = entity.name;
        int __id7 = name != null ? __ID_name : 0;
        Integer num = entity.num;
        // num is unboxed only when __id8 is not 0. The last call passes 0 otherwise, so a null num
        // never triggers unboxing.
        int __id8 = num != null ? __ID_num : 0;
        String plot = entity.plot;
        int __id9 = plot != null ? __ID_plot : 0;
        String rating = entity.rating;
        int __id10 = rating != null ? __ID_rating : 0;
        String releaseDate = entity.releaseDate;
        int __id11 = releaseDate != null ? __ID_releaseDate : 0;
        Integer seriesId = entity.seriesId;
        int __id12 = seriesId != null ? __ID_seriesId : 0;
        String youtubeTrailer = entity.youtubeTrailer;
        int __id13 = youtubeTrailer != null ? __ID_youtubeTrailer : 0;
        // This call opens the write with PUT_FLAG_FIRST. Each collect400000 call takes four string
        // slots, so the eight leading strings need two such calls.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, cast, __id2, categoryId, __id3, cover, __id4, director);
        // Flag 0 marks a middle call. It skips __id8 because num is an integer, which goes into
        // the last call.
        collect400000(cursor, 0, 0,
                __id5, genre, __id6, lastModified, __id7, name, __id9, plot);
        // This call ends the write with PUT_FLAG_COMPLETE and entity.id. It carries the last three
        // strings, isFavourite as 1 or 0, and both integers, padding unused slots with 0, and
        // returns the stored id.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id10, rating, __id11, releaseDate, __id13, youtubeTrailer, 0, null,
                0, 0, 0, 0, 0, 0,
                __ID_isFavourite, entity.isFavourite ? 1 : 0, __id8, __id8 != 0 ? num : 0, __id12, __id12 != 0 ? seriesId : 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
