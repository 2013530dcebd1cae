/*
 * Builds the ObjectBox model for all ten entities and hands it, with each entity's metadata
 * instance, to a BoxStoreBuilder. getModel declares the highest entity, index and relation ids.
 * One build method per entity then adds the entity's id and uid, its highest property id and uid,
 * and each property's name, stored type code, id and uid. The entity ids here must agree with each
 * metadata class's __ENTITY_ID, and the property ids must agree with the Property ids that the
 * cursors pass to the native put. builder is the only public entry, and the caller finishes the
 * store from the builder it returns.
 */
package com.belvotra.xtreamclient.entities.common;

import com.belvotra.xtreamclient.entities.live.LiveStream_;
import com.belvotra.xtreamclient.entities.live.epg.Programme_;
import com.belvotra.xtreamclient.entities.login.Login_;
import com.belvotra.xtreamclient.entities.movie.MovieDetail_;
import com.belvotra.xtreamclient.entities.movie.MovieStream_;
import com.belvotra.xtreamclient.entities.serie.Episode_;
import com.belvotra.xtreamclient.entities.serie.Season_;
import com.belvotra.xtreamclient.entities.serie.Serie_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
  * A utility class to build the Xtream client's ObjectBox store in Java.
  */
public class MyObjectBox {
    /** Returns a store builder with all entities of the model registered. */
    public static BoxStoreBuilder builder() {
        // The model bytes go into the builder first; each entity call after it adds the metadata
        // instance that supplies that entity's properties, id getter and cursor factory.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // The ten entities are added in the same order as their entity ids, 1 to 10, which is also
        // the order of the build methods in getModel.
        builder.entity(Category_.__INSTANCE);
        builder.entity(Channel_.__INSTANCE);
        builder.entity(Episode_.__INSTANCE);
        builder.entity(LiveStream_.__INSTANCE);
        builder.entity(Login_.__INSTANCE);
        builder.entity(MovieDetail_.__INSTANCE);
        builder.entity(MovieStream_.__INSTANCE);
        builder.entity(Programme_.__INSTANCE);
        builder.entity(Season_.__INSTANCE);
        builder.entity(Serie_.__INSTANCE);
        return builder;
    }

    /**
     * Entity ids, property ids and their uids must keep matching the model already stored on the
     * device. Serie keeps the ids of its committed Serie_.
     */
    private static byte[] getModel() {
        // A single ModelBuilder collects the whole model; the three last-id calls and every entity
        // must be added to it before build turns it into bytes.
        ModelBuilder modelBuilder = new ModelBuilder();
        // Entity 10 is Serie and index 1 is MovieStream's movieDetailId index.
        modelBuilder.lastEntityId(10, 5342966942503261987L);
        // This uid must equal the one attached to the movieDetailId index in
        // buildEntityMovieStream, so the two values change together.
        modelBuilder.lastIndexId(1, 8809764537436362987L);
        // No entity here declares a standalone relation, so the highest relation id is 0 with uid
        // 0; MovieStream's link to MovieDetail is declared as a property instead.
        modelBuilder.lastRelationId(0, 0L);
        // Entities are built in id order, and each build method closes its entity with entityDone
        // before the next one starts.
        buildEntityCategory(modelBuilder);
        buildEntityChannel(modelBuilder);
        buildEntityEpisode(modelBuilder);
        buildEntityLiveStream(modelBuilder);
        buildEntityLogin(modelBuilder);
        buildEntityMovieDetail(modelBuilder);
        buildEntityMovieStream(modelBuilder);
        buildEntityProgramme(modelBuilder);
        buildEntitySeason(modelBuilder);
        buildEntitySerie(modelBuilder);
        // build returns the finished model as bytes, which builder passes to the BoxStoreBuilder
        // constructor.
        return modelBuilder.build();
    }

    private static void buildEntityCategory(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Category");
        // The entity id and uid must match Category_.__ENTITY_ID and the model on the device;
        // lastPropertyId repeats the id and uid of the highest property, which here is type with
        // id 6.
        entityBuilder.id(1, 7653280443094221573L).lastPropertyId(6, 6262183213873922059L);
        // Every entity in this model carries flag 1, and every id property below is named id, has
        // property id 1 and flag 1, and uses code 6.
        entityBuilder.flags(1);
        // The second argument is the stored type code, and it agrees with the Java types in
        // Category_: 6 for the long id, 1 for the boolean, 9 for the Strings and 5 for the int
        // parentId.
        entityBuilder.property("id", 6).id(1, 6186425350240961031L).flags(1);
        entityBuilder.property("isFavourite", 1).id(2, 2279142784002740091L);
        entityBuilder.property("categoryId", 9).id(3, 8718151751761503256L);
        entityBuilder.property("categoryName", 9).id(4, 2861082033844113302L);
        entityBuilder.property("parentId", 5).id(5, 2547477795150748748L);
        // type uses code 9 like the other strings, because TypeConverter stores the enum as its
        // name.
        entityBuilder.property("type", 9).id(6, 6262183213873922059L);
        entityBuilder.entityDone();
    }

