/*
 * Opens the cache database through Room and keeps its one table in step with the code.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates the CacheEntity table, checks
 * the stored schema on every open and passes lifecycle events on to registered callbacks. The
 * invalidation tracker watches that table so observers hear of writes, clearAllTables empties it,
 * and cacheDao lazily builds one shared CacheDao_Impl over this database. The schema identity
 * string appears in createAllTables and again in the RoomOpenHelper arguments, so any change to it
 * must be made in both places.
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
 * The implementation Room's annotation processor makes for CacheDatabase (the build runs no Room
 * processor): one table, CacheEntity (the serialized item under its id and type), schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDatabase_Impl extends CacheDatabase {
  // Volatile so the unlocked fast path in cacheDao sees a fully built instance once another thread
  // has set it under the lock.
  private volatile CacheDao _cacheDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 is the schema version that RoomOpenHelper compares with the version stored in the file
    // when it decides whether to create, migrate or just open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The composite primary key (id, type) lets one id appear once per type, and a second row
        // with the same pair conflicts. tag is the only nullable column, and item holds the
        // serialized bytes.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CacheEntity` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `timeMs` INTEGER NOT NULL, `tag` TEXT, `item` BLOB NOT NULL, PRIMARY KEY(`id`, `type`))");
        // room_master_table keeps the schema identity string. On later opens RoomOpenHelper reads
        // it back and compares it with the expected string passed below, and a mismatch fails the
        // open instead of using a file with a different schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d0c1b7e2f6a4c3d8e9f0a1b2c3d4e5f')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // On a destructive migration the table is dropped first, so callbacks'
        // onDestructiveMigration sees the emptied database.
        db.execSQL("DROP TABLE IF EXISTS `CacheEntity`");
        // The callback list is read once into a local, and a null list is skipped.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before change tracking is set up on this connection and before
        // callbacks run, so both can use the open database.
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
        // Runs before a migration. This schema has no FTS tables, so there are normally no sync
        // triggers to drop.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Rebuilds the expected table in code. Each column gives its type, its NOT NULL flag and
        // its place in the primary key: 1 for id, 2 for type and 0 for the other columns.
        // TableInfo.read then loads what the file actually has.
        final HashMap<String, TableInfo.Column> _columnsCacheEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsCacheEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheEntity.put("type", new TableInfo.Column("type", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheEntity.put("timeMs", new TableInfo.Column("timeMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheEntity.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheEntity.put("item", new TableInfo.Column("item", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheEntity = new TableInfo("CacheEntity", _columnsCacheEntity, _foreignKeysCacheEntity, _indicesCacheEntity);
        final TableInfo _existingCacheEntity = TableInfo.read(db, "CacheEntity");
        // If columns, foreign keys or indices differ, the result carries both descriptions. For
        // example, a file whose tag column is NOT NULL differs in that flag and is rejected.
        if (!_infoCacheEntity.equals(_existingCacheEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "CacheEntity(com.talnemex.common.cache.CacheEntity).\n"
                  + " Expected:\n" + _infoCacheEntity + "\n"
                  + " Found:\n" + _existingCacheEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5d0c1b7e2f6a4c3d8e9f0a1b2c3d4e5f", "5d0c1b7e2f6a4c3d8e9f0a1b2c3d4e5f");
    // The helper factory comes from the builder configuration. The callback above is what creates,
    // migrates and validates the file when it is first opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only CacheEntity is observed. There are no shadow tables or views, so both maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CacheEntity");
  }

  @Override
  public void clearAllTables() {
    // Clearing does blocking disk work, so it refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If DELETE throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // block rolls the delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CacheEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes logged pages into the main file, and VACUUM then shrinks it.
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open.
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
    // Lists, per DAO, the converter classes it needs, for Room to match against converters
    // registered on the builder.
    _typeConvertersMap.put(CacheDao.class, CacheDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations exist: both this set and the list below are empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public CacheDao cacheDao() {
    // Double-checked locking. The second null check inside the lock stops two threads that both
    // passed the first check from building two instances.
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      synchronized(this) {
        if (_cacheDao == null) {
          _cacheDao = new CacheDao_Impl(this);
        }
        return _cacheDao;
      }
    }
  }
}
