/*
 * Writes Season entities to the ObjectBox store. The nested Factory builds a cursor for a
 * transaction, and put passes every field to two native collect calls on that cursor. Property ids
 * are read from Season_ once, when the class loads, so their values follow the schema defined
 * there.
 */
package com.belvotra.xtreamclient.entities.serie;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for a "Season": writes its properties in 2 native collect calls; a null value is skipped.
 */
public final class SeasonCursor extends Cursor<Season> {
    static final class Factory implements CursorFactory<Season> {
        @Override
        public Cursor<Season> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SeasonCursor(tx, cursor, boxStore);
        }
    }

    private static final Season_.SeasonIdGetter ID_GETTER = Season_.__ID_GETTER;

    private final static int __ID_isFavourite = Season_.isFavourite.id;
    private final static int __ID_airDate = Season_.airDate.id;
    private final static int __ID_episodeCount = Season_.episodeCount.id;
    private final static int __ID_seasonId = Season_.seasonId.id;
    private final static int __ID_overview = Season_.overview.id;
    private final static int __ID_seasonNumber = Season_.seasonNumber.id;
    private final static int __ID_cover = Season_.cover.id;
    private final static int __ID_serieId = Season_.serieId.id;

    public SeasonCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Season_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Season entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Season entity) {
        String airDate = entity.airDate;
        // Each string is paired with its property id, or with 0 when it is null. For example, a
        // season without a cover sends 0 and null in that slot.
        int __id1 = airDate != null ? __ID_airDate : 0;
        String episodeCount = entity.episodeCount;
        int __id2 = episodeCount != null ? __ID_episodeCount : 0;
        String seasonId = entity.seasonId;
        int __id3 = seasonId != null ? __ID_seasonId : 0;
        String overview = entity.overview;
        int __id4 = overview != null ? __ID_overview : 0;
        String seasonNumber = entity.seasonNumber;
        int __id5 = seasonNumber != null ? __ID_seasonNumber : 0;
        String cover = entity.cover;
        int __id6 = cover != null ? __ID_cover : 0;
        // This first call opens the write with PUT_FLAG_FIRST and carries four strings. It passes
        // 0 as the id because the entity id goes with the closing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, airDate, __id2, episodeCount, __id3, seasonId, __id4, overview);
        // The closing call, with PUT_FLAG_COMPLETE, carries the last two strings, isFavourite as 1
        // or 0, and serieId, with unused slots padded with 0 and null. It returns the stored id,
        // which is newly assigned when entity.id was 0.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id5, seasonNumber, __id6, cover, 0, null, 0, null,
                0, 0, 0, 0, 0, 0,
                __ID_isFavourite, entity.isFavourite ? 1 : 0, __ID_serieId, entity.serieId, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
