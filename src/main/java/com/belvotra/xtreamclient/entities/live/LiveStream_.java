/*
 * Describes LiveStream to ObjectBox: the entity id, the fourteen properties, and the id getter and
 * cursor factory it needs. All values are static constants that the interface methods just return,
 * so the singleton __INSTANCE and the static fields describe the same schema. LiveStreamCursor
 * takes its property ids and id getter from here, so its static fields depend on this class being
 * initialised first.
 */
package com.belvotra.xtreamclient.entities.live;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Schema metadata that ObjectBox uses to map LiveStream to its store. The names and numeric ids must
 * stay in step with MyObjectBox.
 */
public final class LiveStream_ implements EntityInfo<LiveStream> {

    public static final String __DB_NAME = "LiveStream";
    public static final int __ENTITY_ID = 4;
    public static final String __ENTITY_NAME = "LiveStream";
    public static final Class<LiveStream> __ENTITY_CLASS = LiveStream.class;

    // Leave INSTANCE first here!
    public static final LiveStream_ __INSTANCE = new LiveStream_();

    /**
     * Static fields initialise top to bottom, so __INSTANCE is already set when it is passed here.
     * The arguments are the entity info, the ordinal, the property id, the Java type and the name.
     * For id, the true flag and dbName "id" mark it as the id property. Each property id is its
     * ordinal plus one.
     */
    public static final Property<LiveStream> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<LiveStream> added = new Property<>(__INSTANCE, 1, 2, String.class, "added");
    public static final Property<LiveStream> categoryId = new Property<>(__INSTANCE, 2, 3, String.class, "categoryId");
    public static final Property<LiveStream> customSid = new Property<>(__INSTANCE, 3, 4, String.class, "customSid");
    public static final Property<LiveStream> directSource = new Property<>(__INSTANCE, 4, 5, String.class, "directSource");
    public static final Property<LiveStream> epgChannelId = new Property<>(__INSTANCE, 5, 6, String.class, "epgChannelId");
    public static final Property<LiveStream> name = new Property<>(__INSTANCE, 6, 7, String.class, "name");
    public static final Property<LiveStream> num = new Property<>(__INSTANCE, 7, 8, String.class, "num");
    public static final Property<LiveStream> streamIcon = new Property<>(__INSTANCE, 8, 9, String.class, "streamIcon");
    public static final Property<LiveStream> streamId = new Property<>(__INSTANCE, 9, 10, String.class, "streamId");
    public static final Property<LiveStream> streamType = new Property<>(__INSTANCE, 10, 11, String.class, "streamType");
    public static final Property<LiveStream> tvArchive = new Property<>(__INSTANCE, 11, 12, String.class, "tvArchive");
    public static final Property<LiveStream> tvArchiveDuration = new Property<>(__INSTANCE, 12, 13, String.class, "tvArchiveDuration");
    public static final Property<LiveStream> isFavourite = new Property<>(__INSTANCE, 13, 14, boolean.class, "isFavourite");

    /**
     * Listed in ordinal order, so index i holds the property whose ordinal is i; for example,
     * index 13 is isFavourite.
     */
    @SuppressWarnings("unchecked")
    public static final Property<LiveStream>[] __ALL_PROPERTIES = new Property[]{
            id,
            added,
            categoryId,
            customSid,
            directSource,
            epgChannelId,
            name,
            num,
            streamIcon,
            streamId,
            streamType,
            tvArchive,
            tvArchiveDuration,
            isFavourite
    };

    public static final Property<LiveStream> __ID_PROPERTY = id;

    /**
     * LiveStreamCursor.Factory is package-private, so code outside this package reaches it through
     * this field or getCursorFactory.
     */
    public static final CursorFactory<LiveStream> __CURSOR_FACTORY = new LiveStreamCursor.Factory();
    static final LiveStreamIdGetter __ID_GETTER = new LiveStreamIdGetter();

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public Class<LiveStream> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public Property<LiveStream>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<LiveStream> getIdProperty() {
        return __ID_PROPERTY;
    }

    public IdGetter<LiveStream> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<LiveStream> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id through LiveStream.getId, which LiveStreamCursor.getId also relies on.
     */
    static final class LiveStreamIdGetter implements IdGetter<LiveStream> {
        public long getId(LiveStream object) {
            return object.getId();
        }
    }
}
