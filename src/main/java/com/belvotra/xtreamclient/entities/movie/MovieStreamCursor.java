/*
 * Writes a MovieStream, together with its linked MovieDetail when the link asks for it, into the
 * store and returns the stream's id. put first lets the ToOne store its target through a
 * MovieDetail cursor so the target has an id. It then sends eleven strings and the numeric fields
 * in three native calls, the last of which completes the row and returns the id. The id and the
 * store are written back into the entity.
 */
package com.belvotra.xtreamclient.entities.movie;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for a "MovieStream": writes its properties in 3 native collect calls; a null value is skipped.
 */
public final class MovieStreamCursor extends Cursor<MovieStream> {
    static final class Factory implements CursorFactory<MovieStream> {
        @Override
        public Cursor<MovieStream> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MovieStreamCursor(tx, cursor, boxStore);
        }
    }

    private static final MovieStream_.MovieStreamIdGetter ID_GETTER = MovieStream_.__ID_GETTER;

    private final static int __ID_isFavourite = MovieStream_.isFavourite.id;
    private final static int __ID_added = MovieStream_.added.id;
    private final static int __ID_categoryId = MovieStream_.categoryId.id;
    private final static int __ID_containerExtension = MovieStream_.containerExtension.id;
    private final static int __ID_customSid = MovieStream_.customSid.id;
    private final static int __ID_directSource = MovieStream_.directSource.id;
    private final static int __ID_name = MovieStream_.name.id;
    private final static int __ID_num = MovieStream_.num.id;
    private final static int __ID_seriesNo = MovieStream_.seriesNo.id;
    private final static int __ID_streamIcon = MovieStream_.streamIcon.id;
    private final static int __ID_streamId = MovieStream_.streamId.id;
    private final static int __ID_streamType = MovieStream_.streamType.id;
    private final static int __ID_collectionId = MovieStream_.collectionId.id;
    /**
     * Column holding the linked MovieDetail's id; MovieStream has no field of that name, so the
     * value comes from the ToOne.
     */
    private final static int __ID_movieDetailId = MovieStream_.movieDetailId.id;

    public MovieStreamCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MovieStream_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(MovieStream entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(MovieStream entity) {
        // Store a new or changed to-one target first so its id can be written below
        ToOne<MovieDetail> movieDetail = entity.movieDetail;
        // The target is put only when the ToOne reports that it needs one; otherwise the target id
        // already held by the ToOne is written below.
        if (movieDetail != null && movieDetail.internalRequiresPutTarget()) {
            Cursor<MovieDetail> targetCursor = getRelationTargetCursor(MovieDetail.class);
            // The target cursor is closed in finally so it is released even when the target's put
            // throws.
            try {
                movieDetail.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String added = entity.added;
        // Each id is 0 for a null string, so that slot is skipped; a stream with no added value
        // sends 0 and null in its place.
        int __id1 = added != null ? __ID_added : 0;
        String categoryId = entity.categoryId;
        int __id2 = categoryId != null ? __ID_categoryId : 0;
        String containerExtension = entity.containerExtension;
        int __id3 = containerExtension != null ? __ID_containerExtension : 0;
        String customSid = entity.customSid;
        int __id4 = customSid != null ? __ID_customSid : 0;
        String directSource = entity.directSource;
        int __id5 = directSource != null ? __ID_directSource : 0;
        String name = entity.name;
        int __id6 = name != null ? __ID_name : 0;
        String num = entity.num;
        int __id7 = num != null ? __ID_num : 0;
        String seriesNo = entity.seriesNo;
        int __id8 = seriesNo != null ? __ID_seriesNo : 0;
        String streamIcon = entity.streamIcon;
        int __id9 = streamIcon != null ? __ID_streamIcon : 0;
        String streamId = entity.streamId;
        int __id10 = streamId != null ? __ID_streamId : 0;
        String streamType = entity.streamType;
        int __id11 = streamType != null ? __ID_streamType : 0;
        // Strings are grouped four, four and three. PUT_FLAG_FIRST opens the put, and only the
        // last call passes entity.id and PUT_FLAG_COMPLETE, so these calls must stay in this
        // order.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, added, __id2, categoryId, __id3, containerExtension, __id4, customSid);
        collect400000(cursor, 0, 0,
                __id5, directSource, __id6, name, __id7, num, __id8, seriesNo);
        // The long slots carry collectionId and the target id from the ToOne, which the block
        // above may have just assigned. The boolean goes into an int slot as 1 or 0.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id9, streamIcon, __id10, streamId, __id11, streamType, 0, null,
                __ID_collectionId, entity.collectionId, __ID_movieDetailId, entity.movieDetail.getTargetId(), 0, 0,
                __ID_isFavourite, entity.isFavourite ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Copying the returned id back means a second put of this object targets the same row.
        entity.id = __assignedId;
        entity.__boxStore = boxStoreForEntities;
        return __assignedId;
    }
}
