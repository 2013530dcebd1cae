/*
 * Writes Favorite_IptvChannel entities through an ObjectBox cursor. put first stores any pending
 * to-one target, then sends the seven string fields in two native calls: the first opens the write
 * with PUT_FLAG_FIRST, the second ends it with PUT_FLAG_COMPLETE, also carries the linked
 * channel's id and returns the row id. Property ids come from Favorite_IptvChannel_, and the
 * Factory lets the box create this cursor for a transaction.
 */
package com.dornetro.goldenplayer.ui.iptv.data;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class Favorite_IptvChannelCursor extends Cursor<Favorite_IptvChannel> {
    private static final Favorite_IptvChannel_.Favorite_IptvChannelIdGetter ID_GETTER = Favorite_IptvChannel_.__ID_GETTER;
    /**
     * Property ids cached from the entity info; a field whose value is null is sent with id 0
     * instead.
     */
    private final static int __ID_duration = Favorite_IptvChannel_.duration.id;
    private final static int __ID_tvgId = Favorite_IptvChannel_.tvgId.id;
    private final static int __ID_tvgName = Favorite_IptvChannel_.tvgName.id;
    private final static int __ID_tvgLogoUrl = Favorite_IptvChannel_.tvgLogoUrl.id;
    private final static int __ID_groupTitle = Favorite_IptvChannel_.groupTitle.id;
    private final static int __ID_title = Favorite_IptvChannel_.title.id;
    private final static int __ID_url = Favorite_IptvChannel_.url.id;
    private final static int __ID_iptvChannelId = Favorite_IptvChannel_.iptvChannelId.id;

    public Favorite_IptvChannelCursor(Transaction tx, long dbCursor, BoxStore boxStore) {
        super(tx, dbCursor, Favorite_IptvChannel_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Favorite_IptvChannel entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Favorite_IptvChannel entity) {
        // Store a new or changed to-one target first so its id can be written below
        ToOne<IptvChannel> iptvChannel = entity.iptvChannel;
        // The IptvChannel cursor is closed in finally, so a target put that throws does not leave
        // it open.
        if (iptvChannel != null && iptvChannel.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(IptvChannel.class);
            try {
                iptvChannel.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String duration = entity.getDuration();
        // A null value gets property id 0 so its slot is skipped; for example a channel with no
        // duration writes no duration property.
        int __id1 = duration != null ? __ID_duration : 0;
        String tvgId = entity.getTvgId();
        int __id2 = tvgId != null ? __ID_tvgId : 0;
        String tvgName = entity.getTvgName();
        int __id3 = tvgName != null ? __ID_tvgName : 0;
        String tvgLogoUrl = entity.getTvgLogoUrl();
        int __id4 = tvgLogoUrl != null ? __ID_tvgLogoUrl : 0;

        collect400000(this.cursor, 0, PUT_FLAG_FIRST,
                __id1, duration, __id2, tvgId, __id3, tvgName, __id4, tvgLogoUrl);

        String groupTitle = entity.getGroupTitle();
        int __id5 = groupTitle != null ? __ID_groupTitle : 0;
        String title = entity.getTitle();
        int __id6 = title != null ? __ID_title : 0;
        String url = entity.getUrl();
        int __id7 = url != null ? __ID_url : 0;

        // An entity.id of 0 asks the store for a new id; unused slots are 0 or null, and
        // getTargetId supplies the link, 0 when no channel is linked.
        long __assignedRowId = collect313311(this.cursor, entity.id, PUT_FLAG_COMPLETE,
                __id5, groupTitle, __id6, title, __id7, url, 0, null, __ID_iptvChannelId, entity.iptvChannel.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedRowId;

        // Attaching the store lets the entity's ToOne load its target later.
        attachEntity(entity);
        return __assignedRowId;
    }

    private void attachEntity(Favorite_IptvChannel entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    static final class Factory implements CursorFactory<Favorite_IptvChannel> {
        @Override
        public Cursor<Favorite_IptvChannel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new Favorite_IptvChannelCursor(tx, cursor, boxStore);
        }
    }
}
