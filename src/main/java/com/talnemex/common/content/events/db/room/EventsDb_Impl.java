/*
 * Sets up the Room database holding time intervals per channel, the events inside each interval
 * and the images of each event, at schema version 1. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops, opens and validates the three tables. Cascading foreign keys chain
 * images to events and events to intervals, so deleting an interval row removes its events and
 * their images once foreign keys are enabled on open. The invalidation tracker watches the same
 * three tables, clearAllTables empties them in one transaction, and IntervalDao lazily builds one
 * DAO shared by all callers.
 */
package com.talnemex.common.content.events.db.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.talnemex.common.content.events.db.room.daos.IntervalDao;
import com.talnemex.common.content.events.db.room.daos.IntervalDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventsDb_Impl extends EventsDb {
  // Volatile so a DAO assigned inside the lock in IntervalDao is seen fully built by threads that
  // read it without locking.
  private volatile IntervalDao _intervalDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate's version 1 and the two hash strings passed after it let RoomOpenHelper tell
    // whether an existing file already holds this schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Each interval belongs to one channel and records the span it covers plus the time it was
        // requested; id auto-increments and is what events point to.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `intervals` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `channelId` TEXT NOT NULL, `startAt` INTEGER NOT NULL, `endAt` INTEGER NOT NULL, `requestDate` INTEGER NOT NULL)");
        // Unique on (channelId, startAt, endAt), so inserting a second row with the same channel
        // and bounds fails instead of duplicating the interval.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_intervals_channelId_startAt_endAt` ON `intervals` (`channelId`, `startAt`, `endAt`)");
        // Every event must reference an existing interval; ON DELETE CASCADE removes an interval's
        // events with it. Nullable columns such as subtitle and updateInterval are the only
        // optional fields.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `interval_id` INTEGER NOT NULL, `serverId` TEXT NOT NULL, `name` TEXT NOT NULL, `subtitle` TEXT, `startAt` INTEGER NOT NULL, `endAt` INTEGER NOT NULL, `updateInterval` INTEGER, `descriptionHtml` TEXT NOT NULL, `channelId` TEXT NOT NULL, `programId` TEXT NOT NULL, `ratingItem` TEXT, `isCatchupBlackout` INTEGER NOT NULL, `competitionId` TEXT, `seasonNumber` TEXT, `episodeNumber` TEXT, FOREIGN KEY(`interval_id`) REFERENCES `intervals`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Ordered by interval first, then start and end, which suits lookups of an interval's
        // events by time.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_events_interval_id_startAt_endAt` ON `events` (`interval_id`, `startAt`, `endAt`)");
        // Images hang off events the same way events hang off intervals, so cascades run interval
        // to event to image.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `images` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `event_id` INTEGER NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `originalWidth` INTEGER NOT NULL, `originalHeight` INTEGER NOT NULL, FOREIGN KEY(`event_id`) REFERENCES `events`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_images_event_id` ON `images` (`event_id`)");
        // The identity hash written here must equal the one passed to RoomOpenHelper below; a
        // mismatch on a later open means the stored schema differs from this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9d3cfd46da9a2911d965ac159a31526f')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Tables are dropped, then registered callbacks are told a destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `intervals`");
        _db.execSQL("DROP TABLE IF EXISTS `events`");
        _db.execSQL("DROP TABLE IF EXISTS `images`");
        // The callback list is read once into a local so the null check and the loop use the same
        // list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        // Stores the open connection for the base class before anything else uses it.
        mDatabase = _db;
        // SQLite leaves foreign keys off on each new connection; without this the cascades and
        // interval_id checks in the events and images tables would not apply.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Starts invalidation tracking on this connection before callbacks run, so callback writes
        // are observed.
        internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
        // Removes full-text sync triggers before migrating; this schema defines no full-text
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase _db) {
        // Describes the expected intervals table: id is the first primary-key column, and the
        // other four columns are NOT NULL with no default.
        final HashMap<String, TableInfo.Column> _columnsIntervals = new HashMap<String, TableInfo.Column>(5);
        _columnsIntervals.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsIntervals.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 0, null, 1));
        _columnsIntervals.put("startAt", new TableInfo.Column("startAt", "INTEGER", true, 0, null, 1));
        _columnsIntervals.put("endAt", new TableInfo.Column("endAt", "INTEGER", true, 0, null, 1));
        _columnsIntervals.put("requestDate", new TableInfo.Column("requestDate", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIntervals = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIntervals = new HashSet<TableInfo.Index>(1);
        _indicesIntervals.add(new TableInfo.Index("index_intervals_channelId_startAt_endAt", true, Arrays.asList("channelId", "startAt", "endAt"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoIntervals = new TableInfo("intervals", _columnsIntervals, _foreignKeysIntervals, _indicesIntervals);
        // Reads what the file actually contains; any difference in columns, keys or indexes fails
        // validation with both descriptions in the message.
        final TableInfo _existingIntervals = TableInfo.read(_db, "intervals");
        if (!_infoIntervals.equals(_existingIntervals)) {
          // Returns at the first table that differs, so later tables are not checked in that case.
          return new RoomOpenHelper.ValidationResult(false, "intervals(com.talnemex.common.content.events.db.room.entities.IntervalEntity).\n"
                  + " Expected:\n" + _infoIntervals + "\n"
                  + " Found:\n" + _existingIntervals);
        }
        // Sixteen columns, matching the events table created above, including the nullable ones.
        final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(16);
        _columnsEvents.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsEvents.put("interval_id", new TableInfo.Column("interval_id", "INTEGER", true, 0, null, 1));
        _columnsEvents.put("serverId", new TableInfo.Column("serverId", "TEXT", true, 0, null, 1));
        _columnsEvents.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsEvents.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, 1));
        _columnsEvents.put("startAt", new TableInfo.Column("startAt", "INTEGER", true, 0, null, 1));
        _columnsEvents.put("endAt", new TableInfo.Column("endAt", "INTEGER", true, 0, null, 1));
        _columnsEvents.put("updateInterval", new TableInfo.Column("updateInterval", "INTEGER", false, 0, null, 1));
        _columnsEvents.put("descriptionHtml", new TableInfo.Column("descriptionHtml", "TEXT", true, 0, null, 1));
        _columnsEvents.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 0, null, 1));
        _columnsEvents.put("programId", new TableInfo.Column("programId", "TEXT", true, 0, null, 1));
        _columnsEvents.put("ratingItem", new TableInfo.Column("ratingItem", "TEXT", false, 0, null, 1));
        _columnsEvents.put("isCatchupBlackout", new TableInfo.Column("isCatchupBlackout", "INTEGER", true, 0, null, 1));
        _columnsEvents.put("competitionId", new TableInfo.Column("competitionId", "TEXT", false, 0, null, 1));
        _columnsEvents.put("seasonNumber", new TableInfo.Column("seasonNumber", "TEXT", false, 0, null, 1));
        _columnsEvents.put("episodeNumber", new TableInfo.Column("episodeNumber", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(1);
        // Delete action CASCADE and update action NO ACTION, mirroring the DDL for interval_id.
        _foreignKeysEvents.add(new TableInfo.ForeignKey("intervals", "CASCADE", "NO ACTION", Arrays.asList("interval_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(1);
        _indicesEvents.add(new TableInfo.Index("index_events_interval_id_startAt_endAt", false, Arrays.asList("interval_id", "startAt", "endAt"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
        final TableInfo _existingEvents = TableInfo.read(_db, "events");
        if (!_infoEvents.equals(_existingEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "events(com.talnemex.common.content.events.db.room.entities.EventEntity).\n"
                  + " Expected:\n" + _infoEvents + "\n"
                  + " Found:\n" + _existingEvents);
        }
        final HashMap<String, TableInfo.Column> _columnsImages = new HashMap<String, TableInfo.Column>(6);
        _columnsImages.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsImages.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 0, null, 1));
        _columnsImages.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsImages.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsImages.put("originalWidth", new TableInfo.Column("originalWidth", "INTEGER", true, 0, null, 1));
        _columnsImages.put("originalHeight", new TableInfo.Column("originalHeight", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImages = new HashSet<TableInfo.ForeignKey>(1);
        // Same cascade rule from images to events.
        _foreignKeysImages.add(new TableInfo.ForeignKey("events", "CASCADE", "NO ACTION", Arrays.asList("event_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesImages = new HashSet<TableInfo.Index>(1);
        _indicesImages.add(new TableInfo.Index("index_images_event_id", false, Arrays.asList("event_id"), Arrays.asList("ASC")));
        final TableInfo _infoImages = new TableInfo("images", _columnsImages, _foreignKeysImages, _indicesImages);
        final TableInfo _existingImages = TableInfo.read(_db, "images");
        if (!_infoImages.equals(_existingImages)) {
          return new RoomOpenHelper.ValidationResult(false, "images(com.talnemex.common.content.events.db.room.entities.ImageEntity).\n"
                  + " Expected:\n" + _infoImages + "\n"
                  + " Found:\n" + _existingImages);
        }
        // Reached only when all three tables matched their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9d3cfd46da9a2911d965ac159a31526f", "de81a6522dd110567eab338326e9e5fa");
    // The SQLite helper uses the database name from the Room configuration and gets the
    // RoomOpenHelper as its callback, which is how create, open and validation above get invoked.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // Creation is delegated to whichever open-helper factory the configuration carries.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so only the three listed tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Table names here must match the created tables for observers to be notified of writes to
    // them.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "intervals","events","images");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread, since the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign-key checks to commit, so deleting parents before children cannot fail
      // mid-transaction.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Intervals go first; with cascades on, their events and images are removed too, and the
      // next two deletes clear any rows left.
      _db.execSQL("DELETE FROM `intervals`");
      _db.execSQL("DELETE FROM `events`");
      _db.execSQL("DELETE FROM `images`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws; without setTransactionSuccessful the transaction rolls back.
      super.endTransaction();
      // Forces a full checkpoint so write-ahead log pages are copied into the main file before
      // vacuuming.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only once no transaction is still
      // open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the converter classes its implementation declares it needs.
    _typeConvertersMap.put(IntervalDao.class, IntervalDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because this database declares no auto-migrations, so no specs are required.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist at schema version 1, so the list is empty.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public IntervalDao IntervalDao() {
    // Fast path once the DAO exists, avoiding the lock on later calls.
    if (_intervalDao != null) {
      return _intervalDao;
    } else {
      // The second null check under the lock keeps two threads that both saw null from building
      // separate DAOs.
      synchronized(this) {
        if(_intervalDao == null) {
          _intervalDao = new IntervalDao_Impl(this);
        }
        return _intervalDao;
      }
    }
  }
}
