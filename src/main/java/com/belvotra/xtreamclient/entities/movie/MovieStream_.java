/*
 * Describes the MovieStream store schema to ObjectBox, including the to-one link to MovieDetail.
 * Properties carry ordinals 0 to 14 and property ids 1 to 15 in __ALL_PROPERTIES order, and
 * movieDetailId stores the linked detail's id. The movieDetail RelationInfo ties that column to
 * MovieDetail_ and to a getter for each entity's ToOne. MovieStream's field initializer and
 * MovieStreamCursor both use it.
 */
package com.belvotra.xtreamclient.entities.movie;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Schema metadata that ObjectBox uses to map MovieStream to its store. The names and numeric ids must
 * stay in step with MyObjectBox.
 */
public final class MovieStream_ implements EntityInfo<MovieStream> {

    public static final String __DB_NAME = "MovieStream";
    /**
     * Numeric entity id the store uses for this type; MovieDetail_ uses 6 and Episode_ uses 3.
     */
    public static final int __ENTITY_ID = 7;
    public static final String __ENTITY_NAME = "MovieStream";
    public static final Class<MovieStream> __ENTITY_CLASS = MovieStream.class;

    // Leave INSTANCE first here!
    public static final MovieStream_ __INSTANCE = new MovieStream_();

    /**
     * The arguments are ordinal, property id, Java type and name; true and "id" mark the id
     * property and its store name. These constructors run in declaration order after __INSTANCE,
     * so each one captures a non-null instance.
     */
    public static final Property<MovieStream> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<MovieStream> isFavourite = new Property<>(__INSTANCE, 1, 2, boolean.class, "isFavourite");
    public static final Property<MovieStream> added = new Property<>(__INSTANCE, 2, 3, String.class, "added");
    public static final Property<MovieStream> categoryId = new Property<>(__INSTANCE, 3, 4, String.class, "categoryId");
    public static final Property<MovieStream> containerExtension = new Property<>(__INSTANCE, 4, 5, String.class, "containerExtension");
    public static final Property<MovieStream> customSid = new Property<>(__INSTANCE, 5, 6, String.class, "customSid");
    public static final Property<MovieStream> directSource = new Property<>(__INSTANCE, 6, 7, String.class, "directSource");
    public static final Property<MovieStream> name = new Property<>(__INSTANCE, 7, 8, String.class, "name");
    public static final Property<MovieStream> num = new Property<>(__INSTANCE, 8, 9, String.class, "num");
    public static final Property<MovieStream> seriesNo = new Property<>(__INSTANCE, 9, 10, String.class, "seriesNo");
    public static final Property<MovieStream> streamIcon = new Property<>(__INSTANCE, 10, 11, String.class, "streamIcon");
    public static final Property<MovieStream> streamId = new Property<>(__INSTANCE, 11, 12, String.class, "streamId");
    public static final Property<MovieStream> streamType = new Property<>(__INSTANCE, 12, 13, String.class, "streamType");
    /**
     * A plain long column, written by MovieStreamCursor through a long slot, so 0 is stored rather
     * than skipped.
     */
    public static final Property<MovieStream> collectionId = new Property<>(__INSTANCE, 13, 14, long.class, "collectionId");
    /**
     * Has no matching field in MovieStream; MovieStreamCursor fills it from
     * movieDetail.getTargetId(), and the relation below uses it as the link column.
     */
    public static final Property<MovieStream> movieDetailId = new Property<>(__INSTANCE, 14, 15, long.class, "movieDetailId", true);

    /**
     * The order must match each Property's ordinal, with movieDetailId last at index 14.
     */
    @SuppressWarnings("unchecked")
    public static final Property<MovieStream>[] __ALL_PROPERTIES = new Property[]{
            id,
            isFavourite,
            added,
            categoryId,
            containerExtension,
            customSid,
            directSource,
            name,
            num,
            seriesNo,
            streamIcon,
            streamId,
            streamType,
            collectionId,
            movieDetailId
    };

    public static final Property<MovieStream> __ID_PROPERTY = id;

    public static final CursorFactory<MovieStream> __CURSOR_FACTORY = new MovieStreamCursor.Factory();
    /**
     * Package-private so MovieStreamCursor reuses this same instance for its getId.
     */
    static final MovieStreamIdGetter __ID_GETTER = new MovieStreamIdGetter();

    /**
     * Assigned in the static block at the end, once __INSTANCE and movieDetailId exist.
     */
    public static final RelationInfo<MovieStream, MovieDetail> movieDetail;

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public Class<MovieStream> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public Property<MovieStream>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<MovieStream> getIdProperty() {
        return __ID_PROPERTY;
    }

    public IdGetter<MovieStream> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<MovieStream> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    static final class MovieStreamIdGetter implements IdGetter<MovieStream> {
        public long getId(MovieStream object) {
            return object.getId();
        }
    }

    static {
        // Links MovieStream_ as source and MovieDetail_ as target through movieDetailId. The
        // anonymous ToOneGetter returns the movieDetail field of a given MovieStream, so the
        // library can reach the link on any instance.
        movieDetail = new RelationInfo<>(__INSTANCE, MovieDetail_.__INSTANCE, movieDetailId,
                new ToOneGetter<MovieStream, MovieDetail>() {
                    @Override
                    public ToOne<MovieDetail> getToOne(MovieStream entity) {
                        return entity.movieDetail;
                    }
                });
    }
}
