/*
 * Writes IptvChannelListGroup entities: the title in one native call flagged both first and
 * complete, then the changes to the channel list.
 */
package com.dornetro.goldenplayer.ui.iptv.data;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class IptvChannelListGroupCursor extends Cursor<IptvChannelListGroup> {
    private static final IptvChannelListGroup_.IptvChannelListGroupIdGetter ID_GETTER = IptvChannelListGroup_.__ID_GETTER;
    private final static int __ID_groupTitle = IptvChannelListGroup_.groupTitle.id;

    public IptvChannelListGroupCursor(Transaction tx, long dbCursor, BoxStore boxStore) {
        super(tx, dbCursor, IptvChannelListGroup_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(IptvChannelListGroup entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(IptvChannelListGroup entity) {
        String groupTitle = entity.groupTitle;
        // A null title gets property id 0 and is left out of the row.
        int __id2 = groupTitle != null ? __ID_groupTitle : 0;

        // Both flags are set because the whole entity fits in one call; an id of 0 gets a new id
        // from the store.
        long __assignedRowId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, groupTitle, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedRowId;

        // The group's id is set first because the relation rows pair it with each channel's id;
        // checkApplyToManyToDb then writes the list changes.
        attachEntity(entity);
        checkApplyToManyToDb(entity.channelList, IptvChannel.class);

        return __assignedRowId;
    }

    private void attachEntity(IptvChannelListGroup entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    static final class Factory implements CursorFactory<IptvChannelListGroup> {
        @Override
        public Cursor<IptvChannelListGroup> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new IptvChannelListGroupCursor(tx, cursor, boxStore);
        }
    }
}
