/*
 * Describes Programme to ObjectBox as entity 8 with six properties, and hands out the cursor
 * factory and id getter used by ProgrammeCursor and the store. The interface methods return the
 * static constants, so __INSTANCE and the static fields describe the same schema.
 */
package com.belvotra.xtreamclient.entities.live.epg;

import com.belvotra.xtreamclient.entities.common.DateTimeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import org.joda.time.DateTime;

/**
 * Schema metadata that ObjectBox uses to map Programme to its store. The names and numeric ids must
 * stay in step with MyObjectBox.
 */
public final class Programme_ implements EntityInfo<Programme> {

    public static final String __DB_NAME = "Programme";
    public static final int __ENTITY_ID = 8;
    public static final String __ENTITY_NAME = "Programme";
    public static final Class<Programme> __ENTITY_CLASS = Programme.class;

    // Leave INSTANCE first here!
    public static final Programme_ __INSTANCE = new Programme_();

    /**
     * Static fields initialise in order, so __INSTANCE is set before it is passed here. The
     * arguments are the ordinal, the property id (ordinal plus one), the type and the name; true
     * marks id as the id property.
     */
    public static final Property<Programme> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Programme> channelId = new Property<>(__INSTANCE, 1, 2, String.class, "channelId");
    public static final Property<Programme> title = new Property<>(__INSTANCE, 2, 3, String.class, "title");
    public static final Property<Programme> description = new Property<>(__INSTANCE, 3, 4, String.class, "description");
    /**
     * Stored as Long. The last two arguments name DateTimeConverter and the entity-side DateTime
     * type, and ProgrammeCursor uses that converter when it puts.
     */
    public static final Property<Programme> startDate = new Property<>(__INSTANCE, 4, 5, Long.class, "startDate", false, "startDate", DateTimeConverter.class, DateTime.class);
    public static final Property<Programme> endDate = new Property<>(__INSTANCE, 5, 6, Long.class, "endDate", false, "endDate", DateTimeConverter.class, DateTime.class);

    /**
     * In ordinal order, so index i holds the property with ordinal i.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Programme>[] __ALL_PROPERTIES = new Property[]{
            id,
            channelId,
            title,
            description,
            startDate,
            endDate
    };

    public static final Property<Programme> __ID_PROPERTY = id;

    public static final CursorFactory<Programme> __CURSOR_FACTORY = new ProgrammeCursor.Factory();
    static final ProgrammeIdGetter __ID_GETTER = new ProgrammeIdGetter();

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public Class<Programme> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public Property<Programme>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<Programme> getIdProperty() {
        return __ID_PROPERTY;
    }

    public IdGetter<Programme> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<Programme> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns the id through Programme.getId, both for the store and for ProgrammeCursor.getId.
     */
    static final class ProgrammeIdGetter implements IdGetter<Programme> {
        public long getId(Programme object) {
            return object.getId();
        }
    }
}
