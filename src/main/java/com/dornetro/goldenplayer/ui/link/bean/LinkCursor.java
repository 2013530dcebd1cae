/*
 * Writes Link entities into the ObjectBox store. put reads each field, pairs each non-null value
 * with its property id taken from Link_, and passes them all in one collect313311 call. The id
 * that the store assigns is then written back into the entity. Factory lets Link_ hand out cursors
 * of this type.
 */
package com.dornetro.goldenplayer.ui.link.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class LinkCursor extends Cursor<Link> {
  private static final Link_.LinkIdGetter ID_GETTER = Link_.__ID_GETTER;

  private final static int __ID_title = Link_.title.id;
  private final static int __ID_description = Link_.description.id;
  private final static int __ID_create_date = Link_.create_date.id;

  public LinkCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, Link_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(Link entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an entity into the box.
   *
   * @return The ID of the entity.
   */
  @Override
  public long put(Link entity) {
    String title = entity.getTitle();
    // A property id of 0 marks the value as absent, so a null title is not written.
    int __id1 = title != null ? __ID_title : 0;
    String description = entity.getDescription();
    int __id2 = description != null ? __ID_description : 0;
    Date create_date = entity.getCreate_date();
    int __id3 = create_date != null ? __ID_create_date : 0;

    // create_date is passed as epoch milliseconds from getTime(), and the remaining slots are
    // filled with zero.
    long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
            __id1, title, __id2, description, 0, null, 0, null, __id3, __id3 != 0 ? create_date.getTime() : 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // Writing the assigned id back means a later put of the same object updates that record
    // instead of adding another one.
    entity.setId(__assignedId);
    return __assignedId;
  }

  /**
   * Companion class to create a cursor; should only be needed internally.
   */
  static final class Factory implements CursorFactory<Link> {
    @Override
    public Cursor<Link> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
      return new LinkCursor(tx, cursor, boxStoreForEntities);
    }
  }
}
