/*
 * Describes the Serie entity to ObjectBox: its name, its numeric entity id, one Property per
 * stored field, the id property, the cursor factory and the id getter. The static Property fields
 * also serve as query keys, in the way Repo uses the matching class for live streams. The
 * EntityInfo methods return these same static objects. One shared instance is built during class
 * initialization, and every Property points back to it.
 */
package com.belvotra.xtreamclient.entities.serie;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Serie_ implements EntityInfo<Serie> {

    public static final String __DB_NAME = "Serie";
    public static final int __ENTITY_ID = 10;
    public static final String __ENTITY_NAME = "Serie";
    public static final Class<Serie> __ENTITY_CLASS = Serie.class;

    // Leave INSTANCE first here!
    public static final Serie_ __INSTANCE = new Serie_();

    /**
     * The arguments are the owning EntityInfo, the position in __ALL_PROPERTIES, the property id
     * in the model, the Java type and the field name; for id they also include the isId flag and a
     * database name. Static fields initialize from top to bottom, so __INSTANCE must already exist
     * here or every Property would capture null.
     */
    public static final Property<Serie> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Serie> isFavourite = new Property<>(__INSTANCE, 1, 2, boolean.class, "isFavourite");
    public static final Property<Serie> cast = new Property<>(__INSTANCE, 2, 3, String.class, "cast");
    public static final Property<Serie> categoryId = new Property<>(__INSTANCE, 3, 4, String.class, "categoryId");
    public static final Property<Serie> cover = new Property<>(__INSTANCE, 4, 5, String.class, "cover");
    public static final Property<Serie> director = new Property<>(__INSTANCE, 5, 6, String.class, "director");
    public static final Property<Serie> genre = new Property<>(__INSTANCE, 6, 7, String.class, "genre");
    public static final Property<Serie> lastModified = new Property<>(__INSTANCE, 7, 8, String.class, "lastModified");
    public static final Property<Serie> name = new Property<>(__INSTANCE, 8, 9, String.class, "name");
    /**
     * num and seriesId are declared with the boxed Integer class, while id and isFavourite use
     * primitive classes.
     */
    public static final Property<Serie> num = new Property<>(__INSTANCE, 9, 10, Integer.class, "num");
    public static final Property<Serie> plot = new Property<>(__INSTANCE, 10, 11, String.class, "plot");
    public static final Property<Serie> rating = new Property<>(__INSTANCE, 11, 12, String.class, "rating");
    public static final Property<Serie> releaseDate = new Property<>(__INSTANCE, 12, 13, String.class, "releaseDate");
    public static final Property<Serie> seriesId = new Property<>(__INSTANCE, 13, 14, Integer.class, "seriesId");
    public static final Property<Serie> youtubeTrailer = new Property<>(__INSTANCE, 14, 15, String.class, "youtubeTrailer");

    /**
     * The order matches the ordinals passed above, 0 through 14. getAllProperties returns this
     * same array object, so anything written into it changes what every caller sees.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Serie>[] __ALL_PROPERTIES = new Property[]{
            id,
            isFavourite,
            cast,
            categoryId,
            cover,
            director,
            genre,
            lastModified,
            name,
            num,
            plot,
            rating,
            releaseDate,
            seriesId,
            youtubeTrailer
    };

    public static final Property<Serie> __ID_PROPERTY = id;

    public static final CursorFactory<Serie> __CURSOR_FACTORY = new SerieCursor.Factory();
    static final SerieIdGetter __ID_GETTER = new SerieIdGetter();

    public String getEntityName() {
        return "Serie";
    }

    public Class<Serie> getEntityClass() {
        return Serie.class;
    }

    public String getDbName() {
        return "Serie";
    }

    public Property<Serie>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<Serie> getIdProperty() {
        return __ID_PROPERTY;
    }

    public IdGetter<Serie> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<Serie> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public int getEntityId() {
        return 10;
    }

    /**
     * Reads the id directly from the entity. Under ObjectBox convention that id stays 0 until a
     * put assigns one.
     */
    static final class SerieIdGetter implements IdGetter<Serie> {
        public long getId(Serie object) {
            return object.getId();
        }
    }
}
