package com.talnemex.common.features.access.room;

import a5.g_2;
import a5.h_2;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import com.talnemex.common.features.access.room.dao.AccessInfoDaoImpl;
import com.talnemex.common.features.access.room.dao.DownloadDao;
import com.talnemex.common.features.access.room.dao.DownloadsDao;
import com.talnemex.common.features.access.room.dao.DownloadsDaoImpl;

import y4.f_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AccessDb_Impl extends AccessDb {
  private volatile DownloadDao accessInfoDao;

  private volatile DownloadsDao downloadsDao;

  // Schema version 2. The identity hash passed below must match the one written into
  // room_master_table, or Room treats the stored schema as different.
  @Override
  protected h_2 createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(g_2 db) {
        db.x("CREATE TABLE IF NOT EXISTS `downloads_info` (`itemId` TEXT NOT NULL, `slug` TEXT, `state` TEXT, `errorType` TEXT, `path` TEXT, `progress` INTEGER NOT NULL, `size` INTEGER, `streamExpiresAt` INTEGER, `watchedMs` INTEGER NOT NULL, `videoWidth` INTEGER, `title` TEXT, `subtitle` TEXT, `image` TEXT, `parentId` TEXT, `parentTitle` TEXT, `seasonNumber` INTEGER, `episodeNumber` INTEGER, `type` INTEGER NOT NULL, `allowedDrms` TEXT, `drmType` TEXT, `protocol` TEXT, PRIMARY KEY(`itemId`))");
        // AUTOINCREMENT keeps ids from being reused after deletes. The unique index below allows
        // only one row per user and item pair.
        db.x("CREATE TABLE IF NOT EXISTS `access_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT NOT NULL, `linkedToItemId` TEXT NOT NULL, `allowed` INTEGER NOT NULL, `reason` TEXT NOT NULL, `expiresAt` INTEGER)");
        db.x("CREATE UNIQUE INDEX IF NOT EXISTS `index_access_info_userId_linkedToItemId` ON `access_info` (`userId`, `linkedToItemId`)");
        db.x("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash. Changing any table definition without changing this hash
        // and the one passed to RoomOpenHelper makes the check on open disagree with the real
        // schema.
        db.x("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f20c8ce7cf2fe51b39904bc7f2e1b15')");
      }

      @Override
      public void dropAllTables(g_2 db) {
        // Only the two entity tables are dropped; room_master_table stays and is rewritten by
        // createAllTables.
        db.x("DROP TABLE IF EXISTS `downloads_info`");
        db.x("DROP TABLE IF EXISTS `access_info`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(db);
          }
        }
      }

      @Override
      public void onCreate(g_2 db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(db);
          }
        }
      }

      @Override
      public void onOpen(g_2 db) {
        // mDatabase has to be set before the invalidation tracker starts, since the tracker works
        // through this connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(db);
          }
        }
      }

      @Override
      public void onPreMigrate(g_2 db) {
        y4.b_2.b(db);
      }

      @Override
      public void onPostMigrate(g_2 db) {
      }

      // Compares the live schema with the expected one, table by table, and returns on the first
      // mismatch. Every column, its type, NOT NULL flag and primary key position must match the
      // CREATE statements above.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(g_2 db) {
        final HashMap<String, f_2.a_2> _columnsDownloadsInfo = new HashMap<String, f_2.a_2>(21);
        // The argument 1 marks itemId as the first and only primary key column. The 0 on other
        // columns means they are not part of the key.
        _columnsDownloadsInfo.put("itemId", new f_2.a_2("itemId", "TEXT", true, 1, null, 1));
        _columnsDownloadsInfo.put("slug", new f_2.a_2("slug", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("state", new f_2.a_2("state", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("errorType", new f_2.a_2("errorType", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("path", new f_2.a_2("path", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("progress", new f_2.a_2("progress", "INTEGER", true, 0, null, 1));
        _columnsDownloadsInfo.put("size", new f_2.a_2("size", "INTEGER", false, 0, null, 1));
        _columnsDownloadsInfo.put("streamExpiresAt", new f_2.a_2("streamExpiresAt", "INTEGER", false, 0, null, 1));
        _columnsDownloadsInfo.put("watchedMs", new f_2.a_2("watchedMs", "INTEGER", true, 0, null, 1));
        _columnsDownloadsInfo.put("videoWidth", new f_2.a_2("videoWidth", "INTEGER", false, 0, null, 1));
        _columnsDownloadsInfo.put("title", new f_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("subtitle", new f_2.a_2("subtitle", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("image", new f_2.a_2("image", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("parentId", new f_2.a_2("parentId", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("parentTitle", new f_2.a_2("parentTitle", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("seasonNumber", new f_2.a_2("seasonNumber", "INTEGER", false, 0, null, 1));
        _columnsDownloadsInfo.put("episodeNumber", new f_2.a_2("episodeNumber", "INTEGER", false, 0, null, 1));
        _columnsDownloadsInfo.put("type", new f_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsDownloadsInfo.put("allowedDrms", new f_2.a_2("allowedDrms", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("drmType", new f_2.a_2("drmType", "TEXT", false, 0, null, 1));
        _columnsDownloadsInfo.put("protocol", new f_2.a_2("protocol", "TEXT", false, 0, null, 1));
        final HashSet<f_2.c_2> _foreignKeysDownloadsInfo = new HashSet<f_2.c_2>(0);
        final HashSet<f_2.e_2> _indicesDownloadsInfo = new HashSet<f_2.e_2>(0);
        final f_2 _infoDownloadsInfo = new f_2("downloads_info", _columnsDownloadsInfo, _foreignKeysDownloadsInfo, _indicesDownloadsInfo);
        final f_2 _existingDownloadsInfo = f_2.a(db, "downloads_info");
        if (!_infoDownloadsInfo.equals(_existingDownloadsInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "downloads_info(com.talnemex.common.features.access.room.entities.DownloadsInfoEntity).\n"
                  + " Expected:\n" + _infoDownloadsInfo + "\n"
                  + " Found:\n" + _existingDownloadsInfo);
        }
        final HashMap<String, f_2.a_2> _columnsAccessInfo = new HashMap<String, f_2.a_2>(6);
        // The id column is nullable here because it is an INTEGER PRIMARY KEY AUTOINCREMENT, which
        // SQLite fills in when null is inserted.
        _columnsAccessInfo.put("id", new f_2.a_2("id", "INTEGER", false, 1, null, 1));
        _columnsAccessInfo.put("userId", new f_2.a_2("userId", "TEXT", true, 0, null, 1));
        _columnsAccessInfo.put("linkedToItemId", new f_2.a_2("linkedToItemId", "TEXT", true, 0, null, 1));
        _columnsAccessInfo.put("allowed", new f_2.a_2("allowed", "INTEGER", true, 0, null, 1));
        _columnsAccessInfo.put("reason", new f_2.a_2("reason", "TEXT", true, 0, null, 1));
        _columnsAccessInfo.put("expiresAt", new f_2.a_2("expiresAt", "INTEGER", false, 0, null, 1));
        final HashSet<f_2.c_2> _foreignKeysAccessInfo = new HashSet<f_2.c_2>(0);
        final HashSet<f_2.e_2> _indicesAccessInfo = new HashSet<f_2.e_2>(1);
        // The index must be unique and ascending on (userId, linkedToItemId) to match the CREATE
        // UNIQUE INDEX statement.
        _indicesAccessInfo.add(new f_2.e_2("index_access_info_userId_linkedToItemId", true, Arrays.asList("userId", "linkedToItemId"), Arrays.asList("ASC", "ASC")));
        final f_2 _infoAccessInfo = new f_2("access_info", _columnsAccessInfo, _foreignKeysAccessInfo, _indicesAccessInfo);
        final f_2 _existingAccessInfo = f_2.a(db, "access_info");
        if (!_infoAccessInfo.equals(_existingAccessInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "access_info(com.talnemex.common.features.access.room.entities.AccessEntity).\n"
                  + " Expected:\n" + _infoAccessInfo + "\n"
                  + " Found:\n" + _existingAccessInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3f20c8ce7cf2fe51b39904bc7f2e1b15", "2a5979552650d8143d250ee6abdd480d");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(configuration.a).d(configuration.b).c(_openCallback).b();
    final h_2 _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two tables are watched. Observers of any other table get no invalidation
    // callbacks.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "downloads_info","access_info");
  }

  @Override
  public void clearAllTables() {
    // Deleting everything and running VACUUM is slow, so this is refused on the main thread.
    super.assertNotMainThread();
    final g_2 _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.x("DELETE FROM `downloads_info`");
      _db.x("DELETE FROM `access_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so the deletes are flushed from the WAL
      // before VACUUM shrinks the file.
      _db.o0("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a transaction is still open
      // on this connection.
      if (!_db.L0()) {
        _db.x("VACUUM");
      }
    }
  }

  @NonNull
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DownloadsDao.class, DownloadsDaoImpl.emptyClassList());
    _typeConvertersMap.put(DownloadDao.class, AccessInfoDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @NonNull
  @Override
  public Set<Class<? extends x4.a_2>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends x4.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends x4.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @NonNull
  @Override
  public List<x4.b_2> getAutoMigrations(
      @NonNull final Map<Class<? extends x4.a_2>, x4.a_2> autoMigrationSpecs) {
    final List<x4.b_2> _autoMigrations = new ArrayList<x4.b_2>();
    return _autoMigrations;
  }

  // Double-checked lazy creation. The volatile field makes sure other threads see a fully built
  // DAO, and the lock makes sure only one is ever created.
  @Override
  public DownloadDao accessDao() {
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
