/*
 * Stores and reads offline download records in SQLite through Room. Each item has one
 * downloads_info row, and access_info rows link to it through linkedToItemId and carry a per-user
 * allowed flag, reason and expiry. Writes go through one insertion adapter and a set of reusable
 * update and delete statements built in the constructor, each run inside a transaction and
 * returning the changed-row count, the new row id or Unit. Reads run a joined SELECT and turn
 * every cursor row into a DownloadsInfoEntity key plus, where present, an AccessEntity, collected
 * into an insertion-ordered map. Enum columns hold their constant names and are converted in both
 * directions by the private switch helpers, while dates and images pass through ImageConverters.
 * Many interface methods hand this instance to the DownloadsDao default bodies instead of defining
 * SQL here.
 */
package com.talnemex.common.features.access.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talnemex.common.content.audioshow.item.AudioshowDetailsItem;
import com.talnemex.common.content.base.AccessItem;
import com.talnemex.common.content.images.Image;
import com.talnemex.common.content.movies.MovieDetailsItem;
import com.talnemex.common.content.series.items.ShortEpisodeItem;
import com.talnemex.common.features.downloads.DownloadItem;
import com.talnemex.common.offline.DownloadErrorType;
import com.talnemex.common.offline.DownloadInfo;

import app.content.converters.ImageConverters;
import app.downloads.AccessEntity;
import app.downloads.DownloadsInfoEntity;
import storage.PathSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Implements DownloadsDao over a single RoomDatabase. Every statement and the adapter are bound to
 * that database in the constructor and reused for the object's whole life. The unchecked warnings
 * silenced here come from mixing generic and raw types, such as the raw Continuation passed
 * through deleteById.
 */
@SuppressWarnings("unchecked")
public final class DownloadsDaoImpl implements DownloadsDao {
    /**
     * Shared by every statement, adapter and query below. The beginTransaction and endTransaction
     * pairs on it are what make each single write atomic.
     */
    private final RoomDatabase database;

    /**
     * Writes all 21 downloads_info columns with INSERT OR IGNORE. A row that breaks a uniqueness
     * constraint of the table is skipped, and the stored row stays as it was rather than being
     * replaced.
     */
    private final EntityInsertionAdapter<DownloadsInfoEntity> downloadInfoInsertionAdapter;

    /**
     * Deletes the downloads_info row for one itemId. deleteOrphan runs it, and it leaves linked
     * access_info rows in place.
     */
    private final SharedSQLiteStatement deleteDownloadStatement;

    /**
     * Deletes every access_info row whose linkedToItemId equals the given id. deleteFiles runs it,
     * and it leaves the downloads_info row in place.
     */
    private final SharedSQLiteStatement deleteAccessStatement;

    /**
     * Sets state and errorType in one statement, so a state change can also clear the stored error
     * by binding NULL for errorType. updateState runs it.
     */
    private final SharedSQLiteStatement updateStateAndErrorStatement;

    /**
     * Sets only the path column for one itemId.
     */
    private final SharedSQLiteStatement updatePathStatement;

    /**
     * Run by updateWatchedMs and writes only the watchedMs column.
     */
    private final SharedSQLiteStatement updateWatchedMsStatement;

    /**
     * Run by updateSizeById. It changes the value that selectOccupiedBytes sums per path.
     */
    private final SharedSQLiteStatement updateSizeStatement;

    /**
     * Run by updateProgressById. The value is stored as given, with no range check in this class.
     */
    private final SharedSQLiteStatement updateProgressStatement;

    /**
     * A five-column update run by updateProgressState. streamExpiresAt is bound as the converted
     * timestamp, and errorType may be NULL.
     */
    private final SharedSQLiteStatement updateProgressStateSizeStatement;

    /**
     * Run by updateStateWithError, so that state, errorType and watchedMs change in one statement.
     */
    private final SharedSQLiteStatement updateStateErrorWatchedStatement;

    /**
     * Run by updateProgress. It writes path, size and videoWidth and leaves the progress column as
     * it was.
     */
    private final SharedSQLiteStatement updatePathSizeWidthStatement;

    /**
     * Run by updateDrm. Both DRM columns are written, and each is NULL where its argument is null.
     */
    private final SharedSQLiteStatement updateDrmStatement;

