/*
 * Keeps TV guide intervals per channel in the intervals table, with their events in events and
 * each event's images in images. Writes go through INSERT OR REPLACE adapters inside a
 * transaction. Reads that need the whole tree find the interval rows first, then fetch events by
 * interval_id and then images by event_id, filling LongSparseArray maps keyed by parent id. Dates
 * are stored as Long timestamps through Converters in both directions. Every lookup by time uses
 * "? between startAt and endAt", so a time matches an interval whose bounds include it, ends
 * included. getChannelsWithEventsAroundTime and allChannels return flows that run their query
 * again whenever intervals changes.
 */
package com.talnemex.common.content.events.db.room.daos;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.talnemex.common.content.base.RatingItem;
import com.talnemex.common.content.events.db.room.Converters;
import com.talnemex.common.content.events.db.room.entities.EventEntity;
import com.talnemex.common.content.events.db.room.entities.ImageEntity;
import com.talnemex.common.content.events.db.room.entities.IntervalEntity;
import com.talnemex.common.content.events.db.room.resultData.EventRecord;
import com.talnemex.common.content.events.db.room.resultData.IntervalWithEventsResult;
import com.talnemex.common.content.events.items.RawEventItem;
import com.talnemex.tv.guide.core.data.Interval;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Written by hand in the form Room 2.6.1 generates for IntervalDao (the build runs no Room code
 * generator); the SQL is IntervalDao's own.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IntervalDao_Impl implements IntervalDao {
  // The database that runs every statement here and whose transactions wrap each write.
  private final RoomDatabase __db;

  // Each adapter holds one INSERT OR REPLACE statement and binds an entity's fields by parameter
  // position, counted from 1 in createQuery's column order.
  private final EntityInsertionAdapter<ImageEntity> __insertionAdapterOfImageEntity;

  private final EntityInsertionAdapter<EventEntity> __insertionAdapterOfEventEntity;

  private final EntityInsertionAdapter<IntervalEntity> __insertionAdapterOfIntervalEntity;

  // One delete statement shared across calls. Every use must acquire it and release it again, as
  // deleteInterval does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteInterval;

  // Builds the adapters and the delete statement once per instance, all tied to the same database.
  public IntervalDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImageEntity = new EntityInsertionAdapter<ImageEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a row that clashes with an existing key replace that row instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `images` (`id`,`event_id`,`type`,`url`,`originalWidth`,`originalHeight`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ImageEntity entity) {
        // A null id binds SQL NULL, so the row is written with no id of its own.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        // event_id ties the image to an event; the image fetch later groups images by this column.
        statement.bindLong(2, entity.getEvent_id());
        statement.bindString(3, entity.getType());
        statement.bindString(4, entity.getUrl());
        statement.bindLong(5, entity.getOriginalWidth());
        statement.bindLong(6, entity.getOriginalHeight());
      }
    };
    this.__insertionAdapterOfEventEntity = new EntityInsertionAdapter<EventEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Sixteen columns and sixteen placeholders; bind below must fill positions 1 to 16 in this
        // same order.
        return "INSERT OR REPLACE INTO `events` (`id`,`interval_id`,`serverId`,`name`,`subtitle`,`startAt`,`endAt`,`updateInterval`,`descriptionHtml`,`channelId`,`programId`,`ratingItem`,`isCatchupBlackout`,`competitionId`,`seasonNumber`,`episodeNumber`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EventEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        // interval_id ties the event to its interval row, and the event fetch groups events by it.
        statement.bindLong(2, entity.getInterval_id());
        statement.bindString(3, entity.getServerId());
        statement.bindString(4, entity.getName());
        if (entity.getSubtitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSubtitle());
        }
        // Dates are converted to Long. A null result from Converters binds NULL instead of a
        // number.
        final Long _tmp = Converters.INSTANCE.dateToTimestamp(entity.getStartAt());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        final Long _tmp_1 = Converters.INSTANCE.dateToTimestamp(entity.getEndAt());
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        if (entity.getUpdateInterval() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getUpdateInterval());
        }
        statement.bindString(9, entity.getDescriptionHtml());
        statement.bindString(10, entity.getChannelId());
        statement.bindString(11, entity.getProgramId());
        // The rating is stored as a string made by Converters and turned back by stringToRating
        // when read.
        final String _tmp_2 = Converters.INSTANCE.ratingToString(entity.getRatingItem());
        if (_tmp_2 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_2);
        }
        // Stored as 1 or 0. The reader treats any non-zero value as true.
        final int _tmp_3 = entity.isCatchupBlackout() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        if (entity.getCompetitionId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getCompetitionId());
        }
        if (entity.getSeasonNumber() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getSeasonNumber());
        }
        if (entity.getEpisodeNumber() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getEpisodeNumber());
        }
      }
    };
    this.__insertionAdapterOfIntervalEntity = new EntityInsertionAdapter<IntervalEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Five columns. startAt and endAt are the bounds every time lookup tests, and requestDate
        // is what requestDate takes the max of.
        return "INSERT OR REPLACE INTO `intervals` (`id`,`channelId`,`startAt`,`endAt`,`requestDate`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IntervalEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindString(2, entity.getChannelId());
        final Long _tmp = Converters.INSTANCE.dateToTimestamp(entity.getStartAt());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        final Long _tmp_1 = Converters.INSTANCE.dateToTimestamp(entity.getEndAt());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_1);
        }
        // requestDate is converted like the bounds, so max() compares the same Long form.
        final Long _tmp_2 = Converters.INSTANCE.dateToTimestamp(entity.getRequestDate());
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_2);
        }
      }
    };
    // Deletes every interval of the channel whose bounds include the given time, not just one.
    this.__preparedStmtOfDeleteInterval = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the channel id and placeholder 2 the time, matching the binds in
        // deleteInterval.
        final String _query = "delete from intervals where channelId = ? and ? between startAt and endAt";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction. If one image fails, none of the list stays written.
  @Override
  public Object insertImages(final List<ImageEntity> images,
      final Continuation<? super Unit> $completion) {
    // The second argument asks CoroutinesRoom to run the callable as a transaction-aware write off
    // the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Inserts each image in list order with the shared statement.
          __insertionAdapterOfImageEntity.insert(images);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertEvent(final EventEntity event,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId gives the row id of the written row; after a replace it is the id of
          // the new row.
          final Long _result = __insertionAdapterOfEventEntity.insertAndReturnId(event);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertInterval(final IntervalEntity interval,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The returned row id is the value events store in interval_id, which the event fetch
          // uses to find this interval's events.
          final Long _result = __insertionAdapterOfIntervalEntity.insertAndReturnId(interval);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object saveEvents(final String channelId, final Interval interval,
      final List<RawEventItem> events, final Continuation<? super Unit> $completion) {
    // Runs the interface's default saveEvents body inside withTransaction. Every insert it makes
    // then commits or rolls back together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> IntervalDao.DefaultImpls.saveEvents(IntervalDao_Impl.this, channelId, interval, events, __cont), $completion);
  }

  @Override
  public Object deleteInterval(final String channelId, final Date midTime,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is taken here and given back in the outer finally, even if binding
        // or execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInterval.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, channelId);
        _argIndex = 2;
        // A null time binds NULL, and NULL between two values is never true in SQL, so such a call
        // deletes nothing.
        final Long _tmp = Converters.INSTANCE.dateToTimestamp(midTime);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows is discarded, and zero matches are not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteInterval.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getChannelEventsAroundTime(final String channelId, final Date midTime,
      final Continuation<? super IntervalWithEventsResult> $completion) {
    // Picks the latest-starting interval that covers the time. For intervals [10,20] and [15,30]
    // and time 17 both match, and the one starting at 15 is returned.
    final String _sql = "SELECT * FROM intervals WHERE channelId = ? AND ? BETWEEN startAt AND endAt ORDER BY startAt DESC LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, channelId);
    _argIndex = 2;
    final Long _tmp = Converters.INSTANCE.dateToTimestamp(midTime);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A transaction around the three queries (interval, events, images) keeps the interval and its
    // children from one consistent state.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<IntervalWithEventsResult>() {
      @Override
      @Nullable
      public IntervalWithEventsResult call() throws Exception {
        __db.beginTransaction();
        try {
          // The third argument lets DBUtil copy the cursor's rows into memory before reading.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
            final int _cursorIndexOfStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startAt");
            final int _cursorIndexOfEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "endAt");
            // Maps interval id to its event list. Keys are added in the first pass so the relation
            // fetch knows which intervals to load.
            final LongSparseArray<ArrayList<EventRecord>> _collectionEvents = new LongSparseArray<ArrayList<EventRecord>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
              // Each key is added once. A repeated id reuses the same empty list.
              if (!_collectionEvents.containsKey(_tmpKey)) {
                _collectionEvents.put(_tmpKey, new ArrayList<EventRecord>());
              }
            }
            // Rewinds to before the first row, so moveToFirst below can read the interval again
            // after the relation fetch moved nothing.
            _cursor.moveToPosition(-1);
            // Fills each list in _collectionEvents with that interval's events, each event already
            // carrying its images.
            __fetchRelationshipeventsAscomTalnemexCommonContentEventsDbRoomResultDataEventRecord(_collectionEvents);
            final IntervalWithEventsResult _result;
            // No covering interval gives a null result, not an empty one.
            if (_cursor.moveToFirst()) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpChannelId;
              if (_cursor.isNull(_cursorIndexOfChannelId)) {
                _tmpChannelId = null;
              } else {
                _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
              }
              final Date _tmpStartAt;
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfStartAt)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfStartAt);
              }
              // A NULL column passes null to timestampToDate, and the result is used as returned.
              _tmpStartAt = Converters.INSTANCE.timestampToDate(_tmp_1);
              final Date _tmpEndAt;
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfEndAt)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfEndAt);
              }
              _tmpEndAt = Converters.INSTANCE.timestampToDate(_tmp_2);
              final ArrayList<EventRecord> _tmpEventsCollection;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              // Because every key was added before the fetch, an interval with no events gets an
              // empty list here, not null.
              _tmpEventsCollection = _collectionEvents.get(_tmpKey_1);
              _result = new IntervalWithEventsResult(_tmpId,_tmpChannelId,_tmpStartAt,_tmpEndAt,_tmpEventsCollection);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object countIntervalsAroundTime(final String channelId, final Date midTime,
      final Continuation<? super Integer> $completion) {
    // Counts the channel's intervals that cover the time. Overlapping intervals each add one:
    // [10,20] and [15,30] at 17 give 2.
    final String _sql = "SELECT count(*) FROM intervals where channelId = ? and ? between startAt and endAt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, channelId);
    _argIndex = 2;
    final Long _tmp = Converters.INSTANCE.dateToTimestamp(midTime);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction: a single count needs no consistency with other queries.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count(*) always yields one row, so the zero in the else branch is only a fallback for
          // an empty cursor.
          if (_cursor.moveToFirst()) {
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(0);
            _result = _tmp_1;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Builds one placeholder per channel id, so the SQL text depends on the list size. Channel ids
  // take positions 1 to n and the time n+1. With 3 ids the text has in(?,?,?) and the time sits at
  // 4; with no ids only the time is bound, at 1.
  @Override
  public Flow<List<String>> getChannelsWithEventsAroundTime(final List<String> channelIds,
      final Date midTime) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT distinct channelId from intervals where channelId in(");
    final int _inputSize = channelIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and ");
    _stringBuilder.append("?");
    _stringBuilder.append(" between startAt and endAt");
    final String _sql = _stringBuilder.toString();
    // Total parameters: the ids plus the single time.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : channelIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    final Long _tmp = Converters.INSTANCE.dateToTimestamp(midTime);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // createFlow runs the query once on collection and again after each change to intervals,
    // emitting the new list every time.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"intervals"}, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized from the row count, so the list needs no growth while filling.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item_1;
            // Column 0 is the only column, the distinct channel id.
            _item_1 = _cursor.getString(0);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement serves every re-run of the flow, so it is released only when this callable
      // is finalized, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object requestDate(final String channelId, final Date midTime,
      final Continuation<? super Date> $completion) {
    // The newest request time among the channel's intervals covering the time. max() always
    // returns one row, NULL when nothing matches.
    final String _sql = "select max(requestDate) from intervals where channelId = ? and ? between startAt and endAt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, channelId);
    _argIndex = 2;
    final Long _tmp = Converters.INSTANCE.dateToTimestamp(midTime);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Date>() {
      @Override
      @Nullable
      public Date call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Date _result;
          if (_cursor.moveToFirst()) {
            final Long _tmp_1;
            // A NULL max, from no matching interval, passes null into timestampToDate.
            if (_cursor.isNull(0)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(0);
            }
            _result = Converters.INSTANCE.timestampToDate(_tmp_1);
          } else {
            _result = null;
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
  public Flow<List<String>> allChannels() {
    // Every channel that has at least one stored interval, each listed once.
    final String _sql = "select distinct channelId from intervals";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"intervals"}, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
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

  @Override
  public Object getLoadedIntervals(final String channelId,
      final Continuation<? super List<IntervalEntity>> $completion) {
    // All of the channel's intervals, earliest start first, with their request dates.
    final String _sql = "select * from intervals where channelId = ? order by startAt asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, channelId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<IntervalEntity>>() {
      @Override
      @NonNull
      public List<IntervalEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startAt");
          final int _cursorIndexOfEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "endAt");
          final int _cursorIndexOfRequestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "requestDate");
          final List<IntervalEntity> _result = new ArrayList<IntervalEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IntervalEntity _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpChannelId;
            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            final Date _tmpStartAt;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartAt);
            }
            // Each interval needs non-null start, end and request dates. A NULL column or a null
            // conversion stops the whole read with IllegalStateException rather than skipping the
            // row.
            final Date _tmp_1 = Converters.INSTANCE.timestampToDate(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpStartAt = _tmp_1;
            }
            final Date _tmpEndAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfEndAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfEndAt);
            }
            final Date _tmp_3 = Converters.INSTANCE.timestampToDate(_tmp_2);
            if (_tmp_3 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpEndAt = _tmp_3;
            }
            final Date _tmpRequestDate;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfRequestDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfRequestDate);
            }
            final Date _tmp_5 = Converters.INSTANCE.timestampToDate(_tmp_4);
            if (_tmp_5 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpRequestDate = _tmp_5;
            }
            // The id may be null, but channel id and the three dates have passed their checks
            // above.
            _item = new IntervalEntity(_tmpId,_tmpChannelId,_tmpStartAt,_tmpEndAt,_tmpRequestDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empty because Converters is called directly as an object here, not handed in by the database.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills each list in the map, keyed by event id, with the images whose event_id equals that key.
  // An empty map returns at once without a query.
  private void __fetchRelationshipimagesAscomTalnemexCommonContentEventsDbRoomEntitiesImageEntity(
      @NonNull final LongSparseArray<ArrayList<ImageEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query's bind parameters: RelationUtil splits the map into smaller maps
    // and runs this method again on each part.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipimagesAscomTalnemexCommonContentEventsDbRoomEntitiesImageEntity(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // One IN query covers all keys, so the images of every event come back in a single round trip.
    _stringBuilder.append("SELECT `id`,`event_id`,`type`,`url`,`originalWidth`,`originalHeight` FROM `images` WHERE `event_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each key in map index order, from position 1 up.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no event_id column, the lists stay as they are and the method ends.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "event_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed indexes follow the SELECT's column order, so a change there must change these too.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfEventId = 1;
      final int _cursorIndexOfType = 2;
      final int _cursorIndexOfUrl = 3;
      final int _cursorIndexOfOriginalWidth = 4;
      final int _cursorIndexOfOriginalHeight = 5;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<ImageEntity> _tmpRelation = _map.get(_tmpKey);
        // Rows whose event id is not a key in the map are skipped.
        if (_tmpRelation != null) {
          final ImageEntity _item_1;
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId);
          }
          final long _tmpEvent_id;
          _tmpEvent_id = _cursor.getLong(_cursorIndexOfEventId);
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfType);
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          final int _tmpOriginalWidth;
          _tmpOriginalWidth = _cursor.getInt(_cursorIndexOfOriginalWidth);
          final int _tmpOriginalHeight;
          _tmpOriginalHeight = _cursor.getInt(_cursorIndexOfOriginalHeight);
          _item_1 = new ImageEntity(_tmpId,_tmpEvent_id,_tmpType,_tmpUrl,_tmpOriginalWidth,_tmpOriginalHeight);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each list in the map, keyed by interval id, with that interval's events, and gives every
  // event its images through a nested fetch.
  private void __fetchRelationshipeventsAscomTalnemexCommonContentEventsDbRoomResultDataEventRecord(
      @NonNull final LongSparseArray<ArrayList<EventRecord>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Over the bind limit, the keys are split and this method runs again on each smaller map.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipeventsAscomTalnemexCommonContentEventsDbRoomResultDataEventRecord(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`interval_id`,`serverId`,`name`,`subtitle`,`startAt`,`endAt`,`updateInterval`,`descriptionHtml`,`channelId`,`programId`,`ratingItem`,`isCatchupBlackout`,`competitionId`,`seasonNumber`,`episodeNumber` FROM `events` WHERE `interval_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Unlike the image fetch, this query allows DBUtil to copy the cursor, since it is read twice
    // below.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // Without an interval_id column nothing is added and the event lists stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "interval_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed indexes follow the SELECT's column order, which must match the EventEntity
      // constructor order below.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfIntervalId = 1;
      final int _cursorIndexOfServerId = 2;
      final int _cursorIndexOfName = 3;
      final int _cursorIndexOfSubtitle = 4;
      final int _cursorIndexOfStartAt = 5;
      final int _cursorIndexOfEndAt = 6;
      final int _cursorIndexOfUpdateInterval = 7;
      final int _cursorIndexOfDescriptionHtml = 8;
      final int _cursorIndexOfChannelId = 9;
      final int _cursorIndexOfProgramId = 10;
      final int _cursorIndexOfRatingItem = 11;
      final int _cursorIndexOfIsCatchupBlackout = 12;
      final int _cursorIndexOfCompetitionId = 13;
      final int _cursorIndexOfSeasonNumber = 14;
      final int _cursorIndexOfEpisodeNumber = 15;
      // Maps event id to its images, gathered in a first pass so the image fetch can run once for
      // all events.
      final LongSparseArray<ArrayList<ImageEntity>> _collectionImages = new LongSparseArray<ArrayList<ImageEntity>>();
      while (_cursor.moveToNext()) {
        final Long _tmpKey;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
        }
        // An event with a null id gets no key here, so no image query covers it.
        if (_tmpKey != null) {
          if (!_collectionImages.containsKey(_tmpKey)) {
            _collectionImages.put(_tmpKey, new ArrayList<ImageEntity>());
          }
        }
      }
      // Rewinds so the second pass can read every event row again after the image fetch.
      _cursor.moveToPosition(-1);
      // Fills _collectionImages before any EventRecord is built, so each record receives a
      // finished list.
      __fetchRelationshipimagesAscomTalnemexCommonContentEventsDbRoomEntitiesImageEntity(_collectionImages);
      while (_cursor.moveToNext()) {
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
        // Groups the event under its interval's list. Events whose interval is not a key are
        // skipped.
        final ArrayList<EventRecord> _tmpRelation = _map.get(_tmpKey_1);
        if (_tmpRelation != null) {
          final EventRecord _item_1;
          final EventEntity _tmpEvent;
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId);
          }
          final long _tmpInterval_id;
          _tmpInterval_id = _cursor.getLong(_cursorIndexOfIntervalId);
          final String _tmpServerId;
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpSubtitle;
          if (_cursor.isNull(_cursorIndexOfSubtitle)) {
            _tmpSubtitle = null;
          } else {
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
          }
          final Date _tmpStartAt;
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfStartAt)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfStartAt);
          }
          // Event start and end must convert to non-null dates. A NULL stops the whole read with
          // IllegalStateException.
          final Date _tmp_1 = Converters.INSTANCE.timestampToDate(_tmp);
          if (_tmp_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          } else {
            _tmpStartAt = _tmp_1;
          }
          final Date _tmpEndAt;
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfEndAt)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfEndAt);
          }
          final Date _tmp_3 = Converters.INSTANCE.timestampToDate(_tmp_2);
          if (_tmp_3 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          } else {
            _tmpEndAt = _tmp_3;
          }
          final Integer _tmpUpdateInterval;
          if (_cursor.isNull(_cursorIndexOfUpdateInterval)) {
            _tmpUpdateInterval = null;
          } else {
            _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
          }
          final String _tmpDescriptionHtml;
          _tmpDescriptionHtml = _cursor.getString(_cursorIndexOfDescriptionHtml);
          final String _tmpChannelId;
          _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
          final String _tmpProgramId;
          _tmpProgramId = _cursor.getString(_cursorIndexOfProgramId);
          final RatingItem _tmpRatingItem;
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfRatingItem)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfRatingItem);
          }
          // A NULL rating passes null into stringToRating, and its result is used as returned.
          _tmpRatingItem = Converters.INSTANCE.stringToRating(_tmp_4);
          final boolean _tmpIsCatchupBlackout;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsCatchupBlackout);
          // Any non-zero stored value counts as true, so 1 and 2 both read as blacked out.
          _tmpIsCatchupBlackout = _tmp_5 != 0;
          final String _tmpCompetitionId;
          if (_cursor.isNull(_cursorIndexOfCompetitionId)) {
            _tmpCompetitionId = null;
          } else {
            _tmpCompetitionId = _cursor.getString(_cursorIndexOfCompetitionId);
          }
          final String _tmpSeasonNumber;
          if (_cursor.isNull(_cursorIndexOfSeasonNumber)) {
            _tmpSeasonNumber = null;
          } else {
            _tmpSeasonNumber = _cursor.getString(_cursorIndexOfSeasonNumber);
          }
          final String _tmpEpisodeNumber;
          if (_cursor.isNull(_cursorIndexOfEpisodeNumber)) {
            _tmpEpisodeNumber = null;
          } else {
            _tmpEpisodeNumber = _cursor.getString(_cursorIndexOfEpisodeNumber);
          }
          _tmpEvent = new EventEntity(_tmpId,_tmpInterval_id,_tmpServerId,_tmpName,_tmpSubtitle,_tmpStartAt,_tmpEndAt,_tmpUpdateInterval,_tmpDescriptionHtml,_tmpChannelId,_tmpProgramId,_tmpRatingItem,_tmpIsCatchupBlackout,_tmpCompetitionId,_tmpSeasonNumber,_tmpEpisodeNumber);
          final ArrayList<ImageEntity> _tmpImagesCollection;
          final Long _tmpKey_2;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpKey_2 = null;
          } else {
            _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          }
          // An id present means a pre-added key, so the lookup finds a list, empty when the event
          // has no images. A null id gets a fresh empty list instead.
          if (_tmpKey_2 != null) {
            _tmpImagesCollection = _collectionImages.get(_tmpKey_2);
          } else {
            _tmpImagesCollection = new ArrayList<ImageEntity>();
          }
          // Pairs the event with its images and adds the record to its interval's list in cursor
          // order.
          _item_1 = new EventRecord(_tmpEvent,_tmpImagesCollection);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
