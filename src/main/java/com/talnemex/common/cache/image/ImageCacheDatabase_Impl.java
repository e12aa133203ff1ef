/*
 * Opens the image cache database through Room and checks its ImageEntity table. createOpenHelper
 * passes RoomOpenHelper a delegate that creates the table, validates the stored schema whenever
 * the file opens and forwards lifecycle events to registered callbacks. Writes to ImageEntity
 * reach observers through the invalidation tracker, clearAllTables empties the table, and
 * getImageDao lazily builds one ImageCacheDao_Impl shared by all callers. The identity string in
 * createAllTables and in the RoomOpenHelper arguments must stay identical, or opening an existing
 * file fails.
 */
package com.talnemex.common.cache.image;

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
 * The implementation Room's annotation processor makes for ImageCacheDatabase (the build runs no Room
 * processor): one table, ImageEntity, schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageCacheDatabase_Impl extends ImageCacheDatabase {
  // Volatile so the unlocked check in getImageDao sees a completely built DAO that another thread
  // set.
  private volatile ImageCacheDao _imageCacheDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // RoomOpenHelper checks schema version 1 against the version in the file to decide whether to
    // create, migrate or simply open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // url is the only primary-key column, so each URL has at most one row. tag is the only
        // column that allows NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ImageEntity` (`url` TEXT NOT NULL, `file` TEXT NOT NULL, `timeMs` INTEGER NOT NULL, `tag` TEXT, PRIMARY KEY(`url`))");
        // The master table stores the schema identity string written on the next line, which later
        // opens compare with the expected value.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ac39b6c9a96264ec617a341d80b67d17')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Dropped before callbacks' onDestructiveMigration, so they observe the table already
        // removed.
        db.execSQL("DROP TABLE IF EXISTS `ImageEntity`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs after createAllTables, so callbacks find the table in place.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database reference and change tracking are set before any callback's onOpen, so
        // callbacks can query and observe right away.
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
        // There are no FTS tables in this schema, so this pre-migration step normally drops
        // nothing.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Describes the expected columns: url is TEXT, NOT NULL, primary-key position 1; file is
        // TEXT, NOT NULL; timeMs is INTEGER, NOT NULL; tag is TEXT and nullable. Columns outside
        // the key use position 0.
        final HashMap<String, TableInfo.Column> _columnsImageEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsImageEntity.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageEntity.put("file", new TableInfo.Column("file", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageEntity.put("timeMs", new TableInfo.Column("timeMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageEntity.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageEntity = new TableInfo("ImageEntity", _columnsImageEntity, _foreignKeysImageEntity, _indicesImageEntity);
        final TableInfo _existingImageEntity = TableInfo.read(db, "ImageEntity");
        // A stored table that differs in any column, foreign key or index, such as a NOT NULL tag,
        // fails validation. The message shows both descriptions.
        if (!_infoImageEntity.equals(_existingImageEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ImageEntity(com.talnemex.common.cache.image.ImageEntity).\n"
                  + " Expected:\n" + _infoImageEntity + "\n"
                  + " Found:\n" + _existingImageEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ac39b6c9a96264ec617a341d80b67d17", "ac39b6c9a96264ec617a341d80b67d17");
    // The factory from the builder configuration makes the helper. Creation, migration and
    // validation happen through the callback the first time the database opens.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // ImageEntity is the only watched table, and it has no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ImageEntity");
  }

  @Override
  public void clearAllTables() {
    // Blocking disk work, so calls from the main thread are refused.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If DELETE throws, success is never marked and endTransaction rolls it back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ImageEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint writes logged changes into the main file, then VACUUM reclaims the freed
      // space. VACUUM cannot run inside a transaction, so it is skipped when an outer one is still
      // open.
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
    // The DAO's required converter list is empty.
    _typeConvertersMap.put(ImageCacheDao.class, ImageCacheDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed, and the auto-migration list below is empty too.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public ImageCacheDao getImageDao() {
    // Once built, the DAO is returned without locking; the repeated check under the lock keeps two
    // racing threads from each creating one.
    if (_imageCacheDao != null) {
      return _imageCacheDao;
    } else {
      synchronized(this) {
        if (_imageCacheDao == null) {
          _imageCacheDao = new ImageCacheDao_Impl(this);
        }
        return _imageCacheDao;
      }
    }
  }
}
