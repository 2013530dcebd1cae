/*
 * Describes the MovieDetail store schema to ObjectBox: the entity name and numeric id, one
 * Property per field, the id property, a cursor factory and an id getter. Each getter returns one
 * of these static constants. MovieDetailCursor reads its property ids from here, so a change of
 * ordinal or id here flows into what put writes. The array order must keep matching the ordinals.
 */
package com.belvotra.xtreamclient.entities.movie;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Schema metadata that ObjectBox uses to map MovieDetail to its store. The names and numeric ids must
 * stay in step with MyObjectBox.
 */
public final class MovieDetail_ implements EntityInfo<MovieDetail> {

    public static final String __DB_NAME = "MovieDetail";
    /**
     * Numeric entity id the store uses for this type; MovieStream_ uses 7 and Episode_ uses 3.
     */
    public static final int __ENTITY_ID = 6;
    public static final String __ENTITY_NAME = "MovieDetail";
    public static final Class<MovieDetail> __ENTITY_CLASS = MovieDetail.class;

    // Leave INSTANCE first here!
    public static final MovieDetail_ __INSTANCE = new MovieDetail_();

    /**
     * The arguments are ordinal, property id, Java type and name; ordinal is the index in
     * __ALL_PROPERTIES and the property id is one higher, so id has ordinal 0 and property id 1.
     * The trailing true and "id" mark this as the id property with its store name. Each Property
     * captures __INSTANCE, which is non-null only because it is declared above and static
     * initializers run top to bottom.
     */
    public static final Property<MovieDetail> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<MovieDetail> isFavourite = new Property<>(__INSTANCE, 1, 2, boolean.class, "isFavourite");
    public static final Property<MovieDetail> cast = new Property<>(__INSTANCE, 2, 3, String.class, "cast");
    public static final Property<MovieDetail> director = new Property<>(__INSTANCE, 3, 4, String.class, "director");
    public static final Property<MovieDetail> genre = new Property<>(__INSTANCE, 4, 5, String.class, "genre");
    public static final Property<MovieDetail> imdbId = new Property<>(__INSTANCE, 5, 6, String.class, "imdbId");
    public static final Property<MovieDetail> movieImage = new Property<>(__INSTANCE, 6, 7, String.class, "movieImage");
    public static final Property<MovieDetail> plot = new Property<>(__INSTANCE, 7, 8, String.class, "plot");
    public static final Property<MovieDetail> rating = new Property<>(__INSTANCE, 8, 9, String.class, "rating");
    public static final Property<MovieDetail> releasedate = new Property<>(__INSTANCE, 9, 10, String.class, "releasedate");
    public static final Property<MovieDetail> description = new Property<>(__INSTANCE, 10, 11, String.class, "description");
    public static final Property<MovieDetail> country = new Property<>(__INSTANCE, 11, 12, String.class, "country");

    /**
     * Listed in ordinal order; the position of each entry must equal the ordinal passed to its
     * Property, for example country at index 11.
     */
    @SuppressWarnings("unchecked")
    public static final Property<MovieDetail>[] __ALL_PROPERTIES = new Property[]{
            id,
            isFavourite,
            cast,
            director,
            genre,
            imdbId,
            movieImage,
            plot,
            rating,
            releasedate,
            description,
            country
    };

    public static final Property<MovieDetail> __ID_PROPERTY = id;

    public static final CursorFactory<MovieDetail> __CURSOR_FACTORY = new MovieDetailCursor.Factory();
    /**
     * Package-private so MovieDetailCursor reuses this same instance for its getId.
     */
    static final MovieDetailIdGetter __ID_GETTER = new MovieDetailIdGetter();

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public Class<MovieDetail> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public Property<MovieDetail>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<MovieDetail> getIdProperty() {
        return __ID_PROPERTY;
    }

    public IdGetter<MovieDetail> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<MovieDetail> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id through MovieDetail.getId; MovieDetailCursor.getId delegates here.
     */
    static final class MovieDetailIdGetter implements IdGetter<MovieDetail> {
        public long getId(MovieDetail object) {
            return object.getId();
        }
    }
}
