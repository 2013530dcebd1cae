/*
 * Writes an Episode into the store through a native cursor and returns its id. put reads each of
 * the sixteen strings, replaces the property id of a null one with 0 so that slot is skipped, and
 * sends them four at a time in four calls. A fifth call adds the favourite flag and seasonId and
 * completes the put. The returned id is copied into the entity.
 */
package com.belvotra.xtreamclient.entities.serie;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for a "Episode": writes its properties in 5 native collect calls; a null value is skipped.
 */
public final class EpisodeCursor extends Cursor<Episode> {
    static final class Factory implements CursorFactory<Episode> {
        @Override
        public Cursor<Episode> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new EpisodeCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Same getter instance as Episode_.__ID_GETTER; getId below delegates to it.
     */
    private static final Episode_.EpisodeIdGetter ID_GETTER = Episode_.__ID_GETTER;

    /**
     * Property ids read from Episode_ when the class initialises; put sends each one beside its
     * value.
     */
    private final static int __ID_isFavourite = Episode_.isFavourite.id;
    private final static int __ID_episodeId = Episode_.episodeId.id;
    private final static int __ID_episodeNum = Episode_.episodeNum.id;
    private final static int __ID_title = Episode_.title.id;
    private final static int __ID_containerExtension = Episode_.containerExtension.id;
    private final static int __ID_customSid = Episode_.customSid.id;
    private final static int __ID_season = Episode_.season.id;
    private final static int __ID_seasonId = Episode_.seasonId.id;
    private final static int __ID_directSource = Episode_.directSource.id;
    private final static int __ID_added = Episode_.added.id;
    private final static int __ID_tmdbId = Episode_.tmdbId.id;
    private final static int __ID_releasedate = Episode_.releasedate.id;
    private final static int __ID_plot = Episode_.plot.id;
    private final static int __ID_durationSecs = Episode_.durationSecs.id;
    private final static int __ID_duration = Episode_.duration.id;
    private final static int __ID_movieImage = Episode_.movieImage.id;
    private final static int __ID_bitrate = Episode_.bitrate.id;
    private final static int __ID_rating = Episode_.rating.id;

    public EpisodeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Episode_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Episode entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Episode entity) {
        String episodeId = entity.episodeId;
        // 0 takes the place of the property id when the value is null; a null episodeId, for
        // example, sends 0 and null, so no episodeId value is written.
        int __id1 = episodeId != null ? __ID_episodeId : 0;
        String episodeNum = entity.episodeNum;
        int __id2 = episodeNum != null ? __ID_episodeNum : 0;
        String title = entity.title;
        int __id3 = title != null ? __ID_title : 0;
        String containerExtension = entity.containerExtension;
        int __id4 = containerExtension != null ? __ID_containerExtension : 0;
        String customSid = entity.customSid;
        int __id5 = customSid != null ? __ID_customSid : 0;
        String season = entity.season;
        int __id6 = season != null ? __ID_season : 0;
        String directSource = entity.directSource;
        int __id7 = directSource != null ? __ID_directSource : 0;
        String added = entity.added;
        int __id8 = added != null ? __ID_added : 0;
        String tmdbId = entity.tmdbId;
        int __id9 = tmdbId != null ? __ID_tmdbId : 0;
        String releasedate = entity.releasedate;
        int __id10 = releasedate != null ? __ID_releasedate : 0;
        String plot = entity.plot;
        int __id11 = plot != null ? __ID_plot : 0;
        String durationSecs = entity.durationSecs;
        int __id12 = durationSecs != null ? __ID_durationSecs : 0;
        String duration = entity.duration;
        int __id13 = duration != null ? __ID_duration : 0;
        String movieImage = entity.movieImage;
        int __id14 = movieImage != null ? __ID_movieImage : 0;
        String bitrate = entity.bitrate;
        int __id15 = bitrate != null ? __ID_bitrate : 0;
        String rating = entity.rating;
        int __id16 = rating != null ? __ID_rating : 0;
        // PUT_FLAG_FIRST starts the put with key 0; the following calls pass flag 0 and only add
        // values.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, episodeId, __id2, episodeNum, __id3, title, __id4, containerExtension);
        collect400000(cursor, 0, 0,
                __id5, customSid, __id6, season, __id7, directSource, __id8, added);
        collect400000(cursor, 0, 0,
                __id9, tmdbId, __id10, releasedate, __id11, plot, __id12, durationSecs);
        collect400000(cursor, 0, 0,
                __id13, duration, __id14, movieImage, __id15, bitrate, __id16, rating);
        // Every string slot here is 0 and null, since all sixteen strings went out above. Only the
        // int slots carry data: isFavourite as 1 or 0 and seasonId as given. Passing entity.id
        // with PUT_FLAG_COMPLETE finishes the put and returns the id.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0,
                __ID_isFavourite, entity.isFavourite ? 1 : 0, __ID_seasonId, entity.seasonId, 0, 0, 0, 0, 0, 0);
        // Without this, putting the same Episode again would pass its old id, 0 for a new one, and
        // the store would add another row.
        entity.id = __assignedId;
        return __assignedId;
    }
}
