/*
 * Describes the Season entity to ObjectBox: its name, its entity id, each property with its
 * position and schema id, the id property, and the factory and getter that the store and
 * SeasonCursor use. Everything is static, and each EntityInfo getter returns one of these
 * constants.
 */
package com.belvotra.xtreamclient.entities.serie;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Schema metadata that ObjectBox uses to map Season to its store. The names and numeric ids must
 * stay in step with MyObjectBox.
 */
public final class Season_ implements EntityInfo<Season> {

    public static final String __DB_NAME = "Season";
    public static final int __ENTITY_ID = 9;
    public static final String __ENTITY_NAME = "Season";
    public static final Class<Season> __ENTITY_CLASS = Season.class;

    // Leave INSTANCE first here!
    public static final Season_ __INSTANCE = new Season_();

    /**
     * The arguments are the position in __ALL_PROPERTIES, the schema id that SeasonCursor reads
     * through .id, the Java type and the field name. The extra true marks id as the id property.
     * For example, cover sits at position 7 with schema id 8.
     */
    public static final Property<Season> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Season> isFavourite = new Property<>(__INSTANCE, 1, 2, boolean.class, "isFavourite");
    public static final Property<Season> airDate = new Property<>(__INSTANCE, 2, 3, String.class, "airDate");
    public static final Property<Season> episodeCount = new Property<>(__INSTANCE, 3, 4, String.class, "episodeCount");
    public static final Property<Season> seasonId = new Property<>(__INSTANCE, 4, 5, String.class, "seasonId");
    public static final Property<Season> overview = new Property<>(__INSTANCE, 5, 6, String.class, "overview");
    public static final Property<Season> seasonNumber = new Property<>(__INSTANCE, 6, 7, String.class, "seasonNumber");
    public static final Property<Season> cover = new Property<>(__INSTANCE, 7, 8, String.class, "cover");
    public static final Property<Season> serieId = new Property<>(__INSTANCE, 8, 9, int.class, "serieId");

    /**
     * The array is ordered by position, so each property's index here equals its second
     * constructor argument.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Season>[] __ALL_PROPERTIES = new Property[]{
            id,
            isFavourite,
            airDate,
            episodeCount,
            seasonId,
            overview,
            seasonNumber,
            cover,
            serieId
    };

    public static final Property<Season> __ID_PROPERTY = id;

    /**
     * The Factory builds a new SeasonCursor each time the store asks for a cursor on a
     * transaction.
     */
    public static final CursorFactory<Season> __CURSOR_FACTORY = new SeasonCursor.Factory();
    static final SeasonIdGetter __ID_GETTER = new SeasonIdGetter();

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public Class<Season> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public Property<Season>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<Season> getIdProperty() {
        return __ID_PROPERTY;
    }

    public IdGetter<Season> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<Season> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id through Season.getId, which gives 0 for a Season made with the no-argument
     * constructor and not yet put.
     */
    static final class SeasonIdGetter implements IdGetter<Season> {
        public long getId(Season object) {
            return object.getId();
        }
    }
}
