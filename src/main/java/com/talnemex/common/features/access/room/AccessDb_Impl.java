/*
 * Room database implementation for two tables, downloads_info and access_info, at schema version
 * 2. createOpenHelper sets up a RoomOpenHelper delegate that creates, drops and validates the
 * tables and passes open, create and destructive-migration events on to any registered callbacks.
 * createInvalidationTracker names the same two tables so observers hear of writes, and
 * clearAllTables empties them. Each DAO accessor builds its DAO the first time it is called, bound
 * to this database, and returns that same DAO afterwards.
 */
package com.talnemex.common.features.access.room;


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

import com.talnemex.common.features.access.room.dao.AccessInfoDaoImpl;
import com.talnemex.common.features.access.room.dao.DownloadDao;
import com.talnemex.common.features.access.room.dao.DownloadsDao;
import com.talnemex.common.features.access.room.dao.DownloadsDaoImpl;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AccessDb_Impl extends AccessDb {
  // Set by accessDao; it is volatile so the unlocked read in that accessor sees a fully
  // constructed object.
  private volatile DownloadDao accessInfoDao;

  // Set by downloadsDao, using the same volatile double-checked pattern.
  private volatile DownloadsDao downloadsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 2. Room compares the two hash strings passed after it
    // with the value stored in room_master_table to tell whether an existing file matches this
    // schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Every CREATE uses IF NOT EXISTS, so running it on a file that already has the table
        // leaves the table as it is. Column types and NOT NULL flags here must agree with
        // onValidateSchema, or validation fails on the next open.
        db.execSQL("CREATE TABLE IF NOT EXISTS `downloads_info` (`itemId` TEXT NOT NULL, `slug` TEXT, `state` TEXT, `errorType` TEXT, `path` TEXT, `progress` INTEGER NOT NULL, `size` INTEGER, `streamExpiresAt` INTEGER, `watchedMs` INTEGER NOT NULL, `videoWidth` INTEGER, `title` TEXT, `subtitle` TEXT, `image` TEXT, `parentId` TEXT, `parentTitle` TEXT, `seasonNumber` INTEGER, `episodeNumber` INTEGER, `type` INTEGER NOT NULL, `allowedDrms` TEXT, `drmType` TEXT, `protocol` TEXT, PRIMARY KEY(`itemId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `access_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT NOT NULL, `linkedToItemId` TEXT NOT NULL, `allowed` INTEGER NOT NULL, `reason` TEXT NOT NULL, `expiresAt` INTEGER)");
        // The unique index allows only one access_info row per userId and linkedToItemId pair, so
        // an INSERT OR REPLACE on an existing pair replaces the old row.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_access_info_userId_linkedToItemId` ON `access_info` (`userId`, `linkedToItemId`)");
        // room_master_table holds one row with a fixed id, and identity_hash is written with
        // INSERT OR REPLACE, so that row is overwritten rather than duplicated.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f20c8ce7cf2fe51b39904bc7f2e1b15')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the two app tables are dropped, and the callbacks are then told about the
        // destructive migration. mCallbacks is null when no callbacks were registered, hence the
        // check.
        db.execSQL("DROP TABLE IF EXISTS `downloads_info`");
        db.execSQL("DROP TABLE IF EXISTS `access_info`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is assigned and the invalidation tracker is prepared on this connection before
        // any registered onOpen callback runs.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Drops FTS sync triggers before migrations run; onPostMigrate has no matching step.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Column arguments are the name, SQL type, not-null flag, primary-key position (0 when the
        // column is not part of the key), default value and creation source. itemId is the only
        // key column, at position 1.
        final HashMap<String, TableInfo.Column> _columnsDownloadsInfo = new HashMap<String, TableInfo.Column>(21);
        _columnsDownloadsInfo.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 1, null, 1));
        _columnsDownloadsInfo.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("errorType", new TableInfo.Column("errorType", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1));
        _columnsDownloadsInfo.put("size", new TableInfo.Column("size", "INTEGER", false, 0, null, 1));
        _columnsDownloadsInfo.put("streamExpiresAt", new TableInfo.Column("streamExpiresAt", "INTEGER", false, 0, null, 1));
        _columnsDownloadsInfo.put("watchedMs", new TableInfo.Column("watchedMs", "INTEGER", true, 0, null, 1));
        _columnsDownloadsInfo.put("videoWidth", new TableInfo.Column("videoWidth", "INTEGER", false, 0, null, 1));
        _columnsDownloadsInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("parentId", new TableInfo.Column("parentId", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("parentTitle", new TableInfo.Column("parentTitle", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("seasonNumber", new TableInfo.Column("seasonNumber", "INTEGER", false, 0, null, 1));
        _columnsDownloadsInfo.put("episodeNumber", new TableInfo.Column("episodeNumber", "INTEGER", false, 0, null, 1));
        _columnsDownloadsInfo.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsDownloadsInfo.put("allowedDrms", new TableInfo.Column("allowedDrms", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("drmType", new TableInfo.Column("drmType", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("protocol", new TableInfo.Column("protocol", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadsInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadsInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadsInfo = new TableInfo("downloads_info", _columnsDownloadsInfo, _foreignKeysDownloadsInfo, _indicesDownloadsInfo);
        // TableInfo.read describes the table as it exists in the file, and equals compares
        // columns, foreign keys and indices. The first mismatch returns an invalid result holding
        // both descriptions, so access_info is not checked when downloads_info already differs.
        final TableInfo _existingDownloadsInfo = TableInfo.read(db, "downloads_info");
        if (!_infoDownloadsInfo.equals(_existingDownloadsInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "downloads_info(com.talnemex.common.features.access.room.entities.DownloadsInfoEntity).\n"
                  + " Expected:\n" + _infoDownloadsInfo + "\n"
                  + " Found:\n" + _existingDownloadsInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsAccessInfo = new HashMap<String, TableInfo.Column>(6);
        // id is not marked not-null because the CREATE statement declares it INTEGER PRIMARY KEY
        // AUTOINCREMENT without NOT NULL. It is still key position 1.
        _columnsAccessInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsAccessInfo.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        _columnsAccessInfo.put("linkedToItemId", new TableInfo.Column("linkedToItemId", "TEXT", true, 0, null, 1));
        _columnsAccessInfo.put("allowed", new TableInfo.Column("allowed", "INTEGER", true, 0, null, 1));
        _columnsAccessInfo.put("reason", new TableInfo.Column("reason", "TEXT", true, 0, null, 1));
        _columnsAccessInfo.put("expiresAt", new TableInfo.Column("expiresAt", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccessInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccessInfo = new HashSet<TableInfo.Index>(1);
        // Must mirror the CREATE UNIQUE INDEX statement: the same name, unique, columns userId
        // then linkedToItemId, both ascending.
        _indicesAccessInfo.add(new TableInfo.Index("index_access_info_userId_linkedToItemId", true, Arrays.asList("userId", "linkedToItemId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoAccessInfo = new TableInfo("access_info", _columnsAccessInfo, _foreignKeysAccessInfo, _indicesAccessInfo);
        final TableInfo _existingAccessInfo = TableInfo.read(db, "access_info");
        if (!_infoAccessInfo.equals(_existingAccessInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "access_info(com.talnemex.common.features.access.room.entities.AccessEntity).\n"
                  + " Expected:\n" + _infoAccessInfo + "\n"
                  + " Found:\n" + _existingAccessInfo);
        }
        // Reached only when both tables match their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3f20c8ce7cf2fe51b39904bc7f2e1b15", "2a5979552650d8143d250ee6abdd480d");
    // The open helper gets the configured file name and the callback above, and the factory from
    // the configuration decides which concrete SQLite helper is created.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps stay empty and only the two real
    // tables are tracked for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "downloads_info","access_info");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and the vacuum block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure in the second rolls back the first.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `downloads_info`");
      _db.execSQL("DELETE FROM `access_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves logged changes into the main file
      // and VACUUM then reclaims freed pages. SQLite rejects VACUUM inside a transaction, so it is
      // skipped while a caller's outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @NonNull
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // One entry per DAO type, each listing the type converter classes that DAO needs;
    // AccessInfoDaoImpl reports an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DownloadsDao.class, DownloadsDaoImpl.emptyClassList());
    _typeConvertersMap.put(DownloadDao.class, AccessInfoDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @NonNull
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are defined, so both collections are returned
    // empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @NonNull
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public DownloadDao accessDao() {
    // Fast path without locking. The synchronized block checks the field again so that threads
    // making the first call at the same time create only one AccessInfoDaoImpl.
    if (accessInfoDao != null) {
      return accessInfoDao;
    } else {
      synchronized(this) {
        if(accessInfoDao == null) {
          accessInfoDao = new AccessInfoDaoImpl(this);
        }
        return accessInfoDao;
      }
    }
  }

  @Override
  public DownloadsDao downloadsDao() {
    // Same double-checked creation as accessDao, giving one DownloadsDaoImpl per database
    // instance.
    if (downloadsDao != null) {
      return downloadsDao;
    } else {
      synchronized(this) {
        if(downloadsDao == null) {
          downloadsDao = new DownloadsDaoImpl(this);
        }
        return downloadsDao;
      }
    }
  }
}
