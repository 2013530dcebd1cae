/*
 * Describes the IptvChannelListGroup entity to ObjectBox: names, entity id, two properties, the id
 * getter, the cursor factory and the to-many relation to IptvChannel. Unlike the favorites' to-one
 * link, this relation uses no property on the group; its links are kept under the relation id
 * given in the static block.
 */
package com.dornetro.goldenplayer.ui.iptv.data;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;

/**
 * Properties for entity "IptvChannelListGroup". Can be used for QueryBuilder and for referencing DB names.
 */
public final class IptvChannelListGroup_ implements EntityInfo<IptvChannelListGroup> {

    /**
     * Set in the static block once __INSTANCE and IptvChannel_.__INSTANCE exist.
     */
    public static final RelationInfo<IptvChannelListGroup, IptvChannel> channelList;

    public static final String __DB_NAME = "IptvChannelListGroup";

    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "IptvChannelListGroup";

    public static final Class<IptvChannelListGroup> __ENTITY_CLASS = IptvChannelListGroup.class;

    public static final CursorFactory<IptvChannelListGroup> __CURSOR_FACTORY = new IptvChannelListGroupCursor.Factory();

    static final IptvChannelListGroupIdGetter __ID_GETTER = new IptvChannelListGroupIdGetter();

    /**
     * Created before the Property constants that pass it as their entity.
     */
    public final static IptvChannelListGroup_ __INSTANCE = new IptvChannelListGroup_();

    /**
     * id is ordinal 0 and property id 1, marked as the id property; groupTitle follows as ordinal
     * 1, id 2.
     */
    public final static Property<IptvChannelListGroup> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<IptvChannelListGroup> groupTitle = new Property<>(__INSTANCE, 1, 2, String.class, "groupTitle");

    @SuppressWarnings("unchecked")
    public final static Property<IptvChannelListGroup>[] __ALL_PROPERTIES = new Property[]{
            id,
            groupTitle
    };

    public final static Property<IptvChannelListGroup> __ID_PROPERTY = id;


    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<IptvChannelListGroup> getEntityClass() {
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
    public Property<IptvChannelListGroup>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<IptvChannelListGroup> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<IptvChannelListGroup> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<IptvChannelListGroup> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Returns the public id field, 0 for a group not yet put.
     */
    static final class IptvChannelListGroupIdGetter implements IdGetter<IptvChannelListGroup> {
        @Override
        public long getId(IptvChannelListGroup object) {
            return object.id;
        }
    }

    static {
        EntityInfo<IptvChannel> target_channelList = IptvChannel_.__INSTANCE;
        // The getter returns each entity's own ToMany so the cursor can apply its changes; the
        // final 1 is the relation's id in the model.
        channelList = new RelationInfo<>(__INSTANCE, target_channelList,
                new ToManyGetter<IptvChannelListGroup, IptvChannel>() {
                    @Override
                    public List<IptvChannel> getToMany(IptvChannelListGroup entity) {
                        return entity.channelList;
                    }
                }
                ,1
        );
    }

}
