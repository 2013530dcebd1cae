/*
 * Describes the Episode store schema to ObjectBox: the entity name and id, nineteen Property
 * constants, the id property, a cursor factory and an id getter. Each getter returns one of these
 * static constants. EpisodeCursor reads its property ids from here, so a change of ordinal or id
 * here flows into what put writes. The array order must keep matching the ordinals.
 */
package com.belvotra.xtreamclient.entities.serie;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Schema metadata that ObjectBox uses to map Episode to its store. The names and numeric ids must
 * stay in step with MyObjectBox.
 */
public final class Episode_ implements EntityInfo<Episode> {

    public static final String __DB_NAME = "Episode";
    /**
     * Entity id 3; MovieDetail_ uses 6 and MovieStream_ uses 7.
     */
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "Episode";
    public static final Class<Episode> __ENTITY_CLASS = Episode.class;

    // Leave INSTANCE first here!
    public static final Episode_ __INSTANCE = new Episode_();

    /**
     * The arguments are ordinal, property id, Java type and name, with each id one above its
     * ordinal: id is ordinal 0 and property id 1, rating is ordinal 18 and id 19. The trailing
     * true and "id" mark the id property and its store name.
     */
    public static final Property<Episode> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Episode> isFavourite = new Property<>(__INSTANCE, 1, 2, boolean.class, "isFavourite");
    public static final Property<Episode> episodeId = new Property<>(__INSTANCE, 2, 3, String.class, "episodeId");
    public static final Property<Episode> episodeNum = new Property<>(__INSTANCE, 3, 4, String.class, "episodeNum");
    public static final Property<Episode> title = new Property<>(__INSTANCE, 4, 5, String.class, "title");
    public static final Property<Episode> containerExtension = new Property<>(__INSTANCE, 5, 6, String.class, "containerExtension");
    public static final Property<Episode> customSid = new Property<>(__INSTANCE, 6, 7, String.class, "customSid");
    public static final Property<Episode> season = new Property<>(__INSTANCE, 7, 8, String.class, "season");
    /**
     * The one int column; EpisodeCursor writes it through an int slot rather than a string one.
     */
    public static final Property<Episode> seasonId = new Property<>(__INSTANCE, 8, 9, int.class, "seasonId");
    public static final Property<Episode> directSource = new Property<>(__INSTANCE, 9, 10, String.class, "directSource");
    public static final Property<Episode> added = new Property<>(__INSTANCE, 10, 11, String.class, "added");
    public static final Property<Episode> tmdbId = new Property<>(__INSTANCE, 11, 12, String.class, "tmdbId");
    public static final Property<Episode> releasedate = new Property<>(__INSTANCE, 12, 13, String.class, "releasedate");
    public static final Property<Episode> plot = new Property<>(__INSTANCE, 13, 14, String.class, "plot");
    public static final Property<Episode> durationSecs = new Property<>(__INSTANCE, 14, 15, String.class, "durationSecs");
    public static final Property<Episode> duration = new Property<>(__INSTANCE, 15, 16, String.class, "duration");
    public static final Property<Episode> movieImage = new Property<>(__INSTANCE, 16, 17, String.class, "movieImage");
    public static final Property<Episode> bitrate = new Property<>(__INSTANCE, 17, 18, String.class, "bitrate");
    public static final Property<Episode> rating = new Property<>(__INSTANCE, 18, 19, String.class, "rating");

    /**
     * The position in this array must equal each Property's ordinal, for example seasonId at index
     * 8.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Episode>[] __ALL_PROPERTIES = new Property[]{
            id,
            isFavourite,
            episodeId,
            episodeNum,
            title,
            containerExtension,
            customSid,
            season,
            seasonId,
            directSource,
            added,
            tmdbId,
            releasedate,
            plot,
            durationSecs,
            duration,
            movieImage,
            bitrate,
            rating
    };

    public static final Property<Episode> __ID_PROPERTY = id;

    /**
     * The nested Factory wraps a transaction and native cursor handle in an EpisodeCursor, and
     * getCursorFactory hands out this one instance.
     */
    public static final CursorFactory<Episode> __CURSOR_FACTORY = new EpisodeCursor.Factory();
    /**
     * Package-private so EpisodeCursor shares this instance.
     */
    static final EpisodeIdGetter __ID_GETTER = new EpisodeIdGetter();

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public Class<Episode> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public Property<Episode>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<Episode> getIdProperty() {
        return __ID_PROPERTY;
    }

    public IdGetter<Episode> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<Episode> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns Episode.getId, which EpisodeCursor.getId also uses through __ID_GETTER.
     */
    static final class EpisodeIdGetter implements IdGetter<Episode> {
        public long getId(Episode object) {
            return object.getId();
        }
    }
}
