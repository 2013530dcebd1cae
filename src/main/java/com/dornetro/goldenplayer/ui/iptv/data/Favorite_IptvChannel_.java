/*
 * Describes the Favorite_IptvChannel entity to ObjectBox: its names, entity id, the nine
 * properties with ordinals and ids, the id getter, the cursor factory and the to-one relation to
 * IptvChannel. The cursor reads its property ids from here, and queries can use the Property
 * constants. The static block runs after the field initializers, so the relation is built from an
 * already created __INSTANCE and iptvChannelId.
 */
package com.dornetro.goldenplayer.ui.iptv.data;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Properties for entity "Favorite_IptvChannel". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Favorite_IptvChannel_ implements EntityInfo<Favorite_IptvChannel> {

    /**
     * Assigned only in the static block at the end, because it needs iptvChannelId and
     * IptvChannel_.__INSTANCE.
     */
    public static final RelationInfo<Favorite_IptvChannel, IptvChannel> iptvChannel;

    public static final String __DB_NAME = "Favorite_IptvChannel";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "Favorite_IptvChannel";

    public static final Class<Favorite_IptvChannel> __ENTITY_CLASS = Favorite_IptvChannel.class;

    /**
     * Hands out a Favorite_IptvChannelCursor for each transaction the box opens.
     */
    public static final CursorFactory<Favorite_IptvChannel> __CURSOR_FACTORY = new Favorite_IptvChannelCursor.Factory();

    static final Favorite_IptvChannelIdGetter __ID_GETTER = new Favorite_IptvChannelIdGetter();

    /**
     * Must be created before the Property constants below, which all pass it as their entity;
     * declared later, they would receive null.
     */
    public final static Favorite_IptvChannel_ __INSTANCE = new Favorite_IptvChannel_();

    /**
     * Arguments are entity info, ordinal, property id, type and name; true with "id" marks this as
     * the id property.
     */
    public final static Property<Favorite_IptvChannel> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<Favorite_IptvChannel> duration = new Property<>(__INSTANCE, 1, 2, String.class, "duration");

    public final static Property<Favorite_IptvChannel> tvgId = new Property<>(__INSTANCE, 2, 3, String.class, "tvgId");

    public final static Property<Favorite_IptvChannel> tvgName = new Property<>(__INSTANCE, 3, 4, String.class, "tvgName");

    public final static Property<Favorite_IptvChannel> tvgLogoUrl = new Property<>(__INSTANCE, 4, 5, String.class, "tvgLogoUrl");

    public final static Property<Favorite_IptvChannel> groupTitle = new Property<>(__INSTANCE, 5, 6, String.class, "groupTitle");

    public final static Property<Favorite_IptvChannel> title = new Property<>(__INSTANCE, 6, 7, String.class, "title");

    public final static Property<Favorite_IptvChannel> url = new Property<>(__INSTANCE, 7, 8, String.class, "url");

    /**
     * Holds the linked channel's id; Favorite_IptvChannel has no field of this name, and the
     * cursor fills it from the ToOne's target id.
     */
    public final static Property<Favorite_IptvChannel> iptvChannelId = new Property<>(__INSTANCE, 8, 9, long.class, "iptvChannelId", true);

    /**
     * Order follows the ordinals 0 to 8.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Favorite_IptvChannel>[] __ALL_PROPERTIES = new Property[]{
            id,
            duration,
            tvgId,
            tvgName,
            tvgLogoUrl,
            groupTitle,
            title,
            url,
            iptvChannelId
    };

    public final static Property<Favorite_IptvChannel> __ID_PROPERTY = id;


    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Favorite_IptvChannel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Favorite_IptvChannel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Favorite_IptvChannel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Favorite_IptvChannel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Favorite_IptvChannel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the public id field directly, so an unsaved favorite reports 0.
     */
    static final class Favorite_IptvChannelIdGetter implements IdGetter<Favorite_IptvChannel> {
        @Override
        public long getId(Favorite_IptvChannel object) {
            return object.id;
        }
    }

    static {
        // Joins source info, target info and the iptvChannelId property, and the getter hands the
        // relation each entity's own ToOne.
        EntityInfo<IptvChannel> target_iptvChannel = IptvChannel_.__INSTANCE;
        iptvChannel = new RelationInfo<>(__INSTANCE, target_iptvChannel, iptvChannelId,
                new ToOneGetter<Favorite_IptvChannel, IptvChannel>() {
                    @Override
                    public ToOne<IptvChannel> getToOne(Favorite_IptvChannel entity) {
                        return entity.iptvChannel;
                    }
                });
    }

}
