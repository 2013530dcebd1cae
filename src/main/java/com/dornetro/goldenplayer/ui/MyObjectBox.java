/*
 * Describes the on-disk schema of five ObjectBox entities and hands it to a store builder.
 * getModel serialises the schema into bytes through a ModelBuilder, with one helper per entity,
 * and builder() wraps those bytes in a BoxStoreBuilder and then registers each entity's generated
 * info class so the store can map objects to the described tables. Every entity, property, index
 * and relation carries a pair of a small local id and a long uid. The same pairs reappear wherever
 * one item refers to another, so they must change together.
 */
package com.dornetro.goldenplayer.ui;

import com.dornetro.goldenplayer.ui.iptv.data.Favorite_IptvChannel_;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannelListGroup_;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel_;
import com.dornetro.goldenplayer.ui.iptv.data.IptvSource_;
import com.dornetro.goldenplayer.ui.link.bean.Link_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
  * A utility class to build an ObjectBox store in Java.
  */
public class MyObjectBox {
    /** Returns a store builder with all entities of the model registered. */
    public static BoxStoreBuilder builder() { 
        // The builder is constructed from the model bytes, so they must exist before any entity is
        // registered; the five entity() calls match the five entities described in getModel.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(Favorite_IptvChannel_.__INSTANCE);
        builder.entity(IptvChannel_.__INSTANCE);
        builder.entity(IptvChannelListGroup_.__INSTANCE);
        builder.entity(IptvSource_.__INSTANCE);
        builder.entity(Link_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Each last*Id call names the highest pair in use: entity 5 with the same uid as Link
        // below, index 1 as declared on iptvChannelId, and relation 1 as declared on channelList.
        modelBuilder.lastEntityId(5, 4351719348531600778L);
        modelBuilder.lastIndexId(1, 6445414428174083632L);
        modelBuilder.lastRelationId(1, 2967263106948697999L);
        buildEntityFavorite_IptvChannel(modelBuilder);
        buildEntityIptvChannel(modelBuilder);
        buildEntityIptvChannelListGroup(modelBuilder);
        buildEntityIptvSource(modelBuilder);
        buildEntityLink(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityFavorite_IptvChannel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Favorite_IptvChannel");
        // The entity's lastPropertyId repeats the pair of its highest property, here 9 for
        // iptvChannelId, so adding a property means raising both.
        entityBuilder.id(1, 4342383172513210286L).lastPropertyId(9, 5933520777554839351L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4853641645643130879L).flags(1);
        entityBuilder.property("duration", 9).id(2, 4458895068719137735L);
        entityBuilder.property("tvgId", 9).id(3, 916747863447796990L);
        entityBuilder.property("tvgName", 9).id(4, 3819248022013933748L);
        entityBuilder.property("tvgLogoUrl", 9).id(5, 4648583320512017678L);
        entityBuilder.property("groupTitle", 9).id(6, 1718101728927683248L);
        entityBuilder.property("title", 9).id(7, 7695237856194464131L);
        entityBuilder.property("url", 9).id(8, 5002994091693174294L);
        // Links a favorite to an IptvChannel through the iptvChannel field and owns index 1, the
        // one counted by lastIndexId.
        entityBuilder.property("iptvChannelId", "IptvChannel", "iptvChannel", 11).id(9, 5933520777554839351L).flags(1544).indexId(1, 6445414428174083632L);
        entityBuilder.entityDone();
    }

    private static void buildEntityIptvChannel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("IptvChannel");
        entityBuilder.id(2, 4722335458752639310L).lastPropertyId(8, 6999221905820079450L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5200017397857896734L).flags(1);
        entityBuilder.property("duration", 9).id(2, 2268138872652553269L);
        entityBuilder.property("tvgId", 9).id(3, 3110943463899418254L);
        entityBuilder.property("tvgName", 9).id(4, 485982076974612840L);
        entityBuilder.property("tvgLogoUrl", 9).id(5, 4956056988868995383L);
        entityBuilder.property("groupTitle", 9).id(6, 7761079545492067900L);
        entityBuilder.property("title", 9).id(7, 7777461070202396755L);
        entityBuilder.property("url", 9).id(8, 6999221905820079450L);
        entityBuilder.entityDone();
    }

    private static void buildEntityIptvChannelListGroup(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("IptvChannelListGroup");
        entityBuilder.id(3, 2198922779377681681L).lastPropertyId(2, 7903472344685354319L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1188578406451452079L).flags(1);
        entityBuilder.property("groupTitle", 9).id(2, 7903472344685354319L);
        // Declares relation 1 from a group to entity 2, whose uid matches the IptvChannel id set
        // in buildEntityIptvChannel, so renumbering that entity must update this line too.
        entityBuilder.relation("channelList", 1, 2967263106948697999L, 2, 4722335458752639310L);
        entityBuilder.entityDone();
    }

    private static void buildEntityIptvSource(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("IptvSource");
        entityBuilder.id(4, 7973160734092096936L).lastPropertyId(6, 7298453773061330225L);
        entityBuilder.property("id", 6).id(1, 6660458670089192433L).flags(1);
        entityBuilder.property("name", 9).id(2, 2642257306127321819L);
        entityBuilder.property("url", 9).id(3, 2888697183735840588L);
        entityBuilder.property("date_create", 10).id(4, 3041760077107094423L);
        entityBuilder.property("isCurrent", 1).id(5, 2423487859231499569L);
        // loginId is property 6 and matches lastPropertyId, so a new property here would take 7.
        entityBuilder.property("loginId", 6).id(6, 7298453773061330225L);
        entityBuilder.entityDone();
    }

    private static void buildEntityLink(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Link");
        entityBuilder.id(5, 4351719348531600778L).lastPropertyId(4, 5607471999184203655L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6589405399184281221L).flags(1);
        entityBuilder.property("title", 9).id(2, 4366124401404461914L);
        entityBuilder.property("description", 9).id(3, 5066110271725493957L);
        // create_date is the highest property, 4, and its uid is the one lastPropertyId names.
        entityBuilder.property("create_date", 10).id(4, 5607471999184203655L);
        entityBuilder.entityDone();
    }

}
