/*
 * Writes a Channel into the ObjectBox store through a native cursor that the factory creates for
 * each transaction. Its seventeen strings do not fit one native call. put therefore spreads them
 * over four collect400000 calls of four strings each, followed by a final collect313311 that
 * carries typeName, the favourite flag and the entity id and returns the assigned id. That id is
 * then copied back into the entity.
 */
package com.belvotra.xtreamclient.entities.common;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for a "Channel": writes its properties in 5 native collect calls; a null value is skipped.
 */
public final class ChannelCursor extends Cursor<Channel> {
    static final class Factory implements CursorFactory<Channel> {
        @Override
        public Cursor<Channel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ChannelCursor(tx, cursor, boxStore);
        }
    }

    private static final Channel_.ChannelIdGetter ID_GETTER = Channel_.__ID_GETTER;

    /**
     * Property ids are read once from Channel_, so the values passed to the native calls always
     * agree with the schema metadata there.
     */
    private final static int __ID_isFavourite = Channel_.isFavourite.id;
    private final static int __ID_added = Channel_.added.id;
    private final static int __ID_categoryId = Channel_.categoryId.id;
    private final static int __ID_categoryName = Channel_.categoryName.id;
    private final static int __ID_containerExtension = Channel_.containerExtension.id;
    private final static int __ID_customSid = Channel_.customSid.id;
    private final static int __ID_directSource = Channel_.directSource.id;
    private final static int __ID_epgChannelId = Channel_.epgChannelId.id;
    private final static int __ID_live = Channel_.live.id;
    private final static int __ID_name = Channel_.name.id;
    private final static int __ID_num = Channel_.num.id;
    private final static int __ID_seriesNo = Channel_.seriesNo.id;
    private final static int __ID_streamIcon = Channel_.streamIcon.id;
    private final static int __ID_streamId = Channel_.streamId.id;
    private final static int __ID_streamType = Channel_.streamType.id;
    private final static int __ID_tvArchive = Channel_.tvArchive.id;
    private final static int __ID_tvArchiveDuration = Channel_.tvArchiveDuration.id;
    private final static int __ID_typeName = Channel_.typeName.id;

    public ChannelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Channel_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Channel entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Channel entity) {
        String added = entity.added;
        // Each string whose value is null gets id 0 instead of its property id, which tells the
        // native side to skip that slot; for example, a channel with no customSid passes __id5 as
        // 0, and that property is not written.
        int __id1 = added != null ? __ID_added : 0;
        String categoryId = entity.categoryId;
        int __id2 = categoryId != null ? __ID_categoryId : 0;
        String categoryName = entity.categoryName;
        int __id3 = categoryName != null ? __ID_categoryName : 0;
        String containerExtension = entity.containerExtension;
        int __id4 = containerExtension != null ? __ID_containerExtension : 0;
        String customSid = entity.customSid;
        int __id5 = customSid != null ? __ID_customSid : 0;
        String directSource = entity.directSource;
        int __id6 = directSource != null ? __ID_directSource : 0;
        String epgChannelId = entity.epgChannelId;
        int __id7 = epgChannelId != null ? __ID_epgChannelId : 0;
        String live = entity.live;
        int __id8 = live != null ? __ID_live : 0;
        String name = entity.name;
        int __id9 = name != null ? __ID_name : 0;
        String num = entity.num;
        int __id10 = num != null ? __ID_num : 0;
        String seriesNo = entity.seriesNo;
        int __id11 = seriesNo != null ? __ID_seriesNo : 0;
        String streamIcon = entity.streamIcon;
        int __id12 = streamIcon != null ? __ID_streamIcon : 0;
        String streamId = entity.streamId;
        int __id13 = streamId != null ? __ID_streamId : 0;
        String streamType = entity.streamType;
        int __id14 = streamType != null ? __ID_streamType : 0;
        String tvArchive = entity.tvArchive;
        int __id15 = tvArchive != null ? __ID_tvArchive : 0;
        String tvArchiveDuration = entity.tvArchiveDuration;
        int __id16 = tvArchiveDuration != null ? __ID_tvArchiveDuration : 0;
        String typeName = entity.typeName;
        int __id17 = typeName != null ? __ID_typeName : 0;
        // The first call opens the put with PUT_FLAG_FIRST and passes 0 for the id, since the real
        // id travels only with the last call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, added, __id2, categoryId, __id3, categoryName, __id4, containerExtension);
        // Middle calls pass no flag and add four more strings to the put opened above.
        collect400000(cursor, 0, 0,
                __id5, customSid, __id6, directSource, __id7, epgChannelId, __id8, live);
        collect400000(cursor, 0, 0,
                __id9, name, __id10, num, __id11, seriesNo, __id12, streamIcon);
        collect400000(cursor, 0, 0,
                __id13, streamId, __id14, streamType, __id15, tvArchive, __id16, tvArchiveDuration);
        // The last call closes the put with PUT_FLAG_COMPLETE and returns the id the store
        // assigns. Only typeName fills its string slots; the other three are padded with 0 and
        // null, and isFavourite goes in as 1 or 0.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id17, typeName, 0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0,
                __ID_isFavourite, entity.isFavourite ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The caller's object now holds the assigned id, so a later put of the same object
        // addresses the same stored row.
        entity.id = __assignedId;
        return __assignedId;
    }
}