    /**
     * Builds each statement object but compiles no SQL yet. Room prepares a SharedSQLiteStatement,
     * and the adapter that extends it, when it is first acquired. A bad SQL string therefore
     * surfaces on the first call that uses it, not here.
     */
    public DownloadsDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.downloadInfoInsertionAdapter = new EntityInsertionAdapter<DownloadsInfoEntity>(database) {
            @Override
            protected String createQuery() {
                // The 21 backquoted columns and the 21 placeholders must stay in the same order as
                // the bind positions in bind below. Adding a column means changing the column
                // list, the placeholder list and bind together. A count mismatch makes SQLite
                // reject the statement when it is first prepared.
                return "INSERT OR IGNORE INTO `downloads_info` (`itemId`,`slug`,`state`,`errorType`,`path`,`progress`,`size`,`streamExpiresAt`,`watchedMs`,`videoWidth`,`title`,`subtitle`,`image`,`parentId`,`parentTitle`,`seasonNumber`,`episodeNumber`,`type`,`allowedDrms`,`drmType`,`protocol`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, DownloadsInfoEntity entity) {
                // Position 1 is itemId, the column that every update and delete statement in this
                // class matches in its WHERE clause.
                if (entity.getItemId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getItemId());
                }
                if (entity.getSlug() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSlug());
                }
                if (entity.getState() == null) {
                    statement.bindNull(3);
                } else {
                    // State is stored by constant name: IN_PROGRESS becomes the text
                    // "IN_PROGRESS", and stringToState reads it back. The null check must come
                    // first because stateToString throws NullPointerException on null.
                    statement.bindString(3, stateToString(entity.getState()));
                }
                if (entity.getErrorType() == null) {
                    statement.bindNull(4);
                } else {
                    // errorType goes through the same by-name conversion; a null error type stores
                    // NULL rather than a name.
                    statement.bindString(4, errorTypeToString(entity.getErrorType()));
                }
                if (entity.getPath() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getPath());
                }
                // progress has no NULL case because it is read from the entity as a primitive.
                statement.bindLong(6, entity.getProgress());
                if (entity.getSize() == null) {
                    statement.bindNull(7);
                } else {
                    // size is a nullable Long, so it is unboxed only on the non-null branch;
                    // unboxing a null would throw NullPointerException.
                    statement.bindLong(7, entity.getSize());
                }
                final Long _tmp;
                // The Date becomes a Long through ImageConverters. Whatever the reason for a null
                // result, it is stored as NULL in position 8.
                _tmp = ImageConverters.INSTANCE.toTimestamp(entity.getStreamExpiresAt());
                if (_tmp == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, _tmp);
                }
                // watchedMs is primitive like progress and is always bound.
                statement.bindLong(9, entity.getWatchedMs());
                if (entity.getVideoWidth() == null) {
                    statement.bindNull(10);
                } else {
                    // videoWidth is nullable and is unboxed only on this branch.
                    statement.bindLong(10, entity.getVideoWidth());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getTitle());
                }
                if (entity.getSubtitle() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getSubtitle());
                }
                final String _tmp_1;
                if (entity.getImage() == null) {
                    _tmp_1 = null;
                } else {
                    // toJson is only called for a non-null image, so the converter never receives
                    // null here. Its JSON text goes into position 13.
                    _tmp_1 = ImageConverters.INSTANCE.toJson(entity.getImage());
                }
                if (_tmp_1 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, _tmp_1);
                }
                if (entity.getParentId() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getParentId());
                }
                if (entity.getParentTitle() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getParentTitle());
                }
                // seasonNumber and episodeNumber are optional. The grouped reads sort on
                // episodeNumber, so a NULL here places the row before numbered ones.
                if (entity.getSeasonNumber() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.getSeasonNumber());
                }
                if (entity.getEpisodeNumber() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getEpisodeNumber());
                }
                // type is a primitive int and is always bound.
                statement.bindLong(18, entity.getType());
                // allowedDrms, drmType and protocol are stored as plain text with no conversion.
                // drmType and protocol can later be rewritten by updateDrm.
                if (entity.getAllowedDrms() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getAllowedDrms());
                }
                if (entity.getDrmType() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getDrmType());
                }
                if (entity.getProtocol() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getProtocol());
                }
            }
        };
        this.deleteDownloadStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM downloads_info WHERE itemId = ?";
                return _query;
            }
        };
        this.deleteAccessStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Matches on linkedToItemId, the access_info column that the read queries join to
                // downloads_info.itemId.
                final String _query = "DELETE FROM access_info WHERE linkedToItemId = ?";
                return _query;
            }
        };
        this.updateStateAndErrorStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The bind positions are state, errorType, then itemId. updateState binds in
                // exactly this order.
                final String _query = "UPDATE downloads_info SET state = ?, errorType = ? WHERE itemId = ?";
                return _query;
            }
        };
        this.updatePathStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The bind positions are path, then itemId.
                final String _query = "UPDATE downloads_info SET path = ? WHERE itemId = ?";
                return _query;
            }
        };
        this.updateWatchedMsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // watchedMs comes first and itemId second. updateWatchedMs binds an int here.
                final String _query = "UPDATE downloads_info SET watchedMs = ? WHERE itemId = ?";
                return _query;
            }
        };
        this.updateSizeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The bind positions are size, then itemId. Nothing stops a negative or zero size
                // from being written.
                final String _query = "UPDATE downloads_info SET size = ? WHERE itemId = ?";
                return _query;
            }
        };
        this.updateProgressStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE downloads_info SET progress = ? WHERE itemId = ?";
                return _query;
            }
        };
        this.updateProgressStateSizeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The bind positions are progress, state, size, errorType, streamExpiresAt, then
                // itemId. updateProgressState binds by these positions, so reordering the SET list
                // needs a matching change there.
                final String _query = "UPDATE downloads_info SET progress = ?, state = ?, size = ?, errorType = ?, streamExpiresAt = ? WHERE itemId = ?";
                return _query;
            }
        };
        this.updateStateErrorWatchedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The bind positions are state, errorType, watchedMs, then itemId, which is the
                // order updateStateWithError follows.
                final String _query = "UPDATE downloads_info SET state = ?, errorType = ?, watchedMs = ? WHERE itemId = ?";
                return _query;
            }
        };
        this.updatePathSizeWidthStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The bind positions are path, size, videoWidth, then itemId, matching the binds
                // in updateProgress.
                final String _query = "UPDATE downloads_info SET path = ?, size = ?, videoWidth = ? WHERE itemId = ?";
                return _query;
            }
        };
        this.updateDrmStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The bind positions are drmType, protocol, then itemId.
                final String _query = "UPDATE downloads_info SET drmType = ?, protocol = ? WHERE itemId = ?";
                return _query;
            }
        };
    }

    /**
     * Maps each DownloadErrorType to its constant name for the errorType column. The default
     * branch is reached only by a constant not listed here, and then the write fails with
     * IllegalArgumentException. A null argument throws NullPointerException at the switch, which
     * is why every caller here checks for null first.
     */
    private String errorTypeToString(DownloadErrorType downloadErrorType) {
        switch (downloadErrorType) {
            case CONTENT_UNAVAILABLE:
                return "CONTENT_UNAVAILABLE";
            case MEDIA_UNMOUNTED:
                return "MEDIA_UNMOUNTED";
            case NOT_ENOUGH_SPACE:
                return "NOT_ENOUGH_SPACE";
            case NEED_PURCHASE:
                return "NEED_PURCHASE";
            case UNKNOWN:
                return "UNKNOWN";
            default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + downloadErrorType);
            }
    }

    /**
     * Inverse of errorTypeToString over the same five names. The match is exact and
     * case-sensitive, so "unknown" throws instead of mapping to UNKNOWN. The readers call it only
     * after checking that the column is not NULL.
     */
    private DownloadErrorType stringToErrorType(String downloadErrorType) {
        switch (downloadErrorType) {
            case "CONTENT_UNAVAILABLE":
                return DownloadErrorType.CONTENT_UNAVAILABLE;
            case "MEDIA_UNMOUNTED":
                return DownloadErrorType.MEDIA_UNMOUNTED;
            case "NOT_ENOUGH_SPACE":
                return DownloadErrorType.NOT_ENOUGH_SPACE;
            case "NEED_PURCHASE":
                return DownloadErrorType.NEED_PURCHASE;
            case "UNKNOWN":
                return DownloadErrorType.UNKNOWN;
            default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + downloadErrorType);
            }
    }

    /**
     * Turns the text in the access_info reason column into a ReasonType. Seven names are accepted;
     * any other text throws IllegalArgumentException and aborts the whole query that read it. The
     * readers pass the column to it without a NULL check, and a switch on a null String throws
     * NullPointerException.
     */
    private AccessItem.ReasonType stringToReasonType(String reasonType) {
        switch (reasonType) {
            case "RENTED":
                return AccessItem.ReasonType.RENTED;
            case "NOT_PURCHASED":
                return AccessItem.ReasonType.NOT_PURCHASED;
            case "SUBSCRIBED":
                return AccessItem.ReasonType.SUBSCRIBED;
            case "SUBSCRIPTION_ON_HOLD":
                return AccessItem.ReasonType.SUBSCRIPTION_ON_HOLD;
            case "NOT_AUTHORIZED":
                return AccessItem.ReasonType.NOT_AUTHORIZED;
            case "UNKNOWN":
                return AccessItem.ReasonType.UNKNOWN;
            case "RESTRICTED_BY_GEO":
                return AccessItem.ReasonType.RESTRICTED_BY_GEO;
            default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + reasonType);
            }
    }

    /**
     * Writes DownloadInfo.State by constant name, covering all five constants. It has no null
     * handling, so every update that passes a state through it needs a non-null state.
     */
    private String stateToString(DownloadInfo.State state) {
        switch (state) {
            case WAITING:
                return "WAITING";
            case PAUSED:
                return "PAUSED";
            case IN_PROGRESS:
                return "IN_PROGRESS";
            case COMPLETED:
                return "COMPLETED";
            case ERROR:
                return "ERROR";
            default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + state);
            }
    }

    /**
     * Reverse of stateToString: "COMPLETED" gives COMPLETED. Any other text, including the same
     * name in different case, throws IllegalArgumentException.
     */
    private DownloadInfo.State stringToState(String state) {
        switch (state) {
            case "WAITING":
                return DownloadInfo.State.WAITING;
            case "PAUSED":
                return DownloadInfo.State.PAUSED;
            case "IN_PROGRESS":
                return DownloadInfo.State.IN_PROGRESS;
            case "COMPLETED":
                return DownloadInfo.State.COMPLETED;
            case "ERROR":
                return DownloadInfo.State.ERROR;
            default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + state);
            }
    }

    /**
     * Emits a map from each download row to its joined access rows, across all users. It emits
     * again whenever downloads_info or access_info changes. Keys follow episodeNumber, then title,
     * because the map keeps the order in which rows arrive.
     */
    @Override
    public Flow<Map<DownloadsInfoEntity, List<AccessEntity>>> selectGroupedFlow() {
        // JOIN here is an inner join, so a download with no matching access_info row is absent
        // from the map. In ascending order SQLite sorts NULL episodeNumber values first, so movies
        // without an episode number come before episodes 1, 2 and so on.
        final String _sql = "SELECT * FROM downloads_info JOIN access_info ON itemId = linkedToItemId ORDER BY episodeNumber, title";
        // Acquired once and reused for every re-run of the flow. For that reason it is released in
        // finalize below and not after each query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // false means the query does not ask for a transaction. The two table names are the ones
        // Room watches, so a write to either table re-runs call and emits a freshly built map.
        return CoroutinesRoom.createFlow(this.database, false, new String[] { "downloads_info", "access_info" }, new Callable<Map<DownloadsInfoEntity, List<AccessEntity>>>() {
            @Override
            public Map<DownloadsInfoEntity, List<AccessEntity>> call() throws Exception {
                // Runs the prepared query without copying the cursor and without a cancellation
                // signal.
                final Cursor _cursor = DBUtil.query(DownloadsDaoImpl.this.database, _statement, false, null);
                try {
                    // Column indexes are looked up once by name before the loop, so each row is
                    // read by int index. getColumnIndexOrThrow throws if the joined result lacks a
                    // column, rather than reading some other slot.
                    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
                    final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfErrorType = CursorUtil.getColumnIndexOrThrow(_cursor, "errorType");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfStreamExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "streamExpiresAt");
                    final int _cursorIndexOfWatchedMs = CursorUtil.getColumnIndexOrThrow(_cursor, "watchedMs");
                    final int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "videoWidth");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                    final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parentTitle");
                    final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNumber");
                    final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfAllowedDrms = CursorUtil.getColumnIndexOrThrow(_cursor, "allowedDrms");
                    final int _cursorIndexOfDrmType = CursorUtil.getColumnIndexOrThrow(_cursor, "drmType");
                    final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
                    // From here on, the columns come from the access side of the join and feed the
                    // AccessEntity.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfLinkedToItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedToItemId");
                    final int _cursorIndexOfAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "allowed");
                    final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
                    final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresAt");
                    // LinkedHashMap keeps first-seen order, so iterating the result follows the
                    // SQL ORDER BY.
                    final Map<DownloadsInfoEntity, List<AccessEntity>> _resultMap = new LinkedHashMap<DownloadsInfoEntity, List<AccessEntity>>();
                    // Each joined row yields one download key and at most one access record. A
                    // download with three access rows appears in three consecutive cursor rows.
                    while (_cursor.moveToNext()) {
                        final String _tmpItemId;
                        if (_cursor.isNull(_cursorIndexOfItemId)) {
                            _tmpItemId = null;
                        } else {
                            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                        }
                        final String _tmpSlug;
                        if (_cursor.isNull(_cursorIndexOfSlug)) {
                            _tmpSlug = null;
                        } else {
                            _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
                        }
                        final DownloadInfo.State _tmpState;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmpState = null;
                        } else {
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfState);
                            // The state text is converted only when the column is not NULL.
                            // Unknown text throws and fails the whole emission, not just that row.
                            _tmpState = stringToState(_tmp);
                        }
                        final DownloadErrorType _tmpErrorType;
                        if (_cursor.isNull(_cursorIndexOfErrorType)) {
                            _tmpErrorType = null;
                        } else {
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfErrorType);
                            _tmpErrorType = stringToErrorType(_tmp_1);
                        }
                        final String _tmpPath;
                        if (_cursor.isNull(_cursorIndexOfPath)) {
                            _tmpPath = null;
                        } else {
                            _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        }
                        final int _tmpProgress;
                        // progress is read as a plain int with no NULL branch, matching the
                        // primitive that is always bound on insert.
                        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
                        final Long _tmpSize;
                        if (_cursor.isNull(_cursorIndexOfSize)) {
                            _tmpSize = null;
                        } else {
                            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        }
                        final Date _tmpStreamExpiresAt;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfStreamExpiresAt)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfStreamExpiresAt);
                        }
                        // The possibly null Long is handed to ImageConverters.fromTimestamp to
                        // become the Date field.
                        _tmpStreamExpiresAt = ImageConverters.INSTANCE.fromTimestamp(_tmp_2);
                        final int _tmpWatchedMs;
                        // watchedMs is read with getInt even though updateStateWithError binds it
                        // as a long.
                        _tmpWatchedMs = _cursor.getInt(_cursorIndexOfWatchedMs);
                        final Integer _tmpVideoWidth;
                        if (_cursor.isNull(_cursorIndexOfVideoWidth)) {
                            _tmpVideoWidth = null;
                        } else {
                            _tmpVideoWidth = _cursor.getInt(_cursorIndexOfVideoWidth);
                        }
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpSubtitle;
                        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
                            _tmpSubtitle = null;
                        } else {
                            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        }
                        final Image _tmpImage;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfImage)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfImage);
                        }
                        // Only a non-null JSON string is parsed. A NULL image column gives a null
                        // Image without calling the converter.
                        _tmpImage = _tmp_3 == null ? null : ImageConverters.INSTANCE.fromJson(_tmp_3);
                        final String _tmpParentId;
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParentId = null;
                        } else {
                            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                        }
                        final String _tmpParentTitle;
                        if (_cursor.isNull(_cursorIndexOfParentTitle)) {
                            _tmpParentTitle = null;
                        } else {
                            _tmpParentTitle = _cursor.getString(_cursorIndexOfParentTitle);
                        }
                        final Integer _tmpSeasonNumber;
                        if (_cursor.isNull(_cursorIndexOfSeasonNumber)) {
                            _tmpSeasonNumber = null;
                        } else {
                            _tmpSeasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber);
                        }
                        final Integer _tmpEpisodeNumber;
                        if (_cursor.isNull(_cursorIndexOfEpisodeNumber)) {
                            _tmpEpisodeNumber = null;
                        } else {
                            _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
                        }
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final String _tmpAllowedDrms;
                        if (_cursor.isNull(_cursorIndexOfAllowedDrms)) {
                            _tmpAllowedDrms = null;
                        } else {
                            _tmpAllowedDrms = _cursor.getString(_cursorIndexOfAllowedDrms);
                        }
                        final String _tmpDrmType;
                        if (_cursor.isNull(_cursorIndexOfDrmType)) {
                            _tmpDrmType = null;
                        } else {
                            _tmpDrmType = _cursor.getString(_cursorIndexOfDrmType);
                        }
                        final String _tmpProtocol;
                        if (_cursor.isNull(_cursorIndexOfProtocol)) {
                            _tmpProtocol = null;
                        } else {
                            _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
                        }
                        // A new key object is built for every row. Rows for the same download
                        // share one map entry only if DownloadsInfoEntity equality treats equal
                        // column values as equal.
                        final DownloadsInfoEntity _key = new DownloadsInfoEntity(_tmpItemId,_tmpSlug,_tmpState,_tmpErrorType,_tmpPath,_tmpProgress,_tmpSize,_tmpStreamExpiresAt,_tmpWatchedMs,_tmpVideoWidth,_tmpTitle,_tmpSubtitle,_tmpImage,_tmpParentId,_tmpParentTitle,_tmpSeasonNumber,_tmpEpisodeNumber,_tmpType,_tmpAllowedDrms,_tmpDrmType,_tmpProtocol);
                        // Finds the list for this download, creating and storing it the first time
                        // the download is seen, so later rows append to the same list. For
                        // example, rows (A, access1), (A, access2), (B, access3) give {A:
                        // [access1, access2], B: [access3]}.
                        List<AccessEntity> _tmpRelationCollection = _resultMap.get(_key);
                        if (_tmpRelationCollection == null) {
                            _tmpRelationCollection = new ArrayList<AccessEntity>();
                            _resultMap.put(_key, _tmpRelationCollection);
                        }
                        // The access record is built unless all six access columns are NULL. In
                        // that case the key keeps the list it already has and nothing is added.
                        if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfLinkedToItemId) && _cursor.isNull(_cursorIndexOfAllowed) && _cursor.isNull(_cursorIndexOfReason) && _cursor.isNull(_cursorIndexOfExpiresAt))) {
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
                            final int _tmp_4;
                            // allowed is stored as an integer, and any nonzero value reads as
                            // true: 1 gives true and 0 gives false.
                            _tmp_4 = _cursor.getInt(_cursorIndexOfAllowed);
                            _tmpAllowed = _tmp_4 != 0;
                            final AccessItem.ReasonType _tmpReason;
                            final String _tmp_5;
                            // reason has no NULL branch and goes straight to stringToReasonType.
                            _tmp_5 = _cursor.getString(_cursorIndexOfReason);
                            _tmpReason = stringToReasonType(_tmp_5);
                            final Date _tmpExpiresAt;
                            final Long _tmp_6;
                            if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
                                _tmp_6 = null;
                            } else {
                                _tmp_6 = _cursor.getLong(_cursorIndexOfExpiresAt);
                            }
                            // expiresAt is converted the same way as streamExpiresAt, so a NULL
                            // column is passed to the converter as a null Long.
                            _tmpExpiresAt = ImageConverters.INSTANCE.fromTimestamp(_tmp_6);
                            final AccessEntity _item = new AccessEntity(_tmpId,_tmpUserId,_tmpLinkedToItemId,_tmpAllowed,_tmpReason,_tmpExpiresAt);
                            _tmpRelationCollection.add(_item);
                        }
                    }
                    // Handed to the flow, which emits it. Empty tables give an empty map rather
                    // than null.
                    return _resultMap;
                } finally {
                    // The cursor is closed after every run, even when a converter throws. The
                    // statement stays acquired for the next run.
                    _cursor.close();
                }
            }

            // Releases the shared query only when this Callable is finalized by the garbage
            // collector, because the flow may re-run it any number of times until then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns at most one joined download and access row as the next queue candidate, as a
     * one-entry map, or an empty map when nothing matches. exceptSearchQueue picks one of two
     * filters. When it is false, a row passes if its state is in allowedStates. When it is true, a
     * row passes if its state equals excludedState or is in allowedStates, and its errorType
     * equals excludedErrorType or is NULL. The row with the lowest id wins.
     */
    @Override
    public Object getNextFromQueueEntity(boolean exceptSearchQueue,
            List<? extends DownloadInfo.State> allowedStates, DownloadInfo.State excludedState,
            DownloadErrorType excludedErrorType,
            Continuation<? super Map<DownloadsInfoEntity, ? extends List<AccessEntity>>> continuation) {
        // The SQL is assembled on every call because each IN list needs one placeholder per
        // element of allowedStates.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // NOT ? takes the exceptSearchQueue flag, and the same flag is bound again at the second ?
        // after OR. This way exactly one side of the OR can be true. With flag 0, NOT 0 is true
        // and 0 AND ... is false; with flag 1 it is the other way round.
        _stringBuilder.append("SELECT * FROM downloads_info JOIN access_info ON linkedToItemId = itemId WHERE ((NOT ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND state IN (");
        final int _inputSize = allowedStates.size();
        // Writes n comma-separated question marks, for example "?,?" for two states.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")) OR (");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND (state = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" OR state IN (");
        // The same size is taken again because allowedStates also fills the second IN list.
        final int _inputSize_1 = allowedStates.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(")) AND (errorType = ");
        _stringBuilder.append("?");
        // A NULL errorType passes the second filter as well as an exact match. Without IS NULL,
        // rows with no error would be excluded, since errorType = ? is never true for NULL.
        _stringBuilder.append(" OR errorType IS NULL)))");
        // The closing parentheses end the WHERE clause, so SQLite needs no space before ORDER. id
        // is one of the columns read into the AccessEntity, and the smallest one is chosen.
        _stringBuilder.append("ORDER BY id LIMIT 1");
        final String _sql = _stringBuilder.toString();
        // The count is one flag, the first list, a second flag, the state, the second list and the
        // error type. With two allowed states that is 1 + 2 + 1 + 1 + 2 + 1 = 8.
        final int _argCount = 1 + _inputSize + 1 + 1 + _inputSize_1 + 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Position 1 takes the flag as 1 for true or 0 for false.
        _statement.bindLong(_argIndex, exceptSearchQueue ? 1 : 0);
        _argIndex = 2;
        // The first list fills positions 2 to n + 1: with two states, positions 2 and 3.
        for (DownloadInfo.State _item : allowedStates) {
            final String _tmp;
            _tmp = stateToString(_item);
            _statement.bindString(_argIndex, _tmp);
            _argIndex++;
        }
        // Position n + 2 takes the second copy of the flag, which is 4 when n = 2.
        _argIndex = 2 + _inputSize;
        _statement.bindLong(_argIndex, exceptSearchQueue ? 1 : 0);
        // Position n + 3 takes excludedState. The SQL compares it with state = ?, so rows in that
        // state are accepted, not rejected, when the flag is true.
        _argIndex = 2 + _inputSize + 1;
        final String _tmp_1;
        // stateToString throws NullPointerException on null, so callers must pass a state even
        // when exceptSearchQueue is false and the second filter is inactive.
        _tmp_1 = stateToString(excludedState);
        _statement.bindString(_argIndex, _tmp_1);
        // The second list fills positions n + 4 to 2n + 3: 6 and 7 when n = 2.
        _argIndex = 2 + _inputSize + 1 + 1;
        for (DownloadInfo.State _item_1 : allowedStates) {
            final String _tmp_2;
            _tmp_2 = stateToString(_item_1);
            _statement.bindString(_argIndex, _tmp_2);
            _argIndex++;
        }
        // The last position, 2n + 4 (8 when n = 2), takes the error type. It must be non-null too,
        // because errorTypeToString switches on it.
        _argIndex = 2 + _inputSize + 1 + 1 + _inputSize_1;
        final String _tmp_3;
        _tmp_3 = errorTypeToString(excludedErrorType);
        _statement.bindString(_argIndex, _tmp_3);
        // Lets cancelling the coroutine cancel the query that execute runs.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The Object return is either the map or the coroutine suspension marker. When the call
        // suspends, the map arrives later through continuation.
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<Map<DownloadsInfoEntity, ? extends List<AccessEntity>>>() {
            @Override
            public Map<DownloadsInfoEntity, ? extends List<AccessEntity>> call() throws Exception {
                final Cursor _cursor = DBUtil.query(DownloadsDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
                    final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfErrorType = CursorUtil.getColumnIndexOrThrow(_cursor, "errorType");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfStreamExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "streamExpiresAt");
                    final int _cursorIndexOfWatchedMs = CursorUtil.getColumnIndexOrThrow(_cursor, "watchedMs");
                    final int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "videoWidth");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                    final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parentTitle");
                    final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNumber");
                    final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfAllowedDrms = CursorUtil.getColumnIndexOrThrow(_cursor, "allowedDrms");
                    final int _cursorIndexOfDrmType = CursorUtil.getColumnIndexOrThrow(_cursor, "drmType");
                    final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfLinkedToItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedToItemId");
                    final int _cursorIndexOfAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "allowed");
                    final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
                    final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresAt");
                    // With LIMIT 1 the loop runs at most once, so the map holds at most one key
                    // with a one-element list.
                    final Map<DownloadsInfoEntity, List<AccessEntity>> _resultMap = new LinkedHashMap<DownloadsInfoEntity, List<AccessEntity>>();
                    while (_cursor.moveToNext()) {
                        final String _tmpItemId;
                        if (_cursor.isNull(_cursorIndexOfItemId)) {
                            _tmpItemId = null;
                        } else {
                            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                        }
                        final String _tmpSlug;
                        if (_cursor.isNull(_cursorIndexOfSlug)) {
                            _tmpSlug = null;
                        } else {
                            _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
                        }
                        final DownloadInfo.State _tmpState;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmpState = null;
                        } else {
                            final String _tmp_4;
                            _tmp_4 = _cursor.getString(_cursorIndexOfState);
                            // A state outside the five stored names makes stringToState throw, so
                            // the call fails instead of skipping that download.
                            _tmpState = stringToState(_tmp_4);
                        }
                        final DownloadErrorType _tmpErrorType;
                        if (_cursor.isNull(_cursorIndexOfErrorType)) {
                            _tmpErrorType = null;
                        } else {
                            final String _tmp_5;
                            _tmp_5 = _cursor.getString(_cursorIndexOfErrorType);
                            _tmpErrorType = stringToErrorType(_tmp_5);
                        }
                        final String _tmpPath;
                        if (_cursor.isNull(_cursorIndexOfPath)) {
                            _tmpPath = null;
                        } else {
                            _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        }
                        final int _tmpProgress;
                        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
                        final Long _tmpSize;
                        if (_cursor.isNull(_cursorIndexOfSize)) {
                            _tmpSize = null;
                        } else {
                            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        }
                        final Date _tmpStreamExpiresAt;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfStreamExpiresAt)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfStreamExpiresAt);
                        }
                        _tmpStreamExpiresAt = ImageConverters.INSTANCE.fromTimestamp(_tmp_6);
                        final int _tmpWatchedMs;
                        _tmpWatchedMs = _cursor.getInt(_cursorIndexOfWatchedMs);
                        final Integer _tmpVideoWidth;
                        if (_cursor.isNull(_cursorIndexOfVideoWidth)) {
                            _tmpVideoWidth = null;
                        } else {
                            _tmpVideoWidth = _cursor.getInt(_cursorIndexOfVideoWidth);
                        }
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpSubtitle;
                        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
                            _tmpSubtitle = null;
                        } else {
                            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        }
                        final Image _tmpImage;
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfImage)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfImage);
                        }
                        // The image JSON is parsed only when present, exactly as in the other
                        // readers.
                        _tmpImage = _tmp_7 == null ? null : ImageConverters.INSTANCE.fromJson(_tmp_7);
                        final String _tmpParentId;
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParentId = null;
                        } else {
                            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                        }
                        final String _tmpParentTitle;
                        if (_cursor.isNull(_cursorIndexOfParentTitle)) {
                            _tmpParentTitle = null;
                        } else {
                            _tmpParentTitle = _cursor.getString(_cursorIndexOfParentTitle);
                        }
                        final Integer _tmpSeasonNumber;
                        if (_cursor.isNull(_cursorIndexOfSeasonNumber)) {
                            _tmpSeasonNumber = null;
                        } else {
                            _tmpSeasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber);
                        }
                        final Integer _tmpEpisodeNumber;
                        if (_cursor.isNull(_cursorIndexOfEpisodeNumber)) {
                            _tmpEpisodeNumber = null;
                        } else {
                            _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
                        }
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final String _tmpAllowedDrms;
                        if (_cursor.isNull(_cursorIndexOfAllowedDrms)) {
                            _tmpAllowedDrms = null;
                        } else {
                            _tmpAllowedDrms = _cursor.getString(_cursorIndexOfAllowedDrms);
                        }
                        final String _tmpDrmType;
                        if (_cursor.isNull(_cursorIndexOfDrmType)) {
                            _tmpDrmType = null;
                        } else {
                            _tmpDrmType = _cursor.getString(_cursorIndexOfDrmType);
                        }
                        final String _tmpProtocol;
                        if (_cursor.isNull(_cursorIndexOfProtocol)) {
                            _tmpProtocol = null;
                        } else {
                            _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
                        }
                        // The key carries the full download row, so the caller gets path, size and
                        // state without a second query.
                        final DownloadsInfoEntity _key = new DownloadsInfoEntity(_tmpItemId,_tmpSlug,_tmpState,_tmpErrorType,_tmpPath,_tmpProgress,_tmpSize,_tmpStreamExpiresAt,_tmpWatchedMs,_tmpVideoWidth,_tmpTitle,_tmpSubtitle,_tmpImage,_tmpParentId,_tmpParentTitle,_tmpSeasonNumber,_tmpEpisodeNumber,_tmpType,_tmpAllowedDrms,_tmpDrmType,_tmpProtocol);
                        List<AccessEntity> _tmpRelationCollection = _resultMap.get(_key);
                        if (_tmpRelationCollection == null) {
                            _tmpRelationCollection = new ArrayList<AccessEntity>();
                            _resultMap.put(_key, _tmpRelationCollection);
                        }
                        // The same all-NULL access check as in the flow query. With a match on
                        // linkedToItemId, the access side is filled.
                        if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfLinkedToItemId) && _cursor.isNull(_cursorIndexOfAllowed) && _cursor.isNull(_cursorIndexOfReason) && _cursor.isNull(_cursorIndexOfExpiresAt))) {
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
                            final int _tmp_8;
                            _tmp_8 = _cursor.getInt(_cursorIndexOfAllowed);
                            _tmpAllowed = _tmp_8 != 0;
                            final AccessItem.ReasonType _tmpReason;
                            final String _tmp_9;
                            _tmp_9 = _cursor.getString(_cursorIndexOfReason);
                            _tmpReason = stringToReasonType(_tmp_9);
                            final Date _tmpExpiresAt;
                            final Long _tmp_10;
                            if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
                                _tmp_10 = null;
                            } else {
                                _tmp_10 = _cursor.getLong(_cursorIndexOfExpiresAt);
                            }
                            _tmpExpiresAt = ImageConverters.INSTANCE.fromTimestamp(_tmp_10);
                            final AccessEntity _item_2 = new AccessEntity(_tmpId,_tmpUserId,_tmpLinkedToItemId,_tmpAllowed,_tmpReason,_tmpExpiresAt);
                            _tmpRelationCollection.add(_item_2);
                        }
                    }
                    // An empty map means that no row passed the filter.
                    return _resultMap;
                } finally {
                    _cursor.close();
                    // Released right after the single run, because this query is not kept for
                    // re-use the way the flow's is.
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns the download for itemId together with the access record for currentUserId, as a map
     * with at most one entry. An empty map means the item has no access row for that user. A null
     * itemId or user binds NULL, and = NULL matches nothing, so the result is empty in that case
     * too.
     */
    @Override
    public Object selectItemMapById(String itemId, String currentUserId,
            Continuation<? super Map<DownloadsInfoEntity, AccessEntity>> continuation) {
        // The INNER JOIN plus the userId filter drop downloads that have no access row for this
        // user, and LIMIT 1 keeps a single joined row.
        final String _sql = "SELECT * FROM downloads_info INNER JOIN access_info ON linkedToItemId = itemId WHERE itemId = ? AND userId = ?  LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (itemId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, itemId);
        }
        if (currentUserId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, currentUserId);
        }
        // This cancellation signal goes only to execute, which can cancel the query when the
        // caller's coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<Map<DownloadsInfoEntity, AccessEntity>>() {
            @Override
            public Map<DownloadsInfoEntity, AccessEntity> call() throws Exception {
                // Runs the two-argument query bound above.
                final Cursor _cursor = DBUtil.query(DownloadsDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
                    final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfErrorType = CursorUtil.getColumnIndexOrThrow(_cursor, "errorType");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfStreamExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "streamExpiresAt");
                    final int _cursorIndexOfWatchedMs = CursorUtil.getColumnIndexOrThrow(_cursor, "watchedMs");
                    final int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "videoWidth");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                    final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parentTitle");
                    final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNumber");
                    final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfAllowedDrms = CursorUtil.getColumnIndexOrThrow(_cursor, "allowedDrms");
                    final int _cursorIndexOfDrmType = CursorUtil.getColumnIndexOrThrow(_cursor, "drmType");
                    final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfLinkedToItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedToItemId");
                    final int _cursorIndexOfAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "allowed");
                    final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
                    final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresAt");
                    // This map holds one AccessEntity per key instead of a list, because the
                    // caller wants a single access record per download.
                    final Map<DownloadsInfoEntity, AccessEntity> _resultMap = new LinkedHashMap<DownloadsInfoEntity, AccessEntity>();
                    while (_cursor.moveToNext()) {
                        final String _tmpItemId;
                        if (_cursor.isNull(_cursorIndexOfItemId)) {
                            _tmpItemId = null;
                        } else {
                            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                        }
                        final String _tmpSlug;
                        if (_cursor.isNull(_cursorIndexOfSlug)) {
                            _tmpSlug = null;
                        } else {
                            _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
                        }
                        final DownloadInfo.State _tmpState;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmpState = null;
                        } else {
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfState);
                            // A NULL state column stays null in the entity, while unknown text
                            // throws.
                            _tmpState = stringToState(_tmp);
                        }
                        final DownloadErrorType _tmpErrorType;
                        if (_cursor.isNull(_cursorIndexOfErrorType)) {
                            _tmpErrorType = null;
                        } else {
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfErrorType);
                            _tmpErrorType = stringToErrorType(_tmp_1);
                        }
                        final String _tmpPath;
                        if (_cursor.isNull(_cursorIndexOfPath)) {
                            _tmpPath = null;
                        } else {
                            _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        }
                        final int _tmpProgress;
                        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
                        final Long _tmpSize;
                        if (_cursor.isNull(_cursorIndexOfSize)) {
                            _tmpSize = null;
                        } else {
                            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        }
                        final Date _tmpStreamExpiresAt;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfStreamExpiresAt)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfStreamExpiresAt);
                        }
                        _tmpStreamExpiresAt = ImageConverters.INSTANCE.fromTimestamp(_tmp_2);
                        final int _tmpWatchedMs;
                        _tmpWatchedMs = _cursor.getInt(_cursorIndexOfWatchedMs);
                        final Integer _tmpVideoWidth;
                        if (_cursor.isNull(_cursorIndexOfVideoWidth)) {
                            _tmpVideoWidth = null;
                        } else {
                            _tmpVideoWidth = _cursor.getInt(_cursorIndexOfVideoWidth);
                        }
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpSubtitle;
                        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
                            _tmpSubtitle = null;
                        } else {
                            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        }
                        final Image _tmpImage;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfImage)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfImage);
                        }
                        _tmpImage = _tmp_3 == null ? null : ImageConverters.INSTANCE.fromJson(_tmp_3);
                        final String _tmpParentId;
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParentId = null;
                        } else {
                            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                        }
                        final String _tmpParentTitle;
                        if (_cursor.isNull(_cursorIndexOfParentTitle)) {
                            _tmpParentTitle = null;
                        } else {
                            _tmpParentTitle = _cursor.getString(_cursorIndexOfParentTitle);
                        }
                        final Integer _tmpSeasonNumber;
                        if (_cursor.isNull(_cursorIndexOfSeasonNumber)) {
                            _tmpSeasonNumber = null;
                        } else {
                            _tmpSeasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber);
                        }
                        final Integer _tmpEpisodeNumber;
                        if (_cursor.isNull(_cursorIndexOfEpisodeNumber)) {
                            _tmpEpisodeNumber = null;
                        } else {
                            _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
                        }
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final String _tmpAllowedDrms;
                        if (_cursor.isNull(_cursorIndexOfAllowedDrms)) {
                            _tmpAllowedDrms = null;
                        } else {
                            _tmpAllowedDrms = _cursor.getString(_cursorIndexOfAllowedDrms);
                        }
                        final String _tmpDrmType;
                        if (_cursor.isNull(_cursorIndexOfDrmType)) {
                            _tmpDrmType = null;
                        } else {
                            _tmpDrmType = _cursor.getString(_cursorIndexOfDrmType);
                        }
                        final String _tmpProtocol;
                        if (_cursor.isNull(_cursorIndexOfProtocol)) {
                            _tmpProtocol = null;
                        } else {
                            _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
                        }
                        // The key is built before the access side is read, so it exists even when
                        // that side turns out to be empty.
                        final DownloadsInfoEntity _key = new DownloadsInfoEntity(_tmpItemId,_tmpSlug,_tmpState,_tmpErrorType,_tmpPath,_tmpProgress,_tmpSize,_tmpStreamExpiresAt,_tmpWatchedMs,_tmpVideoWidth,_tmpTitle,_tmpSubtitle,_tmpImage,_tmpParentId,_tmpParentTitle,_tmpSeasonNumber,_tmpEpisodeNumber,_tmpType,_tmpAllowedDrms,_tmpDrmType,_tmpProtocol);
                        // When all access columns are NULL, the key is stored with a null value
                        // and the access fields are not read, which avoids calling
                        // stringToReasonType on a NULL reason.
                        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfLinkedToItemId) && _cursor.isNull(_cursorIndexOfAllowed) && _cursor.isNull(_cursorIndexOfReason) && _cursor.isNull(_cursorIndexOfExpiresAt)) {
                            _resultMap.put(_key, null);
                            continue;
                        }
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
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfAllowed);
                        _tmpAllowed = _tmp_4 != 0;
                        final AccessItem.ReasonType _tmpReason;
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfReason);
                        // stringToReasonType gets the raw reason text, and a value outside its
                        // seven names throws and fails the lookup.
                        _tmpReason = stringToReasonType(_tmp_5);
                        final Date _tmpExpiresAt;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfExpiresAt);
                        }
                        _tmpExpiresAt = ImageConverters.INSTANCE.fromTimestamp(_tmp_6);
                        final AccessEntity _value = new AccessEntity(_tmpId,_tmpUserId,_tmpLinkedToItemId,_tmpAllowed,_tmpReason,_tmpExpiresAt);
                        // Keeps the first access record seen for a key. A later row with an equal
                        // key is dropped instead of overwriting it.
                        if (!_resultMap.containsKey(_key)) {
                            _resultMap.put(_key, _value);
                        }
                    }
                    return _resultMap;
                } finally {
                    _cursor.close();
                    // Released in the finally block so the pooled query object is returned even
                    // when reading a row throws.
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Lists every download whose parentId matches, each paired with one access record for
     * currentUserId, in episodeNumber then title order. A download without an access row for that
     * user is left out by the inner join.
     */
    @Override
    public Object selectByParentMap(String parentId, String currentUserId,
            Continuation<? super Map<DownloadsInfoEntity, AccessEntity>> continuation) {
        // For episodes numbered 2 and 1 plus a row with NULL episodeNumber, the map order is NULL,
        // 1, 2. Rows with equal episode numbers are then ordered by title.
        final String _sql = "SELECT * FROM downloads_info INNER JOIN access_info ON linkedToItemId = itemId WHERE parentId = ? AND userId = ? ORDER BY episodeNumber, title";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (parentId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, parentId);
        }
        if (currentUserId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, currentUserId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<Map<DownloadsInfoEntity, AccessEntity>>() {
            @Override
            public Map<DownloadsInfoEntity, AccessEntity> call() throws Exception {
                // Runs once per call, and the statement is released in the finally block below.
                final Cursor _cursor = DBUtil.query(DownloadsDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
                    final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfErrorType = CursorUtil.getColumnIndexOrThrow(_cursor, "errorType");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfStreamExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "streamExpiresAt");
                    final int _cursorIndexOfWatchedMs = CursorUtil.getColumnIndexOrThrow(_cursor, "watchedMs");
                    final int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "videoWidth");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                    final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parentTitle");
                    final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNumber");
                    final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfAllowedDrms = CursorUtil.getColumnIndexOrThrow(_cursor, "allowedDrms");
                    final int _cursorIndexOfDrmType = CursorUtil.getColumnIndexOrThrow(_cursor, "drmType");
                    final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfLinkedToItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedToItemId");
                    final int _cursorIndexOfAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "allowed");
                    final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
                    final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresAt");
                    final Map<DownloadsInfoEntity, AccessEntity> _resultMap = new LinkedHashMap<DownloadsInfoEntity, AccessEntity>();
                    // Each row gives one download key. Because the value is a single AccessEntity,
                    // further access rows for the same download are reduced to the first.
                    while (_cursor.moveToNext()) {
                        final String _tmpItemId;
                        if (_cursor.isNull(_cursorIndexOfItemId)) {
                            _tmpItemId = null;
                        } else {
                            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                        }
                        final String _tmpSlug;
                        if (_cursor.isNull(_cursorIndexOfSlug)) {
                            _tmpSlug = null;
                        } else {
                            _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
                        }
                        final DownloadInfo.State _tmpState;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmpState = null;
                        } else {
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfState);
                            // The stored state name is converted back to the enum here, with the
                            // same throwing rule as in the other readers.
                            _tmpState = stringToState(_tmp);
                        }
                        final DownloadErrorType _tmpErrorType;
                        if (_cursor.isNull(_cursorIndexOfErrorType)) {
                            _tmpErrorType = null;
                        } else {
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfErrorType);
                            _tmpErrorType = stringToErrorType(_tmp_1);
                        }
                        final String _tmpPath;
                        if (_cursor.isNull(_cursorIndexOfPath)) {
                            _tmpPath = null;
                        } else {
                            _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        }
                        final int _tmpProgress;
                        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
                        final Long _tmpSize;
                        if (_cursor.isNull(_cursorIndexOfSize)) {
                            _tmpSize = null;
                        } else {
                            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        }
                        final Date _tmpStreamExpiresAt;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfStreamExpiresAt)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfStreamExpiresAt);
                        }
                        _tmpStreamExpiresAt = ImageConverters.INSTANCE.fromTimestamp(_tmp_2);
                        final int _tmpWatchedMs;
                        _tmpWatchedMs = _cursor.getInt(_cursorIndexOfWatchedMs);
                        final Integer _tmpVideoWidth;
                        if (_cursor.isNull(_cursorIndexOfVideoWidth)) {
                            _tmpVideoWidth = null;
                        } else {
                            _tmpVideoWidth = _cursor.getInt(_cursorIndexOfVideoWidth);
                        }
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpSubtitle;
                        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
                            _tmpSubtitle = null;
                        } else {
                            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        }
                        final Image _tmpImage;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfImage)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfImage);
                        }
                        _tmpImage = _tmp_3 == null ? null : ImageConverters.INSTANCE.fromJson(_tmp_3);
                        final String _tmpParentId;
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParentId = null;
                        } else {
                            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                        }
                        final String _tmpParentTitle;
                        if (_cursor.isNull(_cursorIndexOfParentTitle)) {
                            _tmpParentTitle = null;
                        } else {
                            _tmpParentTitle = _cursor.getString(_cursorIndexOfParentTitle);
                        }
                        final Integer _tmpSeasonNumber;
                        if (_cursor.isNull(_cursorIndexOfSeasonNumber)) {
                            _tmpSeasonNumber = null;
                        } else {
                            _tmpSeasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber);
                        }
                        final Integer _tmpEpisodeNumber;
                        if (_cursor.isNull(_cursorIndexOfEpisodeNumber)) {
                            _tmpEpisodeNumber = null;
                        } else {
                            _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
                        }
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final String _tmpAllowedDrms;
                        if (_cursor.isNull(_cursorIndexOfAllowedDrms)) {
                            _tmpAllowedDrms = null;
                        } else {
                            _tmpAllowedDrms = _cursor.getString(_cursorIndexOfAllowedDrms);
                        }
                        final String _tmpDrmType;
                        if (_cursor.isNull(_cursorIndexOfDrmType)) {
                            _tmpDrmType = null;
                        } else {
                            _tmpDrmType = _cursor.getString(_cursorIndexOfDrmType);
                        }
                        final String _tmpProtocol;
                        if (_cursor.isNull(_cursorIndexOfProtocol)) {
                            _tmpProtocol = null;
                        } else {
                            _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
                        }
                        // Each key is built from the whole downloads_info row, so two downloads
                        // that differ in any column are separate entries.
                        final DownloadsInfoEntity _key = new DownloadsInfoEntity(_tmpItemId,_tmpSlug,_tmpState,_tmpErrorType,_tmpPath,_tmpProgress,_tmpSize,_tmpStreamExpiresAt,_tmpWatchedMs,_tmpVideoWidth,_tmpTitle,_tmpSubtitle,_tmpImage,_tmpParentId,_tmpParentTitle,_tmpSeasonNumber,_tmpEpisodeNumber,_tmpType,_tmpAllowedDrms,_tmpDrmType,_tmpProtocol);
                        // If all access columns are NULL, the key maps to null and parsing of the
                        // access side is skipped.
                        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfLinkedToItemId) && _cursor.isNull(_cursorIndexOfAllowed) && _cursor.isNull(_cursorIndexOfReason) && _cursor.isNull(_cursorIndexOfExpiresAt)) {
                            _resultMap.put(_key, null);
                            continue;
                        }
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
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfAllowed);
                        _tmpAllowed = _tmp_4 != 0;
                        final AccessItem.ReasonType _tmpReason;
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfReason);
                        // A NULL or unrecognised reason makes this conversion throw, which aborts
                        // the whole list.
                        _tmpReason = stringToReasonType(_tmp_5);
                        final Date _tmpExpiresAt;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfExpiresAt);
                        }
                        _tmpExpiresAt = ImageConverters.INSTANCE.fromTimestamp(_tmp_6);
                        final AccessEntity _value = new AccessEntity(_tmpId,_tmpUserId,_tmpLinkedToItemId,_tmpAllowed,_tmpReason,_tmpExpiresAt);
                        // If a download has several access rows for this user, only the first in
                        // cursor order is kept.
                        if (!_resultMap.containsKey(_key)) {
                            _resultMap.put(_key, _value);
                        }
                    }
                    return _resultMap;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Sums the stored size per download path and returns one PathSize per distinct path. Rows with
     * a NULL size or a NULL path are left out of the sums.
     */
    @Override
    public Object selectOccupiedBytes(Continuation<? super List<PathSize>> continuation) {
        // For example, rows (/a, 100), (/a, 250), (/b, 40) and (/c, NULL) give (/a, 350) and (/b,
        // 40). There is no ORDER BY, so the order of the groups is not fixed.
        final String _sql = "SELECT path, SUM(size) as sumSize FROM downloads_info WHERE size IS NOT NULL AND path IS NOT NULL GROUP BY path";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs once without a transaction; the list or the suspension marker is returned as
        // Object.
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<List<PathSize>>() {
            @Override
            public List<PathSize> call() throws Exception {
                final Cursor _cursor = DBUtil.query(DownloadsDaoImpl.this.database, _statement, false, null);
                try {
                    // The list is presized to the row count, so adding never has to grow it.
                    final List<PathSize> _result = new ArrayList<PathSize>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PathSize _item;
                        final String _tmpPath;
                        // Columns are read by position, 0 for path and 1 for sumSize, matching the
                        // order of the SELECT list rather than looking up names.
                        if (_cursor.isNull(0)) {
                            _tmpPath = null;
                        } else {
                            _tmpPath = _cursor.getString(0);
                        }
                        final long _tmpSumSize;
                        // Read as a long because a sum over several sizes can exceed the int
                        // range.
                        _tmpSumSize = _cursor.getLong(1);
                        _item = new PathSize(_tmpPath,_tmpSumSize);
                        _result.add(_item);
                    }
                    // An empty list means that no row has both a path and a size.
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * One-shot form of selectGroupedFlow. It uses the same SQL and the same grouping, but runs
     * once and returns through the continuation instead of watching the tables.
     */
    @Override
    public Object selectAllGroupedMap(
            Continuation<? super Map<DownloadsInfoEntity, ? extends List<AccessEntity>>> continuation) {
        // This is the same inner join and order as the flow query, so the two methods produce maps
        // in the same shape and order.
        final String _sql = "SELECT * FROM downloads_info JOIN access_info ON itemId = linkedToItemId ORDER BY episodeNumber, title";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // A cancellation signal is passed here, unlike in the flow, so cancelling the caller's
        // coroutine can stop the query.
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<Map<DownloadsInfoEntity, ? extends List<AccessEntity>>>() {
            @Override
            public Map<DownloadsInfoEntity, ? extends List<AccessEntity>> call() throws Exception {
                final Cursor _cursor = DBUtil.query(DownloadsDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
                    final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfErrorType = CursorUtil.getColumnIndexOrThrow(_cursor, "errorType");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfStreamExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "streamExpiresAt");
                    final int _cursorIndexOfWatchedMs = CursorUtil.getColumnIndexOrThrow(_cursor, "watchedMs");
                    final int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "videoWidth");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                    final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parentTitle");
                    final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNumber");
                    final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfAllowedDrms = CursorUtil.getColumnIndexOrThrow(_cursor, "allowedDrms");
                    final int _cursorIndexOfDrmType = CursorUtil.getColumnIndexOrThrow(_cursor, "drmType");
                    final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfLinkedToItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedToItemId");
                    final int _cursorIndexOfAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "allowed");
                    final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
                    final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresAt");
                    final Map<DownloadsInfoEntity, List<AccessEntity>> _resultMap = new LinkedHashMap<DownloadsInfoEntity, List<AccessEntity>>();
                    // Consecutive rows for the same download extend the list already stored in the
                    // map.
                    while (_cursor.moveToNext()) {
                        final String _tmpItemId;
                        if (_cursor.isNull(_cursorIndexOfItemId)) {
                            _tmpItemId = null;
                        } else {
                            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                        }
                        final String _tmpSlug;
                        if (_cursor.isNull(_cursorIndexOfSlug)) {
                            _tmpSlug = null;
                        } else {
                            _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
                        }
                        final DownloadInfo.State _tmpState;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmpState = null;
                        } else {
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfState);
                            _tmpState = stringToState(_tmp);
                        }
                        final DownloadErrorType _tmpErrorType;
                        if (_cursor.isNull(_cursorIndexOfErrorType)) {
                            _tmpErrorType = null;
                        } else {
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfErrorType);
                            _tmpErrorType = stringToErrorType(_tmp_1);
                        }
                        final String _tmpPath;
                        if (_cursor.isNull(_cursorIndexOfPath)) {
                            _tmpPath = null;
                        } else {
                            _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        }
                        final int _tmpProgress;
                        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
                        final Long _tmpSize;
                        if (_cursor.isNull(_cursorIndexOfSize)) {
                            _tmpSize = null;
                        } else {
                            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        }
                        final Date _tmpStreamExpiresAt;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfStreamExpiresAt)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfStreamExpiresAt);
                        }
                        _tmpStreamExpiresAt = ImageConverters.INSTANCE.fromTimestamp(_tmp_2);
                        final int _tmpWatchedMs;
                        _tmpWatchedMs = _cursor.getInt(_cursorIndexOfWatchedMs);
                        final Integer _tmpVideoWidth;
                        if (_cursor.isNull(_cursorIndexOfVideoWidth)) {
                            _tmpVideoWidth = null;
                        } else {
                            _tmpVideoWidth = _cursor.getInt(_cursorIndexOfVideoWidth);
                        }
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpSubtitle;
                        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
                            _tmpSubtitle = null;
                        } else {
                            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        }
                        final Image _tmpImage;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfImage)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfImage);
                        }
                        _tmpImage = _tmp_3 == null ? null : ImageConverters.INSTANCE.fromJson(_tmp_3);
                        final String _tmpParentId;
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParentId = null;
                        } else {
                            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                        }
                        final String _tmpParentTitle;
                        if (_cursor.isNull(_cursorIndexOfParentTitle)) {
                            _tmpParentTitle = null;
                        } else {
                            _tmpParentTitle = _cursor.getString(_cursorIndexOfParentTitle);
                        }
                        final Integer _tmpSeasonNumber;
                        if (_cursor.isNull(_cursorIndexOfSeasonNumber)) {
                            _tmpSeasonNumber = null;
                        } else {
                            _tmpSeasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber);
                        }
                        final Integer _tmpEpisodeNumber;
                        if (_cursor.isNull(_cursorIndexOfEpisodeNumber)) {
                            _tmpEpisodeNumber = null;
                        } else {
                            _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
                        }
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final String _tmpAllowedDrms;
                        if (_cursor.isNull(_cursorIndexOfAllowedDrms)) {
                            _tmpAllowedDrms = null;
                        } else {
                            _tmpAllowedDrms = _cursor.getString(_cursorIndexOfAllowedDrms);
                        }
                        final String _tmpDrmType;
                        if (_cursor.isNull(_cursorIndexOfDrmType)) {
                            _tmpDrmType = null;
                        } else {
                            _tmpDrmType = _cursor.getString(_cursorIndexOfDrmType);
                        }
                        final String _tmpProtocol;
                        if (_cursor.isNull(_cursorIndexOfProtocol)) {
                            _tmpProtocol = null;
                        } else {
                            _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
                        }
                        // The key is rebuilt per row and matched against earlier keys by map
                        // lookup, not by row position.
                        final DownloadsInfoEntity _key = new DownloadsInfoEntity(_tmpItemId,_tmpSlug,_tmpState,_tmpErrorType,_tmpPath,_tmpProgress,_tmpSize,_tmpStreamExpiresAt,_tmpWatchedMs,_tmpVideoWidth,_tmpTitle,_tmpSubtitle,_tmpImage,_tmpParentId,_tmpParentTitle,_tmpSeasonNumber,_tmpEpisodeNumber,_tmpType,_tmpAllowedDrms,_tmpDrmType,_tmpProtocol);
                        // For example, download X with access rows for two users gives X mapped to
                        // a two-element list in cursor order.
                        List<AccessEntity> _tmpRelationCollection = _resultMap.get(_key);
                        if (_tmpRelationCollection == null) {
                            _tmpRelationCollection = new ArrayList<AccessEntity>();
                            _resultMap.put(_key, _tmpRelationCollection);
                        }
                        if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfLinkedToItemId) && _cursor.isNull(_cursorIndexOfAllowed) && _cursor.isNull(_cursorIndexOfReason) && _cursor.isNull(_cursorIndexOfExpiresAt))) {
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
                            final int _tmp_4;
                            _tmp_4 = _cursor.getInt(_cursorIndexOfAllowed);
                            _tmpAllowed = _tmp_4 != 0;
                            final AccessItem.ReasonType _tmpReason;
                            final String _tmp_5;
                            _tmp_5 = _cursor.getString(_cursorIndexOfReason);
                            _tmpReason = stringToReasonType(_tmp_5);
                            final Date _tmpExpiresAt;
                            final Long _tmp_6;
                            if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
                                _tmp_6 = null;
                            } else {
                                _tmp_6 = _cursor.getLong(_cursorIndexOfExpiresAt);
                            }
                            _tmpExpiresAt = ImageConverters.INSTANCE.fromTimestamp(_tmp_6);
                            // The AccessEntity is assembled from the six access-side values read
                            // above.
                            final AccessEntity _item = new AccessEntity(_tmpId,_tmpUserId,_tmpLinkedToItemId,_tmpAllowed,_tmpReason,_tmpExpiresAt);
                            _tmpRelationCollection.add(_item);
                        }
                    }
                    // Returns the map built above, which is empty when the join finds no rows.
                    return _resultMap;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns the immutable empty list from Collections, so adding to it throws
     * UnsupportedOperationException.
     */
    public static List<Class<?>> emptyClassList(){
        return Collections.emptyList();
    }

    /**
     * Takes a raw Continuation because the transaction block supplies its own continuation.
     * Passing that continuation through keeps the default body's suspending work inside the
     * transaction.
     */
    private Object callDefaultDeleteWithAccess(String itemId, Continuation continuation) {
        return DownloadsDao.DefaultImpls.deleteById(this, itemId, continuation);
    }

    // Runs the interface's default implementation inside a database transaction.
    @Override
    public Object deleteById(final String itemId, final Continuation<? super Unit> continuation) {
        // withTransaction runs the lambda as a suspending block. innerContinuation belongs to the
        // transaction, while continuation resumes the caller after commit, or after rollback when
        // the block throws.
        final DownloadsDaoImpl dao = this;
        return RoomDatabaseKt.withTransaction(database, innerContinuation -> dao.callDefaultDeleteWithAccess(itemId, innerContinuation), continuation);
    }

    /**
     * Writes path, size and videoWidth for itemId and returns the number of rows changed. The
     * result is 1 for an existing item and 0 when itemId matches no row or is null.
     */
    @Override
    public Object updateProgress(final String itemId, final String path, final long size,
            final int videoWidth, final Continuation<? super Integer> continuation) {
        // true sends the callable to Room's transaction executor, so it does not run at the same
        // time as other transactional calls on this database.
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // acquire hands out the cached compiled statement, or a new one while another call
                // holds the cached one. All four positions are bound below, so no value from a
                // previous use is left over.
                final SupportSQLiteStatement _stmt = DownloadsDaoImpl.this.updatePathSizeWidthStatement.acquire();
                if (path == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, path);
                }
                // size and videoWidth are primitives, so this method can never store NULL in those
                // columns.
                _stmt.bindLong(2, size);
                _stmt.bindLong(3, videoWidth);
                if (itemId == null) {
                    _stmt.bindNull(4);
                } else {
                    _stmt.bindString(4, itemId);
                }
                final Integer _result;
                try {
                    // setTransactionSuccessful before endTransaction commits the update. If
                    // executeUpdateDelete throws, endTransaction runs without it and rolls the
                    // update back.
                    DownloadsDaoImpl.this.database.beginTransaction();
                    try {
                        _result = _stmt.executeUpdateDelete();
                        DownloadsDaoImpl.this.database.setTransactionSuccessful();
                    } finally {
                        DownloadsDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    // Released in the outer finally so the statement goes back to the cache even
                    // when the update fails. Without release, the cached statement stays locked
                    // and every later call has to compile a new one.
                    DownloadsDaoImpl.this.updatePathSizeWidthStatement.release(_stmt);
                }
                return _result;
            }
        }, continuation);
    }

    /**
     * Delegates to the DownloadsDao default body with this instance as the receiver. No SQL for
     * this method is defined here.
     */
    @Override
    public Flow<List<DownloadItem>> selectAllFlow(String userId) {
        return DownloadsDao.DefaultImpls.selectAllFlow(this, userId);
    }

    @Override
    public Object updateDownloadDates(String itemId, int progress, long size, Date streamExpiresAt,
            Date expiresAt, Continuation<? super Integer> continuation) {
        // Both dates are passed on unchanged to the default body, which decides how they are
        // stored.
        return DownloadsDao.DefaultImpls.updateDownloadDates(this, itemId, progress, size, streamExpiresAt,
                expiresAt, continuation);
    }

    /**
     * Writes progress, state, size, errorType and streamExpiresAt for one itemId in a single
     * statement and returns the changed-row count. A null errorType stores NULL, which clears any
     * earlier error.
     */
    @Override
    public Object updateProgressState(final String itemId, final int progress, final long size,
            final Date streamExpiresAt, final DownloadInfo.State state, final DownloadErrorType errorType,
            final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = DownloadsDaoImpl.this.updateProgressStateSizeStatement.acquire();
                _stmt.bindLong(1, progress);
                // There is no null branch: stateToString(null) throws NullPointerException while
                // binding, before the transaction begins, so nothing is written.
                _stmt.bindString(2, stateToString(state));
                _stmt.bindLong(3, size);
                if (errorType == null) {
                    _stmt.bindNull(4);
                } else {
                    _stmt.bindString(4, errorTypeToString(errorType));
                }
                // A null date, or a null result from the converter, stores NULL in
                // streamExpiresAt.
                final Long _tmp = ImageConverters.INSTANCE.toTimestamp(streamExpiresAt);
                if (_tmp == null) {
                    _stmt.bindNull(5);
                } else {
                    _stmt.bindLong(5, _tmp);
                }
                if (itemId == null) {
                    _stmt.bindNull(6);
                } else {
                    _stmt.bindString(6, itemId);
                }
                final Integer _result;
                try {
                    DownloadsDaoImpl.this.database.beginTransaction();
                    try {
                        // executeUpdateDelete returns the number of rows changed, which becomes
                        // the method's result.
                        _result = _stmt.executeUpdateDelete();
                        DownloadsDaoImpl.this.database.setTransactionSuccessful();
                    } finally {
                        DownloadsDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    DownloadsDaoImpl.this.updateProgressStateSizeStatement.release(_stmt);
                }
                return _result;
            }
        }, continuation);
    }

    /**
     * Sets state and errorType for itemId. Passing a null errorType with a new state, such as
     * IN_PROGRESS, clears the stored error in the same update. Returns 0 if no row has that
     * itemId.
     */
    @Override
    public Object updateState(final String itemId, final DownloadInfo.State state,
            final DownloadErrorType errorType, final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = DownloadsDaoImpl.this.updateStateAndErrorStatement.acquire();
                // state has no null branch here either, so a null state throws while binding.
                _stmt.bindString(1, stateToString(state));
                if (errorType == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, errorTypeToString(errorType));
                }
                if (itemId == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindString(3, itemId);
                }
                final Integer _result;
                try {
                    DownloadsDaoImpl.this.database.beginTransaction();
                    try {
                        // Normally 0 or 1, given that itemId identifies a single download.
                        _result = _stmt.executeUpdateDelete();
                        DownloadsDaoImpl.this.database.setTransactionSuccessful();
                    } finally {
                        DownloadsDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    DownloadsDaoImpl.this.updateStateAndErrorStatement.release(_stmt);
                }
                return _result;
            }
        }, continuation);
    }

    /**
     * Sets drmType and protocol for itemId, storing NULL for either when its argument is null, and
     * returns the changed-row count. updateFilePath also forwards its call to this method.
     */
    public Object updateDrm(final String itemId, final String drmType, final String protocol,
            final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Uses updateDrmStatement, whose positions are drmType, protocol, then itemId.
                final SupportSQLiteStatement _stmt = DownloadsDaoImpl.this.updateDrmStatement.acquire();
                if (drmType == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, drmType);
                }
                if (protocol == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, protocol);
                }
                if (itemId == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindString(3, itemId);
                }
                final Integer _result;
                try {
                    DownloadsDaoImpl.this.database.beginTransaction();
                    try {
                        // Runs inside the explicit transaction, so a failure leaves both DRM
                        // columns as they were.
                        _result = _stmt.executeUpdateDelete();
                        DownloadsDaoImpl.this.database.setTransactionSuccessful();
                    } finally {
                        DownloadsDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    DownloadsDaoImpl.this.updateDrmStatement.release(_stmt);
                }
                return _result;
            }
        }, continuation);
    }

    @Override
    public Object selectByParent(String parentId, String userId,
            Continuation<? super List<? extends DownloadItem>> continuation) {
        // Delegates to the interface's default body, passing the parent id and user id unchanged.
        return DownloadsDao.DefaultImpls.selectByParent(this, parentId, userId, continuation);
    }

    /**
     * Removes every access_info row linked to itemId and returns Unit. The downloads_info row
     * remains, and the code here touches no files.
     */
    @Override
    public Object deleteFiles(final String itemId, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Uses the access delete statement, not the downloads_info one.
                final SupportSQLiteStatement _stmt = DownloadsDaoImpl.this.deleteAccessStatement.acquire();
                if (itemId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, itemId);
                }
                final Unit _result;
                try {
                    DownloadsDaoImpl.this.database.beginTransaction();
                    try {
                        // The deleted-row count is discarded, so deleting zero rows is not treated
                        // as an error.
                        _stmt.executeUpdateDelete();
                        DownloadsDaoImpl.this.database.setTransactionSuccessful();
                        // Unit is assigned only after the success mark. On failure the exception
                        // propagates and endTransaction rolls back.
                        _result = Unit.INSTANCE;
                    } finally {
                        DownloadsDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    DownloadsDaoImpl.this.deleteAccessStatement.release(_stmt);
                }
                return _result;
            }
        }, continuation);
    }

    @Override
    public Object updateStateById(String itemId, int progress, Continuation<? super Integer> continuation) {
        // Passes progress on to the default body, which decides what the update writes.
        return DownloadsDao.DefaultImpls.updateStateById(this, itemId, progress, continuation);
    }

    @Override
    public Object selectDownloadItemById(String itemId, String userId, Continuation<? super DownloadItem> continuation) {
        // Delegates to the default body, which receives both ids and this instance.
        return DownloadsDao.DefaultImpls.selectDownloadItemById(this, itemId, userId, continuation);
    }

    /**
     * Inserts one download row through the adapter and returns its row id. Under INSERT OR IGNORE
     * a conflicting row is skipped, and Android then reports -1 as the id.
     */
    @Override
    public Object insertItem(final DownloadsInfoEntity entity, final Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // The transaction begins before anything is bound, because the adapter binds the
                // entity inside insertAndReturnId.
                DownloadsDaoImpl.this.database.beginTransaction();
                final Long _result;
                try {
                    // insertAndReturnId acquires the adapter statement, fills it through bind
                    // above, executes it and releases it.
                    _result = DownloadsDaoImpl.this.downloadInfoInsertionAdapter.insertAndReturnId(entity);
                    DownloadsDaoImpl.this.database.setTransactionSuccessful();
                } finally {
                    DownloadsDaoImpl.this.database.endTransaction();
                }
                return _result;
            }
        }, continuation);
    }

    @Override
    public Object insertEpisode(ShortEpisodeItem item, long size, Continuation<? super Long> continuation) {
        // Delegates to the default body; size is passed on unchanged.
        return DownloadsDao.DefaultImpls.insertEpisode(this, item, size, continuation);
    }

    /**
     * Stores the playback position for itemId and returns the changed-row count. The value is an
     * int here, while updateStateWithError accepts a long for the same column.
     */
    @Override
    public Object updateWatchedMs(final String itemId, final int watchedMs,
            final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = DownloadsDaoImpl.this.updateWatchedMsStatement.acquire();
                // Position 1 is watchedMs, bound as a long from the int argument, and position 2
                // is itemId.
                _stmt.bindLong(1, watchedMs);
                if (itemId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, itemId);
                }
                final Integer _result;
                try {
                    DownloadsDaoImpl.this.database.beginTransaction();
                    try {
                        _result = _stmt.executeUpdateDelete();
                        DownloadsDaoImpl.this.database.setTransactionSuccessful();
                    } finally {
                        DownloadsDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    DownloadsDaoImpl.this.updateWatchedMsStatement.release(_stmt);
                }
                return _result;
            }
        }, continuation);
    }

    /**
     * Writes only the progress column for itemId and returns how many rows changed.
     */
    @Override
    public Object updateProgressById(final String itemId, final int progress,
            final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = DownloadsDaoImpl.this.updateProgressStatement.acquire();
                // There is no range check, so a value such as 150 or -1 is stored as given.
                _stmt.bindLong(1, progress);
                if (itemId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, itemId);
                }
                final Integer _result;
                try {
                    DownloadsDaoImpl.this.database.beginTransaction();
                    try {
                        _result = _stmt.executeUpdateDelete();
                        DownloadsDaoImpl.this.database.setTransactionSuccessful();
                    } finally {
                        DownloadsDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    DownloadsDaoImpl.this.updateProgressStatement.release(_stmt);
                }
                return _result;
            }
        }, continuation);
    }

    @Override
    public Object updateProgressAndSize(String itemId, int progress, long size,
            Continuation<? super Integer> continuation) {
        // The default body receives progress and size, which it may combine into one or more of
        // the updates here.
        return DownloadsDao.DefaultImpls.updateProgressAndSize(this, itemId, progress, size, continuation);
    }

    @Override
    public Object selectAll(String userId, Continuation<? super List<? extends DownloadItem>> continuation) {
        // Delegates listing of a user's downloads to the default body.
        return DownloadsDao.DefaultImpls.selectAll(this, userId, continuation);
    }

    /**
     * Deletes only the downloads_info row for itemId. Access rows linked to it remain; deleteFiles
     * is the call that removes those.
     */
    @Override
    public Object deleteOrphan(final String itemId, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = DownloadsDaoImpl.this.deleteDownloadStatement.acquire();
                if (itemId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, itemId);
                }
                final Unit _result;
                try {
                    DownloadsDaoImpl.this.database.beginTransaction();
                    try {
                        // A missing itemId deletes nothing and still commits, returning Unit.
                        _stmt.executeUpdateDelete();
                        DownloadsDaoImpl.this.database.setTransactionSuccessful();
                        _result = Unit.INSTANCE;
                    } finally {
                        DownloadsDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    DownloadsDaoImpl.this.deleteDownloadStatement.release(_stmt);
                }
                return _result;
            }
        }, continuation);
    }

    @Override
    public Object getNextFromQueue(boolean exceptSearchQueue, String userId,
            Continuation<? super DownloadItem> continuation) {
        // Delegates to the default body, forwarding the flag and userId; the filtered query itself
        // is getNextFromQueueEntity.
        return DownloadsDao.DefaultImpls.getNextFromQueue(this, exceptSearchQueue, userId, continuation);
    }

    @Override
    public Object getOccupiedBytesByPath(Continuation<? super Map<String, Long>> continuation) {
        // Delegates to the default body, which returns sizes keyed by path, the same totals that
        // selectOccupiedBytes computes.
        return DownloadsDao.DefaultImpls.getOccupiedBytesByPath(this, continuation);
    }

    /**
     * Sets state, errorType and watchedMs together and returns the changed-row count. state must
     * be non-null, and a null errorType stores NULL.
     */
    @Override
    public Object updateStateWithError(final String itemId, final long watchedMs,
            final DownloadInfo.State state, final DownloadErrorType errorType,
            final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = DownloadsDaoImpl.this.updateStateErrorWatchedStatement.acquire();
                // The state is converted first, so a null state throws before anything else is
                // bound.
                _stmt.bindString(1, stateToString(state));
                if (errorType == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, errorTypeToString(errorType));
                }
                // watchedMs is bound as a long here, unlike the int taken by updateWatchedMs.
                _stmt.bindLong(3, watchedMs);
                if (itemId == null) {
                    _stmt.bindNull(4);
                } else {
                    _stmt.bindString(4, itemId);
                }
                final Integer _result;
                try {
                    DownloadsDaoImpl.this.database.beginTransaction();
                    try {
                        _result = _stmt.executeUpdateDelete();
                        DownloadsDaoImpl.this.database.setTransactionSuccessful();
                    } finally {
                        DownloadsDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    DownloadsDaoImpl.this.updateStateErrorWatchedStatement.release(_stmt);
                }
                return _result;
            }
        }, continuation);
    }

    @Override
    public Object insertAudioshowPart(AudioshowDetailsItem.Part part, Continuation<? super Long> continuation) {
        // Delegates to the default body, passing the part as given.
        return DownloadsDao.DefaultImpls.insertAudioshowPart(this, part, continuation);
    }

    @Override
    public Object insertMovie(MovieDetailsItem item, long size, Continuation<? super Long> continuation) {
        // Delegates to the default body; the movie item and size are passed on unchanged.
        return DownloadsDao.DefaultImpls.insertMovie(this, item, size, continuation);
    }

    /**
     * Overwrites size for itemId and returns the changed-row count. selectOccupiedBytes sums this
     * column, so the total for the item's path changes with it.
     */
    @Override
    public Object updateSizeById(final String itemId, final long size,
            final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = DownloadsDaoImpl.this.updateSizeStatement.acquire();
                // size is a primitive long, so this update never stores NULL.
                _stmt.bindLong(1, size);
                if (itemId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, itemId);
                }
                final Integer _result;
                try {
                    DownloadsDaoImpl.this.database.beginTransaction();
                    try {
                        // Returns 0 when no download has this itemId.
                        _result = _stmt.executeUpdateDelete();
                        DownloadsDaoImpl.this.database.setTransactionSuccessful();
                    } finally {
                        DownloadsDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    DownloadsDaoImpl.this.updateSizeStatement.release(_stmt);
                }
                return _result;
            }
        }, continuation);
    }

    // Its caller (LoadStreamAndStartContentLoading) passes the stream's drmType and protocol, so
    // this runs the DRM statement.
    @Override
    public Object updateFilePath(final String itemId, final String oldPath, final String newPath,
            final Continuation<? super Integer> continuation) {
        return updateDrm(itemId, oldPath, newPath, continuation);
    }
}
