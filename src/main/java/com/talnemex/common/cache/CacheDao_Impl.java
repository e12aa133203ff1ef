/*
 * Runs the SQL behind CacheDao's suspend methods: insertEntity writes a whole row, insert and
 * update change the time (and the tag) of a row that already exists, deleteOlderThan and delete
 * remove rows, and getEntity reads one row back. Every write goes through a transaction that
 * commits only when no exception is thrown. Each SharedSQLiteStatement is built once, then
 * acquired, bound and released on every call, so its compiled statement is reused across calls.
 */
package com.talnemex.common.cache;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

/**
 * The implementation Room's annotation processor makes for CacheDao (the build runs no Room processor).
 * Rows are keyed by id and type (the item's class simple name); the suspend queries run through
 * CoroutinesRoom on Room's executors.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDao_Impl implements CacheDao {
  private final RoomDatabase __db;

  // Writes a whole CacheEntity; its bind method fills the five placeholders of the INSERT in
  // column order.
  private final EntityInsertionAdapter<CacheEntity> __insertionAdapterOfCacheEntity;

  private final SharedSQLiteStatement __preparedStmtOfInsert;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public CacheDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCacheEntity = new EntityInsertionAdapter<CacheEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a row with the same key is overwritten instead of failing the insert.
        return "INSERT OR REPLACE INTO `CacheEntity` (`id`,`type`,`timeMs`,`tag`,`item`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final CacheEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getType());
        statement.bindLong(3, entity.getTimeMs());
        // bindString does not accept null, so a null tag is bound as SQL NULL.
        if (entity.getTag() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTag());
        }
        statement.bindBlob(5, entity.getItem());
      }
    };
    // CacheDbManager.updateTimeAndTag: the stored item keeps its bytes, gets the new time and tag.
    this.__preparedStmtOfInsert = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE CacheEntity SET timeMs=?, tag=? WHERE id=? AND type=?";
      }
    };
    // Strict less-than: with a cutoff of 1000, a row at timeMs 999 is deleted and a row at 1000 is
    // kept.
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM CacheEntity WHERE timeMs<?";
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Changes only the time; the tag and the item stay as they are.
        return "UPDATE CacheEntity SET timeMs=? WHERE id=? AND type=?";
      }
    };
    // CacheDbManager.clearTable passes the class's simple name, the key of all rows of that type.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM CacheEntity WHERE type=?";
      }
    };
  }

  // Runs the UPDATE of time and tag rather than an INSERT: it returns the number of rows changed,
  // which is 0 when no row has this id and type, and it never creates a row.
  @Override
  public Object insert(final String id, final String type, final long timeMs, final String tag,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfInsert.acquire();
        // Placeholders are numbered in query order: timeMs, tag, id, type.
        _stmt.bindLong(1, timeMs);
        if (tag == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, tag);
        }
        _stmt.bindString(3, id);
        _stmt.bindString(4, type);
        return executeUpdateDelete(__preparedStmtOfInsert, _stmt);
      }
    }, $completion);
  }

  @Override
  public Object insertEntity(final CacheEntity entity, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // The row is committed only if insertAndReturnId returns without throwing; otherwise
        // endTransaction in the finally block rolls the write back.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfCacheEntity.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns the number of rows removed, which is 0 when none is older than the cutoff.
  @Override
  public Object deleteOlderThan(final long timeMs, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
        _stmt.bindLong(1, timeMs);
        return executeUpdateDelete(__preparedStmtOfDeleteOlderThan, _stmt);
      }
    }, $completion);
  }

  // Returns the number of rows changed, which is 0 when no row has this id and type.
  @Override
  public Object update(final String id, final String type, final long timeMs,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
        _stmt.bindLong(1, timeMs);
        _stmt.bindString(2, id);
        _stmt.bindString(3, type);
        return executeUpdateDelete(__preparedStmtOfUpdate, _stmt);
      }
    }, $completion);
  }

  // The argument is bound to the type placeholder of the DELETE, so every row of that type is
  // removed, not a single id; the result is the count removed.
  @Override
  public Object delete(final String id, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        _stmt.bindString(1, id);
        return executeUpdateDelete(__preparedStmtOfDelete, _stmt);
      }
    }, $completion);
  }

  @Override
  public Object getEntity(final String id, final String type, final Continuation<? super CacheEntity> $completion) {
    final String _sql = "SELECT * FROM CacheEntity WHERE id=? AND type=?";
    // The query object comes from Room's pool, sized for two arguments, and is bound here before
    // the callable runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, id);
    _statement.bindString(2, type);
    // The cancellation signal lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CacheEntity>() {
      @Override
      public CacheEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // No match returns null; otherwise only the first row is read.
          if (!_cursor.moveToFirst()) {
            return null;
          }
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "timeMs");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
          // A NULL tag column becomes a null tag.
          final String _tmpTag = _cursor.isNull(_cursorIndexOfTag) ? null : _cursor.getString(_cursorIndexOfTag);
          return new CacheEntity(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfType),
              _cursor.getLong(_cursorIndexOfTimeMs), _tmpTag, _cursor.getBlob(_cursorIndexOfItem));
        } finally {
          // Runs even when reading throws, so the cursor is closed and the query object goes back
          // to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Shared by the four update and delete calls: it runs the bound statement in a transaction and
  // returns the rows affected. The outer finally releases the statement back to its
  // SharedSQLiteStatement even when beginTransaction or the update throws, so the next call can
  // acquire it.
  private Integer executeUpdateDelete(final SharedSQLiteStatement shared, final SupportSQLiteStatement _stmt) {
    try {
      __db.beginTransaction();
      try {
        final Integer _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      shared.release(_stmt);
    }
  }

  // The queries use no type converters, so the list is empty.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
