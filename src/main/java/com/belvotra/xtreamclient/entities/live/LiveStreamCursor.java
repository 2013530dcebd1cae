/*
 * Turns a LiveStream into ObjectBox's native record format. The factory creates one cursor per
 * transaction handle. put reads each field straight from the entity, pairs it with the property id
 * cached from LiveStream_, and sends the pairs to the native side: first the twelve strings four
 * at a time, then the id and favourite flag in the closing call that returns the stored id. That
 * id is copied back, so a later put of the same object updates its record instead of adding one.
 */
package com.belvotra.xtreamclient.entities.live;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for a "LiveStream": writes its properties in 4 native collect calls; a null value is skipped.
 */
public final class LiveStreamCursor extends Cursor<LiveStream> {
    static final class Factory implements CursorFactory<LiveStream> {
        @Override
        public Cursor<LiveStream> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new LiveStreamCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Cached once so getId needs no schema lookup on each call; it ends up reading
     * LiveStream.getId.
     */
    private static final LiveStream_.LiveStreamIdGetter ID_GETTER = LiveStream_.__ID_GETTER;

    /**
     * Property ids are read from LiveStream_ when the class loads, e.g. __ID_added is 2 because
     * LiveStream_.added was declared with id 2.
     */
    private final static int __ID_added = LiveStream_.added.id;
    private final static int __ID_categoryId = LiveStream_.categoryId.id;
    private final static int __ID_customSid = LiveStream_.customSid.id;
    private final static int __ID_directSource = LiveStream_.directSource.id;
    private final static int __ID_epgChannelId = LiveStream_.epgChannelId.id;
    private final static int __ID_name = LiveStream_.name.id;
    private final static int __ID_num = LiveStream_.num.id;
    private final static int __ID_streamIcon = LiveStream_.streamIcon.id;
    private final static int __ID_streamId = LiveStream_.streamId.id;
    private final static int __ID_streamType = LiveStream_.streamType.id;
    private final static int __ID_tvArchive = LiveStream_.tvArchive.id;
    private final static int __ID_tvArchiveDuration = LiveStream_.tvArchiveDuration.id;
    private final static int __ID_isFavourite = LiveStream_.isFavourite.id;

    public LiveStreamCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LiveStream_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(LiveStream entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(LiveStream entity) {
        String added = entity.added;
        // A slot id of 0 tells the native call to ignore the paired value, so with added == null
        // __id1 is 0 and no added value is written.
        int __id1 = added != null ? __ID_added : 0;
        String categoryId = entity.categoryId;
        int __id2 = categoryId != null ? __ID_categoryId : 0;
        String customSid = entity.customSid;
        int __id3 = customSid != null ? __ID_customSid : 0;
        String directSource = entity.directSource;
        int __id4 = directSource != null ? __ID_directSource : 0;
        String epgChannelId = entity.epgChannelId;
        int __id5 = epgChannelId != null ? __ID_epgChannelId : 0;
        String name = entity.name;
        int __id6 = name != null ? __ID_name : 0;
        String num = entity.num;
        int __id7 = num != null ? __ID_num : 0;
        String streamIcon = entity.streamIcon;
        int __id8 = streamIcon != null ? __ID_streamIcon : 0;
        String streamId = entity.streamId;
        int __id9 = streamId != null ? __ID_streamId : 0;
        String streamType = entity.streamType;
        int __id10 = streamType != null ? __ID_streamType : 0;
        String tvArchive = entity.tvArchive;
        int __id11 = tvArchive != null ? __ID_tvArchive : 0;
        String tvArchiveDuration = entity.tvArchiveDuration;
        int __id12 = tvArchiveDuration != null ? __ID_tvArchiveDuration : 0;
        // PUT_FLAG_FIRST opens the record. This call and the two after it pass 0 as the entity id
        // because only the final call carries it.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, added, __id2, categoryId, __id3, customSid, __id4, directSource);
        collect400000(cursor, 0, 0,
                __id5, epgChannelId, __id6, name, __id7, num, __id8, streamIcon);
        collect400000(cursor, 0, 0,
                __id9, streamId, __id10, streamType, __id11, tvArchive, __id12, tvArchiveDuration);
        // The closing call with PUT_FLAG_COMPLETE uses no string, long or float slots apart from
        // isFavourite. That flag is always written as 1 or 0, since a primitive boolean has no
        // null case. An entity.id of 0 makes the store assign a new id.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0,
                __ID_isFavourite, entity.isFavourite ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
