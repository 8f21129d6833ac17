/*
 * Builds and opens the app's SQLite database at schema version 4 with three tables: favourites,
 * continue-watching progress and a settings row. Room calls createOpenHelper to get a helper whose
 * callback creates, drops, migrates and validates those tables. createInvalidationTracker
 * registers the same three tables so that observers hear about writes to them. clearAllTables
 * empties them in one transaction and then compacts the file. The DAO accessor lazily builds one
 * shared AniStationDao_Impl. The inherited fields mDatabase and mCallbacks are shared state: the
 * open callback sets the first, and every lifecycle hook walks the second.
 */
package com.symerix.room;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class AniStationDatabase_Impl extends AniStationDatabase {
  // Marked volatile so a thread that skips the lock in AniStationDao() still sees a fully built
  // instance.
  private volatile AniStationDao _aniStationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 4 is the schema version the delegate describes. The hash strings passed after the
    // delegate let Room detect a changed schema, so a change to any CREATE statement needs a new
    // version number and matching hashes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names, types, NOT NULL flags and primary keys here must match the TableInfo
        // built in onValidateSchema exactly. Only id is NOT NULL, so every other column may hold
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favourites_table` (`id` TEXT NOT NULL, `time_stamp` INTEGER, `email` TEXT, `image` TEXT, `release_date` TEXT, `sub_or_dub` TEXT, `title` TEXT, `url` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `continue_watching_table` (`id` TEXT NOT NULL, `title` TEXT, `image` TEXT, `time_stamp` INTEGER, `episode_url_index` INTEGER, `quality` TEXT, `email` TEXT, `card` TEXT, `episode_number` REAL, `episode_index` INTEGER, `current_playback_position` INTEGER, PRIMARY KEY(`id`))");
        // The settings table holds its flag as a NOT NULL INTEGER, so it keeps a value in every
        // row it has.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `settings_table` (`p_key` INTEGER NOT NULL, `isNewToApp` INTEGER NOT NULL, PRIMARY KEY(`p_key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 is Room's fixed bookkeeping row. Its hash must equal the first hash given to
        // RoomOpenHelper, or a later open treats the stored schema as different.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '375ee398ed599af9ca6a4ff2872f9ec4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only data tables are dropped. room_master_table stays, and createAllTables rewrites it
        // with INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `favourites_table`");
        _db.execSQL("DROP TABLE IF EXISTS `continue_watching_table`");
        _db.execSQL("DROP TABLE IF EXISTS `settings_table`");
        // mCallbacks is null when no callbacks were added to the builder, so each hook checks it
        // before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker and user callbacks run, so anything
        // they trigger can use the open connection.
        mDatabase = _db;
        // Sets up the tracker's bookkeeping on this connection, so that writes to the three tables
        // registered in createInvalidationTracker can be noticed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before migrations alter tables, so the
        // triggers cannot fire against tables that are changing.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity 8 matches the eight columns put below.
        final HashMap<String, TableInfo.Column> _columnsFavouritesTable = new HashMap<String, TableInfo.Column>(8);
        // The arguments are name, type, not-null, primary-key position, default value and origin.
        // Here id is not-null with key position 1, while the columns below use position 0, meaning
        // they are not part of the key.
        _columnsFavouritesTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouritesTable.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouritesTable.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouritesTable.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouritesTable.put("release_date", new TableInfo.Column("release_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouritesTable.put("sub_or_dub", new TableInfo.Column("sub_or_dub", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouritesTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouritesTable.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavouritesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavouritesTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavouritesTable = new TableInfo("favourites_table", _columnsFavouritesTable, _foreignKeysFavouritesTable, _indicesFavouritesTable);
        final TableInfo _existingFavouritesTable = TableInfo.read(_db, "favourites_table");
        // TableInfo.read describes the table as it exists on disk. Any difference in columns,
        // types, nullability, key position, foreign keys or indices makes equals false, and the
        // returned message names the entity and shows both sides.
        if (!_infoFavouritesTable.equals(_existingFavouritesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "favourites_table(com.symerix.room.entities.Favourites).\n"
                  + " Expected:\n" + _infoFavouritesTable + "\n"
                  + " Found:\n" + _existingFavouritesTable);
        }
        final HashMap<String, TableInfo.Column> _columnsContinueWatchingTable = new HashMap<String, TableInfo.Column>(11);
        _columnsContinueWatchingTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContinueWatchingTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContinueWatchingTable.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContinueWatchingTable.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContinueWatchingTable.put("episode_url_index", new TableInfo.Column("episode_url_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContinueWatchingTable.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContinueWatchingTable.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContinueWatchingTable.put("card", new TableInfo.Column("card", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContinueWatchingTable.put("episode_number", new TableInfo.Column("episode_number", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContinueWatchingTable.put("episode_index", new TableInfo.Column("episode_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContinueWatchingTable.put("current_playback_position", new TableInfo.Column("current_playback_position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContinueWatchingTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContinueWatchingTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContinueWatchingTable = new TableInfo("continue_watching_table", _columnsContinueWatchingTable, _foreignKeysContinueWatchingTable, _indicesContinueWatchingTable);
        final TableInfo _existingContinueWatchingTable = TableInfo.read(_db, "continue_watching_table");
        if (!_infoContinueWatchingTable.equals(_existingContinueWatchingTable)) {
          return new RoomOpenHelper.ValidationResult(false, "continue_watching_table(com.symerix.room.entities.ContinueWatching).\n"
                  + " Expected:\n" + _infoContinueWatchingTable + "\n"
                  + " Found:\n" + _existingContinueWatchingTable);
        }
        final HashMap<String, TableInfo.Column> _columnsSettingsTable = new HashMap<String, TableInfo.Column>(2);
        _columnsSettingsTable.put("p_key", new TableInfo.Column("p_key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // isNewToApp is not-null but has key position 0. Making the table's column nullable, or
        // putting it in the key, would fail this check.
        _columnsSettingsTable.put("isNewToApp", new TableInfo.Column("isNewToApp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettingsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettingsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettingsTable = new TableInfo("settings_table", _columnsSettingsTable, _foreignKeysSettingsTable, _indicesSettingsTable);
        final TableInfo _existingSettingsTable = TableInfo.read(_db, "settings_table");
        if (!_infoSettingsTable.equals(_existingSettingsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "settings_table(com.symerix.room.entities.Settings).\n"
                  + " Expected:\n" + _infoSettingsTable + "\n"
                  + " Found:\n" + _existingSettingsTable);
        }
        // Reached only when all three tables match; the first mismatch returns early, so later
        // tables are not checked.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "375ee398ed599af9ca6a4ff2872f9ec4", "08786724b9382b846fffa106be81d001");
    // The helper uses the configured file name, and the callback above runs the create, migrate
    // and validate steps when the file is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these table names produce change notifications; a new table left out here would not
    // notify observers of its writes. The shadow-table and view maps are empty because no
    // full-text or view mappings are declared.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "favourites_table","continue_watching_table","settings_table");
  }

  @Override
  public void clearAllTables() {
    // Deleting rows, checkpointing and vacuuming all block, so a call from the main thread fails
    // here before anything is touched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so either all tables are emptied or, if one
      // statement throws, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `favourites_table`");
      _db.execSQL("DELETE FROM `continue_watching_table`");
      _db.execSQL("DELETE FROM `settings_table`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws, so the transaction is always closed. The checkpoint and
      // vacuum below still run after a failure.
      super.endTransaction();
      // A full checkpoint copies pending write-ahead-log pages into the main file before VACUUM
      // rebuilds it. The cursor is closed right away because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction. If the caller had an outer transaction open,
      // endTransaction leaves it open and the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the converter classes it needs, so Room can check that each one was
    // supplied when the database was built.
    _typeConvertersMap.put(AniStationDao.class, AniStationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // None of the auto-migrations that AniStationDatabase declares is built (their older schemas
    // are not in the project), so both the spec set and the migration list are empty; versions 2
    // and 3 upgrade through the Migration2To3 and Migration3To4 that AppModule adds.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // An empty list adds no automatic migration paths, and the specs map passed in is not read.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public AniStationDao AniStationDao() {
    // Fast path: once the DAO exists, later calls return it without locking.
    if (_aniStationDao != null) {
      return _aniStationDao;
    } else {
      // The null check is repeated under the lock, so two threads that both saw null still create
      // only one DAO.
      synchronized(this) {
        if(_aniStationDao == null) {
          _aniStationDao = new AniStationDao_Impl(this);
        }
        return _aniStationDao;
      }
    }
  }
}
