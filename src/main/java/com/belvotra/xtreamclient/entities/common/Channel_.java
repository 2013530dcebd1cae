/*
 * Describes Channel to ObjectBox: its entity id and names, nineteen Property fields, the cursor
 * factory that builds ChannelCursor and the getter that reads an entity's id. MyObjectBox
 * registers __INSTANCE, and ChannelCursor reads its property ids from the Property fields. The
 * entity id 2 and the property ids 1 to 19 are the same as those in
 * MyObjectBox.buildEntityChannel, and each property name matches a field of Channel.
 */
package com.belvotra.xtreamclient.entities.common;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Schema metadata that ObjectBox uses to map Channel to its store. The names and numeric ids must
 * stay in step with MyObjectBox.
 */
public final class Channel_ implements EntityInfo<Channel> {

    public static final String __DB_NAME = "Channel";
    /**
     * Entity id 2 is the second entity MyObjectBox builds; the uid that goes with it is given only
     * there.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "Channel";
    public static final Class<Channel> __ENTITY_CLASS = Channel.class;

    // Leave INSTANCE first here!
    public static final Channel_ __INSTANCE = new Channel_();

    /**
     * The first number is the position in __ALL_PROPERTIES and the second is the property id; for
     * example, typeName sits at position 18 with property id 19, which ChannelCursor passes as
     * __ID_typeName.
     */
    public static final Property<Channel> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * isFavourite is the only boolean property; the cursor writes it as 1 or 0.
     */
    public static final Property<Channel> isFavourite = new Property<>(__INSTANCE, 1, 2, boolean.class, "isFavourite");
    public static final Property<Channel> added = new Property<>(__INSTANCE, 2, 3, String.class, "added");
    public static final Property<Channel> categoryId = new Property<>(__INSTANCE, 3, 4, String.class, "categoryId");
    public static final Property<Channel> categoryName = new Property<>(__INSTANCE, 4, 5, String.class, "categoryName");
    public static final Property<Channel> containerExtension = new Property<>(__INSTANCE, 5, 6, String.class, "containerExtension");
    public static final Property<Channel> customSid = new Property<>(__INSTANCE, 6, 7, String.class, "customSid");
    public static final Property<Channel> directSource = new Property<>(__INSTANCE, 7, 8, String.class, "directSource");
    public static final Property<Channel> epgChannelId = new Property<>(__INSTANCE, 8, 9, String.class, "epgChannelId");
    public static final Property<Channel> live = new Property<>(__INSTANCE, 9, 10, String.class, "live");
    public static final Property<Channel> name = new Property<>(__INSTANCE, 10, 11, String.class, "name");
    public static final Property<Channel> num = new Property<>(__INSTANCE, 11, 12, String.class, "num");
    public static final Property<Channel> seriesNo = new Property<>(__INSTANCE, 12, 13, String.class, "seriesNo");
    public static final Property<Channel> streamIcon = new Property<>(__INSTANCE, 13, 14, String.class, "streamIcon");
    public static final Property<Channel> streamId = new Property<>(__INSTANCE, 14, 15, String.class, "streamId");
    public static final Property<Channel> streamType = new Property<>(__INSTANCE, 15, 16, String.class, "streamType");
    public static final Property<Channel> tvArchive = new Property<>(__INSTANCE, 16, 17, String.class, "tvArchive");
    public static final Property<Channel> tvArchiveDuration = new Property<>(__INSTANCE, 17, 18, String.class, "tvArchiveDuration");
    public static final Property<Channel> typeName = new Property<>(__INSTANCE, 18, 19, String.class, "typeName");

    /**
     * Entries follow the position numbers 0 to 18 given to each Property above, with id at
     * position 0.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Channel>[] __ALL_PROPERTIES = new Property[]{
            id,
            isFavourite,
            added,
            categoryId,
            categoryName,
            containerExtension,
            customSid,
            directSource,
            epgChannelId,
            live,
            name,
            num,
            seriesNo,
            streamIcon,
            streamId,
            streamType,
            tvArchive,
            tvArchiveDuration,
            typeName
    };

    /**
     * id is the only Property built with the id flag set to true, so it serves as the id property.
     */
    public static final Property<Channel> __ID_PROPERTY = id;

    /**
     * The factory builds a ChannelCursor for each transaction that reads or writes Channel
     * objects.
     */
    public static final CursorFactory<Channel> __CURSOR_FACTORY = new ChannelCursor.Factory();
    /**
     * Shared with ChannelCursor, which reads entity ids through it.
     */
    static final ChannelIdGetter __ID_GETTER = new ChannelIdGetter();

    /**
     * Each getter below returns one of the constants above; ObjectBox reaches them through the
     * EntityInfo interface.
     */
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public Class<Channel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public Property<Channel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<Channel> getIdProperty() {
        return __ID_PROPERTY;
    }

    public IdGetter<Channel> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<Channel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id through Channel.getId, the same field that ChannelCursor.put fills with the
     * assigned id.
     */
    static final class ChannelIdGetter implements IdGetter<Channel> {
        public long getId(Channel object) {
            return object.getId();
        }
    }
}
