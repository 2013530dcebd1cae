/*
 * Writes IptvChannel entities, which have only seven string fields and no relations, through an
 * ObjectBox cursor created by its Factory. put sends the first four strings with PUT_FLAG_FIRST
 * and the last three with PUT_FLAG_COMPLETE, then stores the returned row id back through setId.
 */
package com.dornetro.goldenplayer.ui.iptv.data;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class IptvChannelCursor extends Cursor<IptvChannel> {
    private static final IptvChannel_.IptvChannelIdGetter ID_GETTER = IptvChannel_.__ID_GETTER;
    private final static int __ID_duration = IptvChannel_.duration.id;
    private final static int __ID_tvgId = IptvChannel_.tvgId.id;
    private final static int __ID_tvgName = IptvChannel_.tvgName.id;
    private final static int __ID_tvgLogoUrl = IptvChannel_.tvgLogoUrl.id;
    private final static int __ID_groupTitle = IptvChannel_.groupTitle.id;
    private final static int __ID_title = IptvChannel_.title.id;
    private final static int __ID_url = IptvChannel_.url.id;

    public IptvChannelCursor(Transaction tx, long dbCursor, BoxStore boxStore) {
        super(tx, dbCursor, IptvChannel_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(IptvChannel entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(IptvChannel entity) {
        String duration = entity.getDuration();
        // A null string is sent with property id 0, so that property is left out of the row.
        int __id1 = duration != null ? __ID_duration : 0;
        String tvgId = entity.getTvgId();
        int __id2 = tvgId != null ? __ID_tvgId : 0;
        String tvgName = entity.getTvgName();
        int __id3 = tvgName != null ? __ID_tvgName : 0;
        String tvgLogoUrl = entity.getTvgLogoUrl();
        int __id4 = tvgLogoUrl != null ? __ID_tvgLogoUrl : 0;

        collect400000(
                cursor, 0, PUT_FLAG_FIRST,
                __id1, duration, __id2, tvgId, __id3, tvgName, __id4, tvgLogoUrl
        );

        String groupTitle = entity.getGroupTitle();
        int __id5 = groupTitle != null ? __ID_groupTitle : 0;
        String title = entity.getTitle();
        int __id6 = title != null ? __ID_title : 0;
        String url = entity.getUrl();
        int __id7 = url != null ? __ID_url : 0;

        // An id of 0 from getId makes the store assign a new id, while a non-zero id overwrites
        // that row; the trailing zeros fill unused slots.
        long __assignedRowId = collect313311(
                cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __id5, groupTitle, __id6, title, __id7, url, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0);
        // Setting the id back means a second put of the same object updates its row instead of
        // inserting another.
        entity.setId(__assignedRowId);

        return __assignedRowId;
    }

    static final class Factory implements CursorFactory<IptvChannel> {
        @Override
        public Cursor<IptvChannel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new IptvChannelCursor(tx, cursor, boxStore);
        }
    }
}
