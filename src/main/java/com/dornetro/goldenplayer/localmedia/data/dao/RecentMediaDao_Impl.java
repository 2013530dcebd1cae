/*
 * Reads and writes the recent_media table through Room, turning rows into RecentMediaEntity
 * objects and back. Writes go through entity adapters or shared prepared statements. Each one
 * binds entity fields or method arguments to numbered placeholders and runs inside its own
 * transaction. Reads either run once on a cursor and return directly, or are wrapped in LiveData
 * that reruns the query whenever the table changes. All members share the one RoomDatabase in
 * __db, and each statement or query object follows the same cycle: acquire, bind, execute, then
 * release. Each row is copied column by column into a fresh entity, and SQL NULL in a text column
 * becomes a Java null field.
 */
package com.dornetro.goldenplayer.localmedia.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dornetro.goldenplayer.localmedia.data.entities.RecentMediaEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The class keeps no mutable state of its own. Every field is final and set once in the
 * constructor, and per-call state lives only in statements or query objects acquired from those
 * fields.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentMediaDao_Impl implements RecentMediaDao {
  // The database that every adapter, shared statement, transaction and query in this class runs
  // against. All of them are built on it, so they share its connection and its transaction state.
  private final RoomDatabase __db;

  // Writes a whole entity with INSERT OR REPLACE. It is used only by insert, which wraps it in a
  // transaction and hands back the row id it reports.
  private final EntityInsertionAdapter<RecentMediaEntity> __insertionAdapterOfRecentMediaEntity;

  // Deletes the one row matched by the entity's id alone; every other field of the passed entity
  // is ignored.
  private final EntityDeletionOrUpdateAdapter<RecentMediaEntity> __deletionAdapterOfRecentMediaEntity;

  // Rewrites every column of the row whose id equals the entity's id. It is used only by update.
  private final EntityDeletionOrUpdateAdapter<RecentMediaEntity> __updateAdapterOfRecentMediaEntity;

  // Reusable compiled DELETE keyed by id. deleteById acquires it, binds the id, and must release
  // it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Reusable DELETE of every row with one media_type, used by deleteAllByType.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByType;

  // Reusable DELETE with no WHERE clause, which empties the table. It has no placeholders, so
  // deleteAll binds nothing before running it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable UPDATE that changes only last_accessed for one id, used by updateLastAccessed.
  // Placeholder 1 is the timestamp and placeholder 2 is the id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastAccessed;

  // Reusable trimming DELETE used by keepOnlyRecent. Its SQL needs the media type twice and a row
  // limit once.
  private final SharedSQLiteStatement __preparedStmtOfKeepOnlyRecent;

  // Builds the three entity adapters and five shared statements up front. Each one only supplies
  // SQL text and binding code at this point. The SQL is compiled when a statement is first
  // acquired, so constructing this object runs nothing against the database.
  public RecentMediaDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentMediaEntity = new EntityInsertionAdapter<RecentMediaEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The nullif(?, 0) wrapper turns an id of 0 into NULL, so an entity whose id was never set
        // is written without an explicit id, while any non-zero id is written as given. OR REPLACE
        // means a row that clashes on a unique constraint, such as an existing id, is removed and
        // replaced instead of failing the insert.
        return "INSERT OR REPLACE INTO `recent_media` (`id`,`uri`,`display_name`,`mime_type`,`size`,`duration`,`media_type`,`date_added`,`last_accessed`,`folder_name`,`thumbnail_uri`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder numbers follow the INSERT column list: 1 id, 2 uri, 3 display_name, 4
      // mime_type, 5 size, 6 duration, 7 media_type, 8 date_added, 9 last_accessed, 10
      // folder_name, 11 thumbnail_uri. Reordering the SQL columns without renumbering these calls
      // would store values in the wrong columns.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecentMediaEntity entity) {
        // The id is bound as a plain long; the nullif in the SQL maps 0 to NULL, so this line
        // needs no special case for unsaved entities.
        statement.bindLong(1, entity.getId());
        // A null string is bound with bindNull, because Android's bindString rejects null. The
        // same check is repeated for every text column below.
        if (entity.getUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUri());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDisplayName());
        }
        if (entity.getMimeType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMimeType());
        }
        // Numeric fields are bound with no null branch, so the table always receives a number for
        // size, duration, date_added and last_accessed, never NULL.
        statement.bindLong(5, entity.getSize());
        statement.bindLong(6, entity.getDuration());
        if (entity.getMediaType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getMediaType());
        }
        statement.bindLong(8, entity.getDateAdded());
        statement.bindLong(9, entity.getLastAccessed());
        if (entity.getFolderName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getFolderName());
        }
        if (entity.getThumbnailUri() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getThumbnailUri());
        }
      }
    };
    this.__deletionAdapterOfRecentMediaEntity = new EntityDeletionOrUpdateAdapter<RecentMediaEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The row is matched on id only. Deleting an entity whose id is not in the table changes
        // nothing and raises no error.
        return "DELETE FROM `recent_media` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecentMediaEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfRecentMediaEntity = new EntityDeletionOrUpdateAdapter<RecentMediaEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint failure stop this statement with an exception. Because
        // update marks its transaction successful only after the statement returns, that failed
        // write is rolled back. Placeholder 1 re-writes id with the same value that placeholder 12
        // uses to find the row.
        return "UPDATE OR ABORT `recent_media` SET `id` = ?,`uri` = ?,`display_name` = ?,`mime_type` = ?,`size` = ?,`duration` = ?,`media_type` = ?,`date_added` = ?,`last_accessed` = ?,`folder_name` = ?,`thumbnail_uri` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecentMediaEntity entity) {
        // The id is bound here as the new value of the id column, and again at placeholder 12 as
        // the WHERE key. Both come from the same getter, so an update never moves a row to another
        // id.
        statement.bindLong(1, entity.getId());
        if (entity.getUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUri());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDisplayName());
        }
        if (entity.getMimeType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMimeType());
        }
        statement.bindLong(5, entity.getSize());
        statement.bindLong(6, entity.getDuration());
        if (entity.getMediaType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getMediaType());
        }
        statement.bindLong(8, entity.getDateAdded());
        statement.bindLong(9, entity.getLastAccessed());
        if (entity.getFolderName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getFolderName());
        }
        if (entity.getThumbnailUri() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getThumbnailUri());
        }
        // The twelfth placeholder is the WHERE id = ? key. An entity whose id matches no row
        // updates nothing, and no error is raised.
        statement.bindLong(12, entity.getId());
      }
    };
    // Each SharedSQLiteStatement below lends out one compiled statement at a time. Its SQL is
    // fixed text with ? placeholders, so argument values are always bound and never spliced into
    // the SQL string.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM recent_media WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllByType = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM recent_media WHERE media_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM recent_media";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastAccessed = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE recent_media SET last_accessed = ? WHERE id = ?";
        return _query;
      }
    };
    // The trimming statement is built like the others. Its single SQL string does both the
    // selection of rows to keep and the deletion, so no separate read is needed before deleting.
    this.__preparedStmtOfKeepOnlyRecent = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The subquery lists the ids of the newest rows of the type, ordered by last_accessed and
        // capped at the bound limit. The outer DELETE removes every other row of that type, and
        // rows of other types are never touched. Both media_type placeholders must carry the same
        // value; otherwise the kept set comes from one type while the deletion hits another.
        final String _query = "DELETE FROM recent_media WHERE media_type = ? AND id NOT IN (SELECT id FROM recent_media WHERE media_type = ? ORDER BY last_accessed DESC LIMIT ?)";
        return _query;
      }
    };
  }

  // Runs the insert inside its own transaction, so the write commits only once
  // setTransactionSuccessful is reached. If the adapter throws, endTransaction in the finally
  // block rolls the write back and the exception reaches the caller. The returned value is the row
  // id that SQLite reports for the inserted row.
  @Override
  public long insert(@NonNull final RecentMediaEntity media) {
    // Throws before any work if called while a suspending transaction is active on this database,
    // since this method opens its own blocking transaction.
    __db.assertNotSuspendingTransaction();
    // beginTransaction sits outside the try, so endTransaction is only called for a transaction
    // that actually began.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRecentMediaEntity.insertAndReturnId(media);
      // Success must be marked after the adapter call and before endTransaction. Without it,
      // endTransaction rolls back even a write that succeeded.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row carrying the entity's id inside a transaction. handle returns the count of
  // affected rows, but it is discarded here, so a caller cannot tell whether any row existed.
  @Override
  public void delete(@NonNull final RecentMediaEntity media) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRecentMediaEntity.handle(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Replaces all stored columns of the matching row with the entity's values, so fields left null
  // or 0 on the entity overwrite existing data. To change only the access time, use
  // updateLastAccessed, which touches a single column.
  @Override
  public void update(@NonNull final RecentMediaEntity media) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRecentMediaEntity.handle(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Acquires the shared statement, binds the id and runs the delete in a transaction. The outer
  // finally gives the statement back, so a later call can reuse the compiled SQL. An id with no
  // row deletes nothing.
  @Override
  public void deleteById(final long mediaId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a fresh one if another caller holds it.
    // From here on, every path must reach the release in the outer finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, mediaId);
    try {
      // The transaction is nested inside the statement's try, so the statement is released even
      // when beginning, running or ending the transaction throws.
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed; this method ignores that number.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Giving the statement back lets the next deleteById reuse the same compiled SQL instead of
      // preparing a new one.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Removes every row whose media_type equals the argument, in one transaction. A type that
  // matches no row leaves the table unchanged.
  @Override
  public void deleteAllByType(@NonNull final String mediaType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByType.acquire();
    int _argIndex = 1;
    // Despite the non-null annotation, a null argument is still handled here. It binds SQL NULL,
    // and media_type = NULL is never true in SQL, so nothing is deleted.
    if (mediaType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mediaType);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllByType.release(_stmt);
    }
  }

  // Empties the table in one transaction. Every LiveData query in this class watches recent_media,
  // so active observers are told to reload and then receive empty lists.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Sets only last_accessed for one id and leaves every other column as stored. This moves an item
  // to the front of the lists ordered by last_accessed DESC, such as getAll and getRecentByType.
  // An id with no row changes nothing.
  @Override
  public void updateLastAccessed(final long mediaId, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastAccessed.acquire();
    int _argIndex = 1;
    // Placeholders are numbered in SQL order, timestamp first and id second. Swapping these two
    // bind calls would store the id as the access time and look the row up by the timestamp.
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, mediaId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateLastAccessed.release(_stmt);
    }
  }

  // Trims one media type down to its maxCount most recently accessed rows, in a single statement.
  // Example: rows with last_accessed 10, 20, 30, 40 and 50 and maxCount 3 keep the rows at 50, 40
  // and 30 and delete those at 10 and 20. With maxCount 0 the subquery is empty, so every row of
  // the type is deleted; a negative limit means no limit to SQLite, so nothing is deleted.
  @Override
  public void keepOnlyRecent(@NonNull final String mediaType, final int maxCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfKeepOnlyRecent.acquire();
    int _argIndex = 1;
    // The media type is bound at both placeholders, once for the outer DELETE and once for the
    // subquery. A null makes both comparisons false, and the statement deletes nothing.
    if (mediaType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mediaType);
    }
    _argIndex = 2;
    if (mediaType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mediaType);
    }
    _argIndex = 3;
    // maxCount is widened from int to long for binding and becomes the subquery's LIMIT. When rows
    // tie on last_accessed at the cut-off, the query does not fix which of them survive.
    _stmt.bindLong(_argIndex, maxCount);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfKeepOnlyRecent.release(_stmt);
    }
  }

  // Runs a one-shot query and returns the first matching row as a new entity, or null when no row
  // has that id. Unlike the LiveData methods, this one releases its query object as soon as the
  // cursor has been read.
  @Override
  public RecentMediaEntity getById(final long mediaId) {
    final String _sql = "SELECT * FROM recent_media WHERE id = ?";
    // acquire takes a pooled query object sized for one argument. The finally block must release
    // it so the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaId);
    __db.assertNotSuspendingTransaction();
    // DBUtil.query runs the bound query on the database. The false argument asks for the cursor
    // without copying it into memory first, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, so the column order
      // returned by SELECT * does not matter. A renamed or missing column makes
      // getColumnIndexOrThrow throw instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
      final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
      final RecentMediaEntity _result;
      // moveToFirst is false on an empty result, which leads to the null return. If several rows
      // matched, only the first is read.
      if(_cursor.moveToFirst()) {
        _result = new RecentMediaEntity();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        // Each nullable text column is checked with isNull, so SQL NULL always maps to a null
        // field on the entity.
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _result.setUri(null);
        } else {
          _result.setUri(_cursor.getString(_cursorIndexOfUri));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _result.setDisplayName(null);
        } else {
          _result.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
        }
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _result.setMimeType(null);
        } else {
          _result.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
        }
        _result.setSize(_cursor.getLong(_cursorIndexOfSize));
        _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        if (_cursor.isNull(_cursorIndexOfMediaType)) {
          _result.setMediaType(null);
        } else {
          _result.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
        }
        _result.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
        _result.setLastAccessed(_cursor.getLong(_cursorIndexOfLastAccessed));
        if (_cursor.isNull(_cursorIndexOfFolderName)) {
          _result.setFolderName(null);
        } else {
          _result.setFolderName(_cursor.getString(_cursorIndexOfFolderName));
        }
        if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
          _result.setThumbnailUri(null);
        } else {
          _result.setThumbnailUri(_cursor.getString(_cursorIndexOfThumbnailUri));
        }
      } else {
        // An id with no matching row ends up here, so callers of getById must handle a null
        // result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released. Both steps run even if mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a row by exact uri. LIMIT 1 together with moveToFirst returns one unspecified match
  // if the same uri is stored in several rows, and null when there is none. A null uri binds SQL
  // NULL, and uri = NULL matches nothing, so the result is then always null.
  @Override
  public RecentMediaEntity getByUri(@NonNull final String uri) {
    final String _sql = "SELECT * FROM recent_media WHERE uri = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uri == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uri);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read with the same by-name column lookup and null handling as getById, so both
    // lookups fill entities identically.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
      final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
      final RecentMediaEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new RecentMediaEntity();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _result.setUri(null);
        } else {
          _result.setUri(_cursor.getString(_cursorIndexOfUri));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _result.setDisplayName(null);
        } else {
          _result.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
        }
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _result.setMimeType(null);
        } else {
          _result.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
        }
        _result.setSize(_cursor.getLong(_cursorIndexOfSize));
        _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        if (_cursor.isNull(_cursorIndexOfMediaType)) {
          _result.setMediaType(null);
        } else {
          _result.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
        }
        _result.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
        _result.setLastAccessed(_cursor.getLong(_cursorIndexOfLastAccessed));
        if (_cursor.isNull(_cursorIndexOfFolderName)) {
          _result.setFolderName(null);
        } else {
          _result.setFolderName(_cursor.getString(_cursorIndexOfFolderName));
        }
        if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
          _result.setThumbnailUri(null);
        } else {
          _result.setThumbnailUri(_cursor.getString(_cursorIndexOfThumbnailUri));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a LiveData over all rows of one type, most recently accessed first. The query object
  // is bound once here and captured by the callable, so every rerun uses these same arguments; to
  // change the type, call the method again for a new LiveData.
  @Override
  public LiveData<List<RecentMediaEntity>> getAllByType(@NonNull final String mediaType) {
    final String _sql = "SELECT * FROM recent_media WHERE media_type = ? ORDER BY last_accessed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mediaType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaType);
    }
    // createLiveData watches the recent_media table. While the LiveData is active, a write to that
    // table through this database reruns call() on a background executor and posts the new list.
    // The false flag means each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_media"}, false, new Callable<List<RecentMediaEntity>>() {
      @Override
      @Nullable
      public List<RecentMediaEntity> call() throws Exception {
        // Each rerun opens a new cursor over the shared query object and closes it in finally, so
        // a cursor never outlives one run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
          // The cursor's row count presizes the list. An empty result gives an empty list, never
          // null.
          final List<RecentMediaEntity> _result = new ArrayList<RecentMediaEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row in the order set
          // by the SQL and builds a fresh entity for each one.
          while(_cursor.moveToNext()) {
            final RecentMediaEntity _item;
            _item = new RecentMediaEntity();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _item.setUri(null);
            } else {
              _item.setUri(_cursor.getString(_cursorIndexOfUri));
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _item.setDisplayName(null);
            } else {
              _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            }
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _item.setMimeType(null);
            } else {
              _item.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
            }
            _item.setSize(_cursor.getLong(_cursorIndexOfSize));
            _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _item.setMediaType(null);
            } else {
              _item.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
            }
            _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
            _item.setLastAccessed(_cursor.getLong(_cursorIndexOfLastAccessed));
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.setFolderName(null);
            } else {
              _item.setFolderName(_cursor.getString(_cursorIndexOfFolderName));
            }
            if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
              _item.setThumbnailUri(null);
            } else {
              _item.setThumbnailUri(_cursor.getString(_cursorIndexOfThumbnailUri));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing here rather than at the end of call() keeps the bound arguments alive for every
      // rerun. The query object goes back to the pool only once the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Works like getAllByType but is capped at limit rows through SQL LIMIT. For example, with limit
  // 10 and 25 rows of the type, the list holds the 10 with the largest last_accessed. A limit of 0
  // always yields an empty list, and a negative one returns every row of the type, since SQLite
  // treats a negative LIMIT as no limit.
  @Override
  public LiveData<List<RecentMediaEntity>> getRecentByType(@NonNull final String mediaType,
      final int limit) {
    final String _sql = "SELECT * FROM recent_media WHERE media_type = ? ORDER BY last_accessed DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (mediaType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaType);
    }
    _argIndex = 2;
    // limit is bound at the second placeholder once, when the LiveData is created. Later table
    // changes rerun the query with this same cap.
    _statement.bindLong(_argIndex, limit);
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_media"}, false, new Callable<List<RecentMediaEntity>>() {
      @Override
      @Nullable
      public List<RecentMediaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
          final List<RecentMediaEntity> _result = new ArrayList<RecentMediaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentMediaEntity _item;
            _item = new RecentMediaEntity();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _item.setUri(null);
            } else {
              _item.setUri(_cursor.getString(_cursorIndexOfUri));
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _item.setDisplayName(null);
            } else {
              _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            }
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _item.setMimeType(null);
            } else {
              _item.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
            }
            _item.setSize(_cursor.getLong(_cursorIndexOfSize));
            _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _item.setMediaType(null);
            } else {
              _item.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
            }
            _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
            _item.setLastAccessed(_cursor.getLong(_cursorIndexOfLastAccessed));
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.setFolderName(null);
            } else {
              _item.setFolderName(_cursor.getString(_cursorIndexOfFolderName));
            }
            if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
              _item.setThumbnailUri(null);
            } else {
              _item.setThumbnailUri(_cursor.getString(_cursorIndexOfThumbnailUri));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Watches every row of every type, most recently accessed first. The query has no placeholders,
  // so it is acquired with zero arguments and nothing is bound.
  @Override
  public LiveData<List<RecentMediaEntity>> getAll() {
    final String _sql = "SELECT * FROM recent_media ORDER BY last_accessed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_media"}, false, new Callable<List<RecentMediaEntity>>() {
      @Override
      @Nullable
      public List<RecentMediaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
          final List<RecentMediaEntity> _result = new ArrayList<RecentMediaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentMediaEntity _item;
            _item = new RecentMediaEntity();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _item.setUri(null);
            } else {
              _item.setUri(_cursor.getString(_cursorIndexOfUri));
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _item.setDisplayName(null);
            } else {
              _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            }
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _item.setMimeType(null);
            } else {
              _item.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
            }
            _item.setSize(_cursor.getLong(_cursorIndexOfSize));
            _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _item.setMediaType(null);
            } else {
              _item.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
            }
            _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
            _item.setLastAccessed(_cursor.getLong(_cursorIndexOfLastAccessed));
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.setFolderName(null);
            } else {
              _item.setFolderName(_cursor.getString(_cursorIndexOfFolderName));
            }
            if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
              _item.setThumbnailUri(null);
            } else {
              _item.setThumbnailUri(_cursor.getString(_cursorIndexOfThumbnailUri));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Filters one type by display_name LIKE query, with the query string bound unchanged, so any
  // wildcards must already be in it. For example, "%cat%" matches names containing cat, while
  // "cat" matches only names equal to cat. SQLite's built-in LIKE ignores case only for ASCII
  // letters, and rows whose display_name is NULL never match.
  @Override
  public LiveData<List<RecentMediaEntity>> searchByType(@NonNull final String mediaType,
      @NonNull final String query) {
    final String _sql = "SELECT * FROM recent_media WHERE media_type = ? AND display_name LIKE ? ORDER BY last_accessed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (mediaType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaType);
    }
    _argIndex = 2;
    // A null query binds SQL NULL; display_name LIKE NULL is never true, so the list is empty in
    // that case.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_media"}, false, new Callable<List<RecentMediaEntity>>() {
      @Override
      @Nullable
      public List<RecentMediaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
          final List<RecentMediaEntity> _result = new ArrayList<RecentMediaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentMediaEntity _item;
            _item = new RecentMediaEntity();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _item.setUri(null);
            } else {
              _item.setUri(_cursor.getString(_cursorIndexOfUri));
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _item.setDisplayName(null);
            } else {
              _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            }
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _item.setMimeType(null);
            } else {
              _item.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
            }
            _item.setSize(_cursor.getLong(_cursorIndexOfSize));
            _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _item.setMediaType(null);
            } else {
              _item.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
            }
            _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
            _item.setLastAccessed(_cursor.getLong(_cursorIndexOfLastAccessed));
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.setFolderName(null);
            } else {
              _item.setFolderName(_cursor.getString(_cursorIndexOfFolderName));
            }
            if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
              _item.setThumbnailUri(null);
            } else {
              _item.setThumbnailUri(_cursor.getString(_cursorIndexOfThumbnailUri));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Counts the rows of one type in a blocking call. COUNT(*) yields one row holding 0 when nothing
  // matches, and that value is read directly. A null type binds SQL NULL and therefore counts 0.
  @Override
  public int getCountByType(@NonNull final String mediaType) {
    final String _sql = "SELECT COUNT(*) FROM recent_media WHERE media_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mediaType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the single COUNT(*) value. No lookup by name is needed, because the query
        // selects nothing else.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns rows of one type whose folder_name equals the argument exactly, most recently accessed
  // first.
  @Override
  public LiveData<List<RecentMediaEntity>> filterByFolder(@NonNull final String mediaType,
      @NonNull final String folderName) {
    final String _sql = "SELECT * FROM recent_media WHERE media_type = ? AND folder_name = ? ORDER BY last_accessed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (mediaType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaType);
    }
    _argIndex = 2;
    // A null folderName binds SQL NULL, and folder_name = NULL never matches, so rows stored
    // without a folder cannot be listed through this method.
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_media"}, false, new Callable<List<RecentMediaEntity>>() {
      @Override
      @Nullable
      public List<RecentMediaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
          final List<RecentMediaEntity> _result = new ArrayList<RecentMediaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentMediaEntity _item;
            _item = new RecentMediaEntity();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _item.setUri(null);
            } else {
              _item.setUri(_cursor.getString(_cursorIndexOfUri));
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _item.setDisplayName(null);
            } else {
              _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            }
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _item.setMimeType(null);
            } else {
              _item.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
            }
            _item.setSize(_cursor.getLong(_cursorIndexOfSize));
            _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _item.setMediaType(null);
            } else {
              _item.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
            }
            _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
            _item.setLastAccessed(_cursor.getLong(_cursorIndexOfLastAccessed));
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.setFolderName(null);
            } else {
              _item.setFolderName(_cursor.getString(_cursorIndexOfFolderName));
            }
            if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
              _item.setThumbnailUri(null);
            } else {
              _item.setThumbnailUri(_cursor.getString(_cursorIndexOfThumbnailUri));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Keeps rows of one type whose duration lies in the closed range from minDuration to
  // maxDuration. Both ends are included, so with bounds 60 and 300, rows of exactly 60 or 300
  // appear. If minDuration exceeds maxDuration, no row can pass both tests and the list is empty.
  @Override
  public LiveData<List<RecentMediaEntity>> filterByDuration(@NonNull final String mediaType,
      final long minDuration, final long maxDuration) {
    final String _sql = "SELECT * FROM recent_media WHERE media_type = ? AND duration >= ? AND duration <= ? ORDER BY last_accessed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (mediaType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaType);
    }
    _argIndex = 2;
    // The bounds are bound in placeholder order, minimum at 2 and maximum at 3. Passing them
    // swapped yields an empty list rather than an error.
    _statement.bindLong(_argIndex, minDuration);
    _argIndex = 3;
    _statement.bindLong(_argIndex, maxDuration);
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_media"}, false, new Callable<List<RecentMediaEntity>>() {
      @Override
      @Nullable
      public List<RecentMediaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
          final List<RecentMediaEntity> _result = new ArrayList<RecentMediaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentMediaEntity _item;
            _item = new RecentMediaEntity();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _item.setUri(null);
            } else {
              _item.setUri(_cursor.getString(_cursorIndexOfUri));
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _item.setDisplayName(null);
            } else {
              _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            }
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _item.setMimeType(null);
            } else {
              _item.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
            }
            _item.setSize(_cursor.getLong(_cursorIndexOfSize));
            _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _item.setMediaType(null);
            } else {
              _item.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
            }
            _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
            _item.setLastAccessed(_cursor.getLong(_cursorIndexOfLastAccessed));
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.setFolderName(null);
            } else {
              _item.setFolderName(_cursor.getString(_cursorIndexOfFolderName));
            }
            if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
              _item.setThumbnailUri(null);
            } else {
              _item.setThumbnailUri(_cursor.getString(_cursorIndexOfThumbnailUri));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Applies the same closed-range filter as filterByDuration, but to size. For example, bounds 0
  // and 1000 include rows of size 0 and 1000 and exclude a row of size 1001.
  @Override
  public LiveData<List<RecentMediaEntity>> filterBySize(@NonNull final String mediaType,
      final long minSize, final long maxSize) {
    final String _sql = "SELECT * FROM recent_media WHERE media_type = ? AND size >= ? AND size <= ? ORDER BY last_accessed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (mediaType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaType);
    }
    _argIndex = 2;
    // As with the duration filter, the minimum goes to placeholder 2 and the maximum to
    // placeholder 3, both compared inclusively.
    _statement.bindLong(_argIndex, minSize);
    _argIndex = 3;
    _statement.bindLong(_argIndex, maxSize);
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_media"}, false, new Callable<List<RecentMediaEntity>>() {
      @Override
      @Nullable
      public List<RecentMediaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
          final List<RecentMediaEntity> _result = new ArrayList<RecentMediaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentMediaEntity _item;
            _item = new RecentMediaEntity();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _item.setUri(null);
            } else {
              _item.setUri(_cursor.getString(_cursorIndexOfUri));
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _item.setDisplayName(null);
            } else {
              _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            }
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _item.setMimeType(null);
            } else {
              _item.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
            }
            _item.setSize(_cursor.getLong(_cursorIndexOfSize));
            _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _item.setMediaType(null);
            } else {
              _item.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
            }
            _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
            _item.setLastAccessed(_cursor.getLong(_cursorIndexOfLastAccessed));
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.setFolderName(null);
            } else {
              _item.setFolderName(_cursor.getString(_cursorIndexOfFolderName));
            }
            if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
              _item.setThumbnailUri(null);
            } else {
              _item.setThumbnailUri(_cursor.getString(_cursorIndexOfThumbnailUri));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns each distinct non-null folder_name of one type once, sorted ascending, in a blocking
  // call. Folder names are read straight from column 0, since only that column is selected. No
  // NOCASE is given, so the order follows the column's own collation rather than the case-folded
  // order used by the name sorts.
  @Override
  public List<String> getUniqueFolders(@NonNull final String mediaType) {
    final String _sql = "SELECT DISTINCT folder_name FROM recent_media WHERE media_type = ? AND folder_name IS NOT NULL ORDER BY folder_name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mediaType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      // The list is complete once the loop ends. A type with no rows, or whose rows have no
      // folder, yields an empty list rather than null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Orders rows of one type by display_name with COLLATE NOCASE, so ASCII case is ignored. For
  // example, apple, Banana and cherry sort in that order, whereas plain binary order would put
  // Banana first. Rows with a NULL display_name come before all others in ascending order.
  @Override
  public LiveData<List<RecentMediaEntity>> sortByNameAsc(@NonNull final String mediaType) {
    final String _sql = "SELECT * FROM recent_media WHERE media_type = ? ORDER BY display_name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mediaType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaType);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_media"}, false, new Callable<List<RecentMediaEntity>>() {
      @Override
      @Nullable
      public List<RecentMediaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
          final List<RecentMediaEntity> _result = new ArrayList<RecentMediaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentMediaEntity _item;
            _item = new RecentMediaEntity();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _item.setUri(null);
            } else {
              _item.setUri(_cursor.getString(_cursorIndexOfUri));
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _item.setDisplayName(null);
            } else {
              _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            }
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _item.setMimeType(null);
            } else {
              _item.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
            }
            _item.setSize(_cursor.getLong(_cursorIndexOfSize));
            _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _item.setMediaType(null);
            } else {
              _item.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
            }
            _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
            _item.setLastAccessed(_cursor.getLong(_cursorIndexOfLastAccessed));
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.setFolderName(null);
            } else {
              _item.setFolderName(_cursor.getString(_cursorIndexOfFolderName));
            }
            if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
              _item.setThumbnailUri(null);
            } else {
              _item.setThumbnailUri(_cursor.getString(_cursorIndexOfThumbnailUri));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The reverse of sortByNameAsc, with the same case folding. Rows with a NULL display_name come
  // last here, since SQLite treats NULL as smaller than any value.
  @Override
  public LiveData<List<RecentMediaEntity>> sortByNameDesc(@NonNull final String mediaType) {
    final String _sql = "SELECT * FROM recent_media WHERE media_type = ? ORDER BY display_name COLLATE NOCASE DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mediaType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaType);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_media"}, false, new Callable<List<RecentMediaEntity>>() {
      @Override
      @Nullable
      public List<RecentMediaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
          final List<RecentMediaEntity> _result = new ArrayList<RecentMediaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentMediaEntity _item;
            _item = new RecentMediaEntity();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _item.setUri(null);
            } else {
              _item.setUri(_cursor.getString(_cursorIndexOfUri));
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _item.setDisplayName(null);
            } else {
              _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            }
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _item.setMimeType(null);
            } else {
              _item.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
            }
            _item.setSize(_cursor.getLong(_cursorIndexOfSize));
            _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _item.setMediaType(null);
            } else {
              _item.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
            }
            _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
            _item.setLastAccessed(_cursor.getLong(_cursorIndexOfLastAccessed));
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.setFolderName(null);
            } else {
              _item.setFolderName(_cursor.getString(_cursorIndexOfFolderName));
            }
            if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
              _item.setThumbnailUri(null);
            } else {
              _item.setThumbnailUri(_cursor.getString(_cursorIndexOfThumbnailUri));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Orders one type by date_added, oldest first. The default lists order by last_accessed instead,
  // so an item's position here does not change when updateLastAccessed runs.
  @Override
  public LiveData<List<RecentMediaEntity>> sortByDateAsc(@NonNull final String mediaType) {
    final String _sql = "SELECT * FROM recent_media WHERE media_type = ? ORDER BY date_added ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mediaType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaType);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_media"}, false, new Callable<List<RecentMediaEntity>>() {
      @Override
      @Nullable
      public List<RecentMediaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
          final List<RecentMediaEntity> _result = new ArrayList<RecentMediaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentMediaEntity _item;
            _item = new RecentMediaEntity();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _item.setUri(null);
            } else {
              _item.setUri(_cursor.getString(_cursorIndexOfUri));
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _item.setDisplayName(null);
            } else {
              _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            }
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _item.setMimeType(null);
            } else {
              _item.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
            }
            _item.setSize(_cursor.getLong(_cursorIndexOfSize));
            _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _item.setMediaType(null);
            } else {
              _item.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
            }
            _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
            _item.setLastAccessed(_cursor.getLong(_cursorIndexOfLastAccessed));
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.setFolderName(null);
            } else {
              _item.setFolderName(_cursor.getString(_cursorIndexOfFolderName));
            }
            if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
              _item.setThumbnailUri(null);
            } else {
              _item.setThumbnailUri(_cursor.getString(_cursorIndexOfThumbnailUri));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Orders one type by date_added, newest first. Rows with equal date_added have no relative order
  // fixed by the query, so their order may differ between reruns.
  @Override
  public LiveData<List<RecentMediaEntity>> sortByDateDesc(@NonNull final String mediaType) {
    final String _sql = "SELECT * FROM recent_media WHERE media_type = ? ORDER BY date_added DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mediaType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaType);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_media"}, false, new Callable<List<RecentMediaEntity>>() {
      @Override
      @Nullable
      public List<RecentMediaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
          final List<RecentMediaEntity> _result = new ArrayList<RecentMediaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentMediaEntity _item;
            _item = new RecentMediaEntity();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _item.setUri(null);
            } else {
              _item.setUri(_cursor.getString(_cursorIndexOfUri));
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _item.setDisplayName(null);
            } else {
              _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            }
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _item.setMimeType(null);
            } else {
              _item.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
            }
            _item.setSize(_cursor.getLong(_cursorIndexOfSize));
            _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _item.setMediaType(null);
            } else {
              _item.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
            }
            _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
            _item.setLastAccessed(_cursor.getLong(_cursorIndexOfLastAccessed));
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.setFolderName(null);
            } else {
              _item.setFolderName(_cursor.getString(_cursorIndexOfFolderName));
            }
            if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
              _item.setThumbnailUri(null);
            } else {
              _item.setThumbnailUri(_cursor.getString(_cursorIndexOfThumbnailUri));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Orders one type by duration, shortest first. Like every sort here it also filters on
  // media_type, so a null type yields an empty list.
  @Override
  public LiveData<List<RecentMediaEntity>> sortByDurationAsc(@NonNull final String mediaType) {
    final String _sql = "SELECT * FROM recent_media WHERE media_type = ? ORDER BY duration ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mediaType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaType);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_media"}, false, new Callable<List<RecentMediaEntity>>() {
      @Override
      @Nullable
      public List<RecentMediaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
          final List<RecentMediaEntity> _result = new ArrayList<RecentMediaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentMediaEntity _item;
            _item = new RecentMediaEntity();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _item.setUri(null);
            } else {
              _item.setUri(_cursor.getString(_cursorIndexOfUri));
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _item.setDisplayName(null);
            } else {
              _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            }
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _item.setMimeType(null);
            } else {
              _item.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
            }
            _item.setSize(_cursor.getLong(_cursorIndexOfSize));
            _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _item.setMediaType(null);
            } else {
              _item.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
            }
            _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
            _item.setLastAccessed(_cursor.getLong(_cursorIndexOfLastAccessed));
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.setFolderName(null);
            } else {
              _item.setFolderName(_cursor.getString(_cursorIndexOfFolderName));
            }
            if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
              _item.setThumbnailUri(null);
            } else {
              _item.setThumbnailUri(_cursor.getString(_cursorIndexOfThumbnailUri));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Orders one type by duration, longest first. The list is rebuilt from scratch on each table
  // change, so the order always reflects current stored values.
  @Override
  public LiveData<List<RecentMediaEntity>> sortByDurationDesc(@NonNull final String mediaType) {
    final String _sql = "SELECT * FROM recent_media WHERE media_type = ? ORDER BY duration DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mediaType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaType);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_media"}, false, new Callable<List<RecentMediaEntity>>() {
      @Override
      @Nullable
      public List<RecentMediaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
          final List<RecentMediaEntity> _result = new ArrayList<RecentMediaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentMediaEntity _item;
            _item = new RecentMediaEntity();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _item.setUri(null);
            } else {
              _item.setUri(_cursor.getString(_cursorIndexOfUri));
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _item.setDisplayName(null);
            } else {
              _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            }
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _item.setMimeType(null);
            } else {
              _item.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
            }
            _item.setSize(_cursor.getLong(_cursorIndexOfSize));
            _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _item.setMediaType(null);
            } else {
              _item.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
            }
            _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
            _item.setLastAccessed(_cursor.getLong(_cursorIndexOfLastAccessed));
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.setFolderName(null);
            } else {
              _item.setFolderName(_cursor.getString(_cursorIndexOfFolderName));
            }
            if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
              _item.setThumbnailUri(null);
            } else {
              _item.setThumbnailUri(_cursor.getString(_cursorIndexOfThumbnailUri));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Orders one type by size, smallest first. Ties in size fall in whatever order SQLite returns
  // them.
  @Override
  public LiveData<List<RecentMediaEntity>> sortBySizeAsc(@NonNull final String mediaType) {
    final String _sql = "SELECT * FROM recent_media WHERE media_type = ? ORDER BY size ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mediaType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaType);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_media"}, false, new Callable<List<RecentMediaEntity>>() {
      @Override
      @Nullable
      public List<RecentMediaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
          final List<RecentMediaEntity> _result = new ArrayList<RecentMediaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentMediaEntity _item;
            _item = new RecentMediaEntity();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _item.setUri(null);
            } else {
              _item.setUri(_cursor.getString(_cursorIndexOfUri));
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _item.setDisplayName(null);
            } else {
              _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            }
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _item.setMimeType(null);
            } else {
              _item.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
            }
            _item.setSize(_cursor.getLong(_cursorIndexOfSize));
            _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _item.setMediaType(null);
            } else {
              _item.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
            }
            _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
            _item.setLastAccessed(_cursor.getLong(_cursorIndexOfLastAccessed));
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.setFolderName(null);
            } else {
              _item.setFolderName(_cursor.getString(_cursorIndexOfFolderName));
            }
            if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
              _item.setThumbnailUri(null);
            } else {
              _item.setThumbnailUri(_cursor.getString(_cursorIndexOfThumbnailUri));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Orders one type by size, largest first. This is the mirror of sortBySizeAsc and takes the same
  // single bound argument.
  @Override
  public LiveData<List<RecentMediaEntity>> sortBySizeDesc(@NonNull final String mediaType) {
    final String _sql = "SELECT * FROM recent_media WHERE media_type = ? ORDER BY size DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mediaType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaType);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_media"}, false, new Callable<List<RecentMediaEntity>>() {
      @Override
      @Nullable
      public List<RecentMediaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
          final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
          final List<RecentMediaEntity> _result = new ArrayList<RecentMediaEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentMediaEntity _item;
            _item = new RecentMediaEntity();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _item.setUri(null);
            } else {
              _item.setUri(_cursor.getString(_cursorIndexOfUri));
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _item.setDisplayName(null);
            } else {
              _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            }
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _item.setMimeType(null);
            } else {
              _item.setMimeType(_cursor.getString(_cursorIndexOfMimeType));
            }
            _item.setSize(_cursor.getLong(_cursorIndexOfSize));
            _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _item.setMediaType(null);
            } else {
              _item.setMediaType(_cursor.getString(_cursorIndexOfMediaType));
            }
            _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
            _item.setLastAccessed(_cursor.getLong(_cursorIndexOfLastAccessed));
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.setFolderName(null);
            } else {
              _item.setFolderName(_cursor.getString(_cursorIndexOfFolderName));
            }
            if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
              _item.setThumbnailUri(null);
            } else {
              _item.setThumbnailUri(_cursor.getString(_cursorIndexOfThumbnailUri));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reports the type converter classes this DAO depends on. The empty list means every column maps
  // to a built-in type, so the database supplies no converter instance for it.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
