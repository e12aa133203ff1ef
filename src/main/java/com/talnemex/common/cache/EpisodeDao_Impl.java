/*
 * Runs the queries on the episode-to-series table. insertAll writes a batch of rows in one
 * transaction, and get looks up a single row by episode id. Each method hands a Callable to
 * CoroutinesRoom.execute, which suspends the caller until Room's executor has run it.
 */
package com.talnemex.common.cache;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The implementation Room's annotation processor makes for EpisodeDao (the build runs no Room
 * processor). The suspend queries run through CoroutinesRoom on Room's executors.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EpisodeDao_Impl implements EpisodeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EpisodeEntity> __insertionAdapterOfEpisodeEntity;

  public EpisodeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter holds a prepared INSERT OR REPLACE, so writing an existing id replaces its row.
    // An episode written again ends up under its new series.
    this.__insertionAdapterOfEpisodeEntity = new EntityInsertionAdapter<EpisodeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `EpisodeEntity` (`id`,`seriesId`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final EpisodeEntity entity) {
        // Both columns are NOT NULL, so both are bound as strings with no null branch.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getSeriesId());
      }
    };
  }

  @Override
  public Object insertAll(final List<EpisodeEntity> list, final Continuation<? super Unit> $completion) {
    // true sends the work to Room's transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The whole list goes in one transaction. If any insert throws, endTransaction rolls back
        // every row; an empty list commits nothing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfEpisodeEntity.insert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object get(final String id, final Continuation<? super EpisodeEntity> $completion) {
    final String _sql = "SELECT * FROM EpisodeEntity WHERE id=?";
    // Takes a pooled query with one bind slot. The release in the finally block returns it to the
    // pool, so it must not be used after call() ends.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<EpisodeEntity>() {
      @Override
      public EpisodeEntity call() throws Exception {
        // id is the primary key, so at most one row matches. moveToFirst returns false when none
        // does, and the method then yields null.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst()
              ? new EpisodeEntity(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
                  _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId")))
              : null;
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
