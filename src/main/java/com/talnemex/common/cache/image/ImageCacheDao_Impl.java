/*
 * Runs the queries on the image table, where each URL maps to a file, a time in milliseconds and
 * an optional tag. insert and updateFile write inside transactions, get fetches one row by URL,
 * and getExpired returns every row older than a cutoff. Each method hands a Callable to
 * CoroutinesRoom.execute so the suspending caller waits for Room's executor. readEntity is the one
 * place where both reads turn a cursor row into an ImageEntity.
 */
package com.talnemex.common.cache.image;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

/**
 * The implementation Room's annotation processor makes for ImageCacheDao (the build runs no Room
 * processor). The suspend queries run through CoroutinesRoom on Room's executors.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageCacheDao_Impl implements ImageCacheDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ImageEntity> __insertionAdapterOfImageEntity;

  // One compiled UPDATE is reused across calls. Each acquire must be paired with a release so the
  // statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFile;

  public ImageCacheDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImageEntity = new EntityInsertionAdapter<ImageEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // url is the primary key, so inserting a known URL replaces its file, time and tag.
        return "INSERT OR REPLACE INTO `ImageEntity` (`url`,`file`,`timeMs`,`tag`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ImageEntity entity) {
        statement.bindString(1, entity.getUrl());
        statement.bindString(2, entity.getFile());
        statement.bindLong(3, entity.getTimeMs());
        // tag is the only nullable column, so a null tag is bound as SQL NULL rather than passed
        // to bindString.
        if (entity.getTag() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTag());
        }
      }
    };
    this.__preparedStmtOfUpdateFile = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE ImageEntity SET file=? WHERE url=?";
      }
    };
  }

  @Override
  public Object insert(final ImageEntity entity, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The returned value is the SQLite rowid of the written row, not the URL key.
          final Long _result = __insertionAdapterOfImageEntity.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateFile(final String url, final String file, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // The bind order follows the SQL: parameter 1 is the new file and parameter 2 the URL. The
        // result is the changed-row count, 0 for an unknown URL and at most 1, since url is the
        // key.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFile.acquire();
        _stmt.bindString(1, file);
        _stmt.bindString(2, url);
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
          // The outer finally returns the shared statement even if the transaction threw.
          __preparedStmtOfUpdateFile.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getExpired(final long time, final Continuation<? super List<ImageEntity>> $completion) {
    // The comparison is strict: with a cutoff of 1000, a row at 999 is returned and a row at 1000
    // is not.
    final String _sql = "SELECT * FROM ImageEntity WHERE timeMs<?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, time);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ImageEntity>>() {
      @Override
      @NonNull
      public List<ImageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the row count. No match gives an empty list, not null.
          final List<ImageEntity> _result = new ArrayList<ImageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(readEntity(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object get(final String url, final Continuation<? super ImageEntity> $completion) {
    final String _sql = "SELECT * FROM ImageEntity WHERE url=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, url);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ImageEntity>() {
      @Override
      public ImageEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Returns null when no row has this URL, and at most one row can match.
          return _cursor.moveToFirst() ? readEntity(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Looks up column indices by name on each call, so it works for SELECT * whatever the column
  // order, and it throws if a column is missing.
  private static ImageEntity readEntity(final Cursor _cursor) {
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
    final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
    final int _cursorIndexOfTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "timeMs");
    final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
    // The tag column is checked for NULL first so a missing tag becomes null in the entity.
    final String _tmpTag = _cursor.isNull(_cursorIndexOfTag) ? null : _cursor.getString(_cursorIndexOfTag);
    return new ImageEntity(_cursor.getString(_cursorIndexOfUrl), _cursor.getString(_cursorIndexOfFile),
        _cursor.getLong(_cursorIndexOfTimeMs), _tmpTag);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // ImageCacheDao_Impl uses no type converters.
    return Collections.emptyList();
  }
}