    private static void buildEntityChannel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Channel");
        // Channel's nineteen properties run from id 1 to 19 in the same order as in Channel_, so
        // lastPropertyId names typeName's id and uid.
        entityBuilder.id(2, 5145829729429806122L).lastPropertyId(19, 1065749919885464235L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2283159507769692240L).flags(1);
        entityBuilder.property("isFavourite", 1).id(2, 8530684858856942750L);
        entityBuilder.property("added", 9).id(3, 1655337855235037867L);
        entityBuilder.property("categoryId", 9).id(4, 3145958446588498197L);
        entityBuilder.property("categoryName", 9).id(5, 637969197812388361L);
        entityBuilder.property("containerExtension", 9).id(6, 4926421772193983878L);
        entityBuilder.property("customSid", 9).id(7, 7953797946325103758L);
        entityBuilder.property("directSource", 9).id(8, 8123875263117075142L);
        entityBuilder.property("epgChannelId", 9).id(9, 4691417949528709683L);
        entityBuilder.property("live", 9).id(10, 3403749107687972571L);
        entityBuilder.property("name", 9).id(11, 1967046357636350661L);
        entityBuilder.property("num", 9).id(12, 8520498127346332001L);
        entityBuilder.property("seriesNo", 9).id(13, 4895005554867600513L);
        entityBuilder.property("streamIcon", 9).id(14, 376385498975623251L);
        entityBuilder.property("streamId", 9).id(15, 5132352520396356521L);
        entityBuilder.property("streamType", 9).id(16, 3860656155365218499L);
        entityBuilder.property("tvArchive", 9).id(17, 7093056670985459208L);
        entityBuilder.property("tvArchiveDuration", 9).id(18, 1310309132973718841L);
        entityBuilder.property("typeName", 9).id(19, 1065749919885464235L);
        entityBuilder.entityDone();
    }

    private static void buildEntityEpisode(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Episode");
        // Episode has nineteen properties with ids 1 to 19; lastPropertyId repeats the id and uid
        // of rating, the last of them.
        entityBuilder.id(3, 3615100741965949054L).lastPropertyId(19, 2511530387442612632L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7875992769583128264L).flags(1);
        entityBuilder.property("isFavourite", 1).id(2, 8941262745393796647L);
        entityBuilder.property("episodeId", 9).id(3, 6868258899735378053L);
        entityBuilder.property("episodeNum", 9).id(4, 6826899092721358033L);
        entityBuilder.property("title", 9).id(5, 414518040778258477L);
        entityBuilder.property("containerExtension", 9).id(6, 8219998090805571848L);
        entityBuilder.property("customSid", 9).id(7, 4295052294586732370L);
        entityBuilder.property("season", 9).id(8, 6646129003677329596L);
        // seasonId is Episode's only property with code 5, the int code; every field besides id
        // and isFavourite uses the String code 9.
        entityBuilder.property("seasonId", 5).id(9, 2786026538200895181L);
        entityBuilder.property("directSource", 9).id(10, 3409105966114570810L);
        entityBuilder.property("added", 9).id(11, 5344305683789346647L);
        entityBuilder.property("tmdbId", 9).id(12, 8984434043020330253L);
        entityBuilder.property("releasedate", 9).id(13, 5775210660295326078L);
        entityBuilder.property("plot", 9).id(14, 3600533794161909468L);
        entityBuilder.property("durationSecs", 9).id(15, 7333424768552482543L);
        entityBuilder.property("duration", 9).id(16, 8306815163742669651L);
        entityBuilder.property("movieImage", 9).id(17, 3614076120810472554L);
        entityBuilder.property("bitrate", 9).id(18, 4980193086703892220L);
        entityBuilder.property("rating", 9).id(19, 2511530387442612632L);
        entityBuilder.entityDone();
    }

    private static void buildEntityLiveStream(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("LiveStream");
        // LiveStream places isFavourite last, at id 14, so its highest property is that boolean
        // rather than a string, and lastPropertyId carries the boolean's uid.
        entityBuilder.id(4, 4162291365935016118L).lastPropertyId(14, 6820560860823137295L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 660081144097620290L).flags(1);
        entityBuilder.property("added", 9).id(2, 6212556493587572256L);
        entityBuilder.property("categoryId", 9).id(3, 5106621518998329163L);
        entityBuilder.property("customSid", 9).id(4, 7909234699312752076L);
        entityBuilder.property("directSource", 9).id(5, 3892747688442863250L);
        entityBuilder.property("epgChannelId", 9).id(6, 4330721634032808521L);
        entityBuilder.property("name", 9).id(7, 932690482229040341L);
        entityBuilder.property("num", 9).id(8, 4618596330293023220L);
        entityBuilder.property("streamIcon", 9).id(9, 2201128101364889351L);
        entityBuilder.property("streamId", 9).id(10, 3271063377936644405L);
        entityBuilder.property("streamType", 9).id(11, 3928466173251055389L);
        entityBuilder.property("tvArchive", 9).id(12, 608222602812973607L);
        entityBuilder.property("tvArchiveDuration", 9).id(13, 7134090385738448497L);
        entityBuilder.property("isFavourite", 1).id(14, 6820560860823137295L);
        entityBuilder.entityDone();
    }

    private static void buildEntityLogin(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Login");
        // Login has twenty-three properties, and its highest, outputFormat3 at id 23, gives the
        // lastPropertyId pair.
        entityBuilder.id(5, 3738360459874999195L).lastPropertyId(23, 4139684796363408162L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1014582379164912172L).flags(1);
        entityBuilder.property("baseUrl", 9).id(2, 2124663037313640484L);
        entityBuilder.property("username", 9).id(3, 952721348331299428L);
        entityBuilder.property("password", 9).id(4, 5014544571160817830L);
        entityBuilder.property("message", 9).id(5, 244724656008528770L);
        entityBuilder.property("auth", 9).id(6, 7889502023594074746L);
        entityBuilder.property("status", 9).id(7, 7289978788922185391L);
        // expDate and createdAt use code 6, the same code as the long ids, while status, port and
        // the other values are stored as strings.
        entityBuilder.property("expDate", 6).id(8, 4955225488349780874L);
        entityBuilder.property("isTrial", 9).id(9, 6150919189891167861L);
        entityBuilder.property("activeCons", 9).id(10, 3550881385054683481L);
        entityBuilder.property("createdAt", 6).id(11, 2455611615201681939L);
        entityBuilder.property("maxConnections", 9).id(12, 2014225553082454750L);
        entityBuilder.property("outputFormat1", 9).id(13, 2892638152438650608L);
        entityBuilder.property("url", 9).id(14, 2664035329855902005L);
        entityBuilder.property("port", 9).id(15, 1547345205336420252L);
        entityBuilder.property("httpsPort", 9).id(16, 8034700878630233645L);
        entityBuilder.property("serverProtocol", 9).id(17, 7162871272581622149L);
        entityBuilder.property("rtmpPort", 9).id(18, 8632344768833424872L);
        entityBuilder.property("timezone", 9).id(19, 2120405304742755586L);
        entityBuilder.property("timeNow", 9).id(20, 5589662889263356553L);
        // isFavourite sits at id 21, between outputFormat1 at 13 and outputFormat2 at 22, because
        // ids follow the order of the properties and not their names.
        entityBuilder.property("isFavourite", 1).id(21, 6247577889232080493L);
        entityBuilder.property("outputFormat2", 9).id(22, 1132772877496967111L);
        entityBuilder.property("outputFormat3", 9).id(23, 4139684796363408162L);
        entityBuilder.entityDone();
    }

    private static void buildEntityMovieDetail(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MovieDetail");
        // MovieDetail holds only its id, the favourite flag and ten strings, ending with country
        // at id 12.
        entityBuilder.id(6, 4491698407026658947L).lastPropertyId(12, 6855052997578923904L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3870201627113864684L).flags(1);
        entityBuilder.property("isFavourite", 1).id(2, 1099694891190152575L);
        entityBuilder.property("cast", 9).id(3, 5224839427300932491L);
        entityBuilder.property("director", 9).id(4, 5475676964182645618L);
        entityBuilder.property("genre", 9).id(5, 420194854025852191L);
        entityBuilder.property("imdbId", 9).id(6, 3649357204174237373L);
        entityBuilder.property("movieImage", 9).id(7, 8703648782799531974L);
        entityBuilder.property("plot", 9).id(8, 8054372107747087235L);
        entityBuilder.property("rating", 9).id(9, 8431115194982312499L);
        entityBuilder.property("releasedate", 9).id(10, 3013039949311549550L);
        entityBuilder.property("description", 9).id(11, 7808668734323200353L);
        entityBuilder.property("country", 9).id(12, 6855052997578923904L);
        entityBuilder.entityDone();
    }

    private static void buildEntityMovieStream(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MovieStream");
        // collectionId uses code 6 like the long ids, and movieDetailId at id 15 is MovieStream's
        // highest property.
        entityBuilder.id(7, 7110588400557847658L).lastPropertyId(15, 3544658427487988927L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 8958264055261900625L).flags(1);
        entityBuilder.property("isFavourite", 1).id(2, 4229921312914352864L);
        entityBuilder.property("added", 9).id(3, 2766744800195795081L);
        entityBuilder.property("categoryId", 9).id(4, 1364720754216126198L);
        entityBuilder.property("containerExtension", 9).id(5, 5192072946058483467L);
        entityBuilder.property("customSid", 9).id(6, 4300870472183048949L);
        entityBuilder.property("directSource", 9).id(7, 2403937856184624436L);
        entityBuilder.property("name", 9).id(8, 7316637847353476159L);
        entityBuilder.property("num", 9).id(9, 5529071842467408160L);
        entityBuilder.property("seriesNo", 9).id(10, 4925477893167855968L);
        entityBuilder.property("streamIcon", 9).id(11, 6525478604158293724L);
        entityBuilder.property("streamId", 9).id(12, 4307626399147587527L);
        entityBuilder.property("streamType", 9).id(13, 3834051180265848191L);
        entityBuilder.property("collectionId", 6).id(14, 654174080112839635L);
        // This form names MovieDetail as the target entity and movieDetail as the link name. It
        // uses code 11 and flag 1544, and it attaches index id 1 with the uid that getModel
        // repeats in lastIndexId.
        entityBuilder.property("movieDetailId", "MovieDetail", "movieDetail", 11).id(15, 3544658427487988927L).flags(1544).indexId(1, 8809764537436362987L);
        entityBuilder.entityDone();
    }

    private static void buildEntityProgramme(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Programme");
        // Programme stores startDate and endDate with code 6, the same code as the long id, and
        // channelId, title and description as strings.
        entityBuilder.id(8, 2255907135988010072L).lastPropertyId(6, 5169281501680683463L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3003818543694292121L).flags(1);
        entityBuilder.property("channelId", 9).id(2, 3989372941882834102L);
        entityBuilder.property("title", 9).id(3, 907108890247015916L);
        entityBuilder.property("description", 9).id(4, 420980259887067175L);
        entityBuilder.property("startDate", 6).id(5, 3626497337907787447L);
        entityBuilder.property("endDate", 6).id(6, 5169281501680683463L);
        entityBuilder.entityDone();
    }

    private static void buildEntitySeason(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Season");
        // Season stores seasonId and seasonNumber with the String code 9; serieId, its highest
        // property at id 9, uses the int code 5.
        entityBuilder.id(9, 4995090178205948788L).lastPropertyId(9, 3255973124741298204L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2109915617745619472L).flags(1);
        entityBuilder.property("isFavourite", 1).id(2, 425324642572495544L);
        entityBuilder.property("airDate", 9).id(3, 5353276799411493894L);
        entityBuilder.property("episodeCount", 9).id(4, 5156949598779249304L);
        entityBuilder.property("seasonId", 9).id(5, 478477337998746897L);
        entityBuilder.property("overview", 9).id(6, 6709747093056046727L);
        entityBuilder.property("seasonNumber", 9).id(7, 8298332101994699017L);
        entityBuilder.property("cover", 9).id(8, 3336658493503095836L);
        // serieId is stored with code 5, while Serie's own id property uses code 6.
        entityBuilder.property("serieId", 5).id(9, 3255973124741298204L);
        entityBuilder.entityDone();
    }

    private static void buildEntitySerie(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Serie");
        // Serie is entity 10, and its id and uid are the pair that getModel passes to lastEntityId
        // as the highest entity.
        entityBuilder.id(10, 5342966942503261987L).lastPropertyId(15, 6000075342065363341L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6700655291186328867L).flags(1);
        entityBuilder.property("isFavourite", 1).id(2, 8847789016305583021L);
        entityBuilder.property("cast", 9).id(3, 7097753326049998618L);
        entityBuilder.property("categoryId", 9).id(4, 5950626914097415180L);
        entityBuilder.property("cover", 9).id(5, 6967672382621241435L);
        entityBuilder.property("director", 9).id(6, 7772338691458509099L);
        entityBuilder.property("genre", 9).id(7, 5569486809808451259L);
        entityBuilder.property("lastModified", 9).id(8, 2107781158395646825L);
        entityBuilder.property("name", 9).id(9, 6319007408805846935L);
        // num and seriesId are Serie's only int properties and the only properties in this model
        // with flag 2; Serie's other fields besides id and isFavourite use code 9.
        entityBuilder.property("num", 5).id(10, 3819335945503146621L).flags(2);
        entityBuilder.property("plot", 9).id(11, 2832242440643965131L);
        entityBuilder.property("rating", 9).id(12, 2416263152028857880L);
        entityBuilder.property("releaseDate", 9).id(13, 8002300189261681840L);
        entityBuilder.property("seriesId", 5).id(14, 8398939264541034437L).flags(2);
        entityBuilder.property("youtubeTrailer", 9).id(15, 6000075342065363341L);
        entityBuilder.entityDone();
    }

}
