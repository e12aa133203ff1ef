/*
 * Opens the episodes database through Room and checks its single EpisodeEntity table.
 * createOpenHelper gives RoomOpenHelper a delegate that creates the table, validates the stored
 * schema on each open and forwards create, open and destructive-migration events to registered
 * callbacks. The invalidation tracker reports writes to EpisodeEntity, clearAllTables empties it,
 * and episodesDao hands out one lazily built EpisodeDao_Impl. The identity string written in
 * createAllTables must match the one passed to RoomOpenHelper, or opening an existing file fails.
 */
package com.talnemex.common.cache;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room's annotation processor makes for EpisodesDatabase (the build runs no Room
 * processor): one table, EpisodeEntity (an episode's series), schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EpisodesDatabase_Impl extends EpisodesDatabase {
  // Volatile so a thread reading it outside the lock in episodesDao sees the finished object.
  private volatile EpisodeDao _episodeDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 1 is compared with the version stored in the file to choose between create, migrate
    // and plain open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // id alone is the primary key, so a second row with the same id conflicts; the DAO's
        // INSERT OR REPLACE turns that conflict into an overwrite.
        db.execSQL("CREATE TABLE IF NOT EXISTS `EpisodeEntity` (`id` TEXT NOT NULL, `seriesId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The identity string saved here is read back on later opens and compared with the
        // expected value given to RoomOpenHelper below.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8a1e4b7c2d5f9e0a3b6c1d4e7f2a5b8c')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The table is dropped before callbacks are told of the destructive migration, so they see
        // it already gone.
        db.execSQL("DROP TABLE IF EXISTS `EpisodeEntity`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Callbacks hear of creation only after createAllTables has built the table.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set and change tracking set up before callbacks run, so observers and
        // callbacks work on this connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // No FTS tables exist here, so dropping FTS sync triggers before a migration normally
        // finds nothing.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Describes the table the code expects: id is TEXT, NOT NULL, primary-key position 1;
        // seriesId is TEXT, NOT NULL, position 0. There are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsEpisodeEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsEpisodeEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeEntity.put("seriesId", new TableInfo.Column("seriesId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEpisodeEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEpisodeEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEpisodeEntity = new TableInfo("EpisodeEntity", _columnsEpisodeEntity, _foreignKeysEpisodeEntity, _indicesEpisodeEntity);
        final TableInfo _existingEpisodeEntity = TableInfo.read(db, "EpisodeEntity");
        // Any difference from what TableInfo.read found, such as a nullable seriesId, fails
        // validation with both descriptions in the message.
        if (!_infoEpisodeEntity.equals(_existingEpisodeEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "EpisodeEntity(com.talnemex.common.cache.EpisodeEntity).\n"
                  + " Expected:\n" + _infoEpisodeEntity + "\n"
                  + " Found:\n" + _existingEpisodeEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8a1e4b7c2d5f9e0a3b6c1d4e7f2a5b8c", "8a1e4b7c2d5f9e0a3b6c1d4e7f2a5b8c");
    // The builder's factory creates the helper, and the callback above runs when the file is first
    // opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // EpisodeEntity is the only table observed, with no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "EpisodeEntity");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread, since the delete, checkpoint and VACUUM all block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `EpisodeEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves WAL pages into the main file before VACUUM compacts it. VACUUM is
      // skipped while an enclosing transaction is open, because it cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // EpisodeDao_Impl reports an empty converter list, so nothing needs to be registered for it.
    _typeConvertersMap.put(EpisodeDao.class, EpisodeDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, as is the auto-migration list below, so version changes are not handled here.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public EpisodeDao episodesDao() {
    // Returns the cached DAO without locking once it exists; otherwise it checks again under the
    // lock so only one instance is built.
    if (_episodeDao != null) {
      return _episodeDao;
    } else {
      synchronized(this) {
        if (_episodeDao == null) {
          _episodeDao = new EpisodeDao_Impl(this);
        }
        return _episodeDao;
      }
    }
  }
}
