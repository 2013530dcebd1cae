/*
 * Holds one movie entry as a record of stream strings, a long collectionId, a favourite flag and a
 * ToOne link to a MovieDetail. MovieStreamCursor stores the fields and, when needed, first puts
 * the linked detail. It then writes the detail's id into the movieDetailId column and sets
 * __boxStore so the link can be resolved later.
 */
package com.belvotra.xtreamclient.entities.movie;

import com.belvotra.xtreamclient.entities.common.BasicEntity;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToOne;

/**
 * A movie of the panel; its details are linked through movieDetail.
 */
public class MovieStream extends BasicEntity {

    /**
     * Set by the cursor after each put so the ToOne relation can load its target through this
     * store.
     */
    transient BoxStore __boxStore;

    /**
     * Built with MovieStream_.movieDetail, so creating a MovieStream initialises MovieStream_ and
     * its static block; the relation's target id is what the cursor stores as movieDetailId.
     */
    ToOne<MovieDetail> movieDetail = new ToOne<>(this, MovieStream_.movieDetail);

    long id;
    boolean isFavourite;
    String added;
    String categoryId;
    String containerExtension;
    String customSid;
    String directSource;
    String name;
    String num;
    String seriesNo;
    String streamIcon;
    String streamId;
    String streamType;
    long collectionId;

    public MovieStream() {
    }

    public MovieStream(long id, boolean isFavourite, String added, String categoryId, String containerExtension, String customSid, String directSource, String name, String num, String seriesNo, String streamIcon, String streamId, String streamType, long collectionId) {
        this.id = id;
        this.isFavourite = isFavourite;
        this.added = added;
        this.categoryId = categoryId;
        this.containerExtension = containerExtension;
        this.customSid = customSid;
        this.directSource = directSource;
        this.name = name;
        this.num = num;
        this.seriesNo = seriesNo;
        this.streamIcon = streamIcon;
        this.streamId = streamId;
        this.streamType = streamType;
        this.collectionId = collectionId;
    }

    public long getId() {
        return id;
    }

    public ToOne<MovieDetail> getMovieDetail() {
        return movieDetail;
    }
}
