/*
 * Writes a Programme to ObjectBox in a single native call that both opens and completes the
 * record. That call carries three strings, the two times converted to longs, and the entity id.
 * The returned id is written back, so the next put of the same object updates its record. The
 * factory makes one cursor per transaction handle.
 */
package com.belvotra.xtreamclient.entities.live.epg;

import com.belvotra.xtreamclient.entities.common.DateTimeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import org.joda.time.DateTime;

/**
 * Cursor for a "Programme": writes its properties in one native collect call; a null value is skipped.
 */
public final class ProgrammeCursor extends Cursor<Programme> {
    static final class Factory implements CursorFactory<Programme> {
        @Override
        public Cursor<Programme> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ProgrammeCursor(tx, cursor, boxStore);
        }
    }

    private static final Programme_.ProgrammeIdGetter ID_GETTER = Programme_.__ID_GETTER;

    /**
     * There is one converter per time field, and each is used only when its value is non-null.
     */
    private final DateTimeConverter startDateConverter = new DateTimeConverter();
    private final DateTimeConverter endDateConverter = new DateTimeConverter();

    private final static int __ID_channelId = Programme_.channelId.id;
    private final static int __ID_title = Programme_.title.id;
    private final static int __ID_description = Programme_.description.id;
    private final static int __ID_startDate = Programme_.startDate.id;
    private final static int __ID_endDate = Programme_.endDate.id;

    public ProgrammeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Programme_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Programme entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Programme entity) {
        String channelId = entity.channelId;
        int __id1 = channelId != null ? __ID_channelId : 0;
        String title = entity.title;
        int __id2 = title != null ? __ID_title : 0;
        String description = entity.description;
        int __id3 = description != null ? __ID_description : 0;
        DateTime startDate = entity.startDate;
        int __id4 = startDate != null ? __ID_startDate : 0;
        DateTime endDate = entity.endDate;
        int __id5 = endDate != null ? __ID_endDate : 0;
        // The fourth string slot is unused. Each time is converted only when its slot id is
        // non-zero, so a null startDate leaves __id4 at 0 and sends 0 without calling the
        // converter. An entity.id of 0 makes the store assign a new id.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, channelId, __id2, title, __id3, description, 0, null,
                __id4, __id4 != 0 ? startDateConverter.convertToDatabaseValue(startDate) : 0, __id5, __id5 != 0 ? endDateConverter.convertToDatabaseValue(endDate) : 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
