/*
 * Room DAO for the access_info table, built on the RoomDatabase passed to its constructor. The
 * constructor prepares an insert-or-replace adapter, a delete-by-id adapter and a shared UPDATE
 * statement. Each suspend method hands a Callable to CoroutinesRoom.execute, which runs it and
 * resumes the continuation with the result. Writes wrap their statement in a database transaction.
 * Reads bind a RoomSQLiteQuery and turn each cursor row into an AccessEntity, converting the
 * reason enum to and from its name and the expiry Date through ImageConverters. Two methods defer
 * to DownloadDao.DefaultImpls, and the Raw methods forward to their plain counterparts.
 */
package com.talnemex.common.features.access.room.dao;


import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.content.converters.ImageConverters;
import app.downloads.AccessEntity;

import com.talnemex.common.content.base.AccessItem;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AccessInfoDaoImpl implements DownloadDao {
  // Every statement and transaction in this DAO uses this database, and all the adapters below are
  // bound to it.
  private final RoomDatabase database;

  private final EntityInsertionAdapter<AccessEntity> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<AccessEntity> deletionAdapter;

  private final SharedSQLiteStatement updateExpiresAtStatement;

  public AccessInfoDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<AccessEntity>(database) {
      @Override
      protected String createQuery() {
        // REPLACE settles a conflict on either the primary key id or the unique (userId,
        // linkedToItemId) index by deleting the old row first, and with a null id SQLite assigns a
        // new AUTOINCREMENT id. For example, if row (5, u, a) exists and an entity (null, u, a) is
        // inserted, row 5 is removed and the new row gets an id above any used before, such as 6.
        return "INSERT OR REPLACE INTO `access_info` (`id`,`userId`,`linkedToItemId`,`allowed`,`reason`,`expiresAt`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, AccessEntity entity) {
        // Parameters are bound by position in the column order of the query above, 1 for id
        // through 6 for expiresAt. A null field binds SQL NULL, which the NOT NULL columns userId
        // and linkedToItemId reject.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        if (entity.getLinkedToItemId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLinkedToItemId());
        }
        // The boolean is stored as 1 or 0, and queryDownloadItems reads any nonzero value back as
        // true.
        final int _tmp = entity.getAllowed() ? 1 : 0;
        statement.bindLong(4, _tmp);
        // reason is bound by its enum name; a null reason makes the switch in reasonTypeToString
        // throw NullPointerException.
        statement.bindString(5, reasonTypeToString(entity.getReason()));
        // The Date goes through ImageConverters.toTimestamp; a null result binds NULL, and any
        // other result binds the Long.
        final Long _tmp_1 = ImageConverters.INSTANCE.toTimestamp(entity.getExpiresAt());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_1);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<AccessEntity>(database) {
      @Override
      protected String createQuery() {
        // Matches by id only, so an entity with a null id binds NULL and deletes nothing, because
        // NULL never equals anything in SQL.
        return "DELETE FROM `access_info` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, AccessEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.updateExpiresAtStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // One compiled UPDATE is reused across calls through acquire and release. Its placeholder
        // order is expiresAt, linkedToItemId, userId, which differs from the parameter order of
        // updateAccessExpiry.
        return "UPDATE access_info SET expiresAt = ? WHERE linkedToItemId = ? AND userId = ?";
      }
    };
  }

  // Maps each enum constant to its name, the same text that stringToReasonType accepts back. A
  // constant added to the enum without a case here falls to the default branch and throws.
  private String reasonTypeToString(AccessItem.ReasonType _value) {
    switch(_value) {
      case SUBSCRIBED: {
        return "SUBSCRIBED";
      }
      case RENTED: {
        return "RENTED";
      }
      case RESTRICTED_BY_GEO: {
        return "RESTRICTED_BY_GEO";
      }
      case NOT_AUTHORIZED: {
        return "NOT_AUTHORIZED";
      }
      case SUBSCRIPTION_ON_HOLD: {
        return "SUBSCRIPTION_ON_HOLD";
      }
      case NOT_PURCHASED: {
        return "NOT_PURCHASED";
      }
      case UNKNOWN: {
        return "UNKNOWN";
      }
      default: {
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  // Inverse of reasonTypeToString. A stored string other than the seven names throws
  // IllegalArgumentException, which fails the whole read in queryDownloadItems.
  private AccessItem.ReasonType stringToReasonType(String value) {
    switch (value) {
      case "SUBSCRIBED":
        return AccessItem.ReasonType.SUBSCRIBED;

      case "RENTED":
        return AccessItem.ReasonType.RENTED;

      case "RESTRICTED_BY_GEO":
        return AccessItem.ReasonType.RESTRICTED_BY_GEO;

      case "NOT_AUTHORIZED":
        return AccessItem.ReasonType.NOT_AUTHORIZED;

      case "SUBSCRIPTION_ON_HOLD":
        return AccessItem.ReasonType.SUBSCRIPTION_ON_HOLD;

      case "NOT_PURCHASED":
        return AccessItem.ReasonType.NOT_PURCHASED;

      case "UNKNOWN":
        return AccessItem.ReasonType.UNKNOWN;

      default:
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }

  @Override
  public Object upsertDownloadItems(final List<AccessEntity> items,
      final Continuation<? super List<Long>> continuation) {
    // The true flag marks this as a transactional write for CoroutinesRoom. The begin, success and
    // end calls inside the Callable make all the inserts commit together or not at all.
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        database.beginTransaction();
        try {
          // Returns one row id per entity, in input order; for a replaced row it is the id of the
          // newly inserted row.
          List<Long> _result = insertionAdapter.insertAndReturnIdsList(items);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Inserts the given entities. An entity whose id or (userId, linkedToItemId) pair already exists
  // replaces the old row.
  @Override
  public Object insertDownloadItems(final List<AccessEntity> items,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertionAdapter.insert(items);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteDownloadItems(final List<String> itemIds,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The IN list gets one placeholder per id. With ids [a, b] the SQL reads DELETE FROM
        // access_info WHERE linkedToItemId IN (?,?), with a bound at index 1 and b at index 2.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM access_info WHERE linkedToItemId IN (");
        final int _inputSize = itemIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled on every call because its placeholder count depends on the
        // size of the list.
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : itemIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateAccessExpiry(final Date timestamp, final String userId,
      final String linkedToItemId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The acquired statement is handed back in the outer finally even when binding or
        // execution throws, so the shared statement is not left taken.
        final SupportSQLiteStatement _stmt = updateExpiresAtStatement.acquire();
        final Long _tmp = ImageConverters.INSTANCE.toTimestamp(timestamp);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindLong(1, _tmp);
        }
        // linkedToItemId binds to placeholder 2 and userId to placeholder 3, the reverse of the
        // method's argument order, to match the WHERE clause.
        if (linkedToItemId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, linkedToItemId);
        }
        if (userId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, userId);
        }
        try {
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        } finally {
          updateExpiresAtStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object queryDownloadItems(final List<String> itemIds, final String userId,
      final Continuation<? super List<AccessEntity>> continuation) {
    // The query is built and bound on the calling thread before execute; only the cursor work runs
    // inside the Callable.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM access_info WHERE linkedToItemId in (");
    final int _inputSize = itemIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND (");
    _stringBuilder.append("?");
    _stringBuilder.append(" = userId)");
    final String _sql = _stringBuilder.toString();
    // One argument per item id plus one for userId. For example, ids [a, b] give IN (?,?) AND (? =
    // userId), three arguments in all, with userId bound at index 3.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : itemIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    // A null userId binds NULL, and NULL = userId is never true in SQL, so that call returns an
    // empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The cancellation signal lets cancelling the coroutine interrupt the running query; false
    // marks this as a non-transactional read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<AccessEntity>>() {
      @Override
      public List<AccessEntity> call() throws Exception {
        // Columns are looked up by name once, and getColumnIndexOrThrow fails at once if a column
        // is missing.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLinkedToItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedToItemId");
          final int _cursorIndexOfAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "allowed");
          final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
          final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresAt");
          // The list is sized to the row count, and rows come back in cursor order, which this
          // SELECT leaves unspecified.
          final List<AccessEntity> _result = new ArrayList<AccessEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AccessEntity _item_1;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpLinkedToItemId;
            if (_cursor.isNull(_cursorIndexOfLinkedToItemId)) {
              _tmpLinkedToItemId = null;
            } else {
              _tmpLinkedToItemId = _cursor.getString(_cursorIndexOfLinkedToItemId);
            }
            final boolean _tmpAllowed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAllowed);
            _tmpAllowed = _tmp != 0;
            final AccessItem.ReasonType _tmpReason;
            final String _tmp_1;
            // reason is read without a null check because the column is NOT NULL, and its text is
            // mapped back through stringToReasonType.
            _tmp_1 = _cursor.getString(_cursorIndexOfReason);
            _tmpReason = stringToReasonType(_tmp_1);
            final Date _tmpExpiresAt;
            final Long _tmp_2;
            // expiresAt may be NULL. Either null or the Long is passed to
            // ImageConverters.fromTimestamp, and its result becomes the entity's Date.
            if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfExpiresAt);
            }
            _tmpExpiresAt = ImageConverters.INSTANCE.fromTimestamp(_tmp_2);
            _item_1 = new AccessEntity(_tmpId,_tmpUserId,_tmpLinkedToItemId,_tmpAllowed,_tmpReason,_tmpExpiresAt);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // The cursor is closed and the query released even when mapping throws, which returns
          // the RoomSQLiteQuery to Room's pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateLinkedAccessExpiry(final Date expiresAt, final String userId,
      final String linkedToItemId, final Continuation<? super Unit> continuation) {
    // The body lives in the DownloadDao interface's default implementation, which receives this
    // DAO as its receiver.
    return DownloadDao.DefaultImpls.updateLinkedAccessExpiry(this, expiresAt, userId, linkedToItemId, continuation);
  }

  @Override
  public Object queryDownloadItemsOrDefault(final List<String> itemIds, final String userId,
      final Continuation<? super List<AccessEntity>> continuation) {
    // Likewise forwarded to the default implementation in DownloadDao.DefaultImpls.
    return DownloadDao.DefaultImpls.queryDownloadItemsOrDefault(this, itemIds, userId, continuation);
  }

  // The raw variants run the same access_info statements as queryDownloadItems and
  // updateAccessExpiry.
  @Override
  public Object queryDownloadItemsRaw(final List<String> itemIds, final String userId,
      final Continuation<? super List<AccessEntity>> continuation) {
    return queryDownloadItems(itemIds, userId, continuation);
  }

  @Override
  public Object updateLinkedAccessExpiryRaw(final Date expiresAt, final String userId,
      final String linkedToItemId, final Continuation<? super Unit> continuation) {
    return updateAccessExpiry(expiresAt, userId, linkedToItemId, continuation);
  }

  // This DAO needs no type converters registered, so AccessDb_Impl maps it to an empty list.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
