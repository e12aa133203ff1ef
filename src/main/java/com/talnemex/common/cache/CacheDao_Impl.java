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
 * The implementation Room's annotation processor makes for CacheDao (the build runs no Room
 * processor). The suspend queries run through CoroutinesRoom on Room's executors. Rows are keyed by
 * id and type (the cached class's simple name): insert renews time and tag of one row, update its
 * time, delete drops every row of one type.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDao_Impl implements CacheDao {
  private final RoomDatabase __db;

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
        return "INSERT OR REPLACE INTO `CacheEntity` (`id`,`type`,`timeMs`,`tag`,`item`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final CacheEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getType());
        statement.bindLong(3, entity.getTimeMs());
        if (entity.getTag() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTag());
        }
        statement.bindBlob(5, entity.getItem());
      }
    };
    this.__preparedStmtOfInsert = statement(__db, "UPDATE CacheEntity SET timeMs=?, tag=? WHERE id=? AND type=?");
    this.__preparedStmtOfDeleteOlderThan = statement(__db, "DELETE FROM CacheEntity WHERE timeMs<?");
    this.__preparedStmtOfUpdate = statement(__db, "UPDATE CacheEntity SET timeMs=? WHERE id=? AND type=?");
    this.__preparedStmtOfDelete = statement(__db, "DELETE FROM CacheEntity WHERE type=?");
  }

  private static SharedSQLiteStatement statement(final RoomDatabase db, final String sql) {
    return new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        return sql;
      }
    };
  }

  /** Binds args (String, Long or null) in order and runs the statement in a transaction. */
  private Object executeUpdate(final SharedSQLiteStatement prepared, final Object[] args,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = prepared.acquire();
        for (int i = 0; i < args.length; i++) {
          if (args[i] == null) {
            _stmt.bindNull(i + 1);
          } else if (args[i] instanceof Long) {
            _stmt.bindLong(i + 1, (Long) args[i]);
          } else {
            _stmt.bindString(i + 1, (String) args[i]);
          }
        }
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
          prepared.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final String id, final String type, final long timeMs, final String tag,
      final Continuation<? super Integer> $completion) {
    return executeUpdate(__preparedStmtOfInsert, new Object[] {timeMs, tag, id, type}, $completion);
  }

  @Override
  public Object insertEntity(final CacheEntity entity, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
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

  @Override
  public Object deleteOlderThan(final long timeMs, final Continuation<? super Integer> $completion) {
    return executeUpdate(__preparedStmtOfDeleteOlderThan, new Object[] {timeMs}, $completion);
  }

  @Override
  public Object update(final String id, final String type, final long timeMs,
      final Continuation<? super Integer> $completion) {
    return executeUpdate(__preparedStmtOfUpdate, new Object[] {timeMs, id, type}, $completion);
  }

  @Override
  public Object delete(final String id, final Continuation<? super Integer> $completion) {
    return executeUpdate(__preparedStmtOfDelete, new Object[] {id}, $completion);
  }

  @Override
  public Object getEntity(final String id, final String type,
      final Continuation<? super CacheEntity> $completion) {
    final String _sql = "SELECT * FROM CacheEntity WHERE id=? AND type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, id);
    _statement.bindString(2, type);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CacheEntity>() {
      @Override
      public CacheEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          if (!_cursor.moveToFirst()) {
            return null;
          }
          final int _tagIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          return new CacheEntity(
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type")),
              _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "timeMs")),
              _cursor.isNull(_tagIndex) ? null : _cursor.getString(_tagIndex),
              _cursor.getBlob(CursorUtil.getColumnIndexOrThrow(_cursor, "item")));
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
