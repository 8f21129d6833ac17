/*
 * Reads and writes three SQLite tables: continue_watching_table, favourites_table and
 * settings_table. The constructor builds each SQL statement once into a field, pairing its SQL
 * text with a bind step that copies entity getters into numbered placeholders. Every suspend write
 * passes a Callable to CoroutinesRoom.execute, which runs one adapter call or one shared
 * statement, commits it and resumes the caller with Unit. Each of the three read methods returns a
 * Flow that runs a SELECT * and builds a new entity from every cursor row. The stored adapters and
 * statements are the only state the methods share, and no call order is needed after construction.
 */
package com.symerix.room;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.symerix.room.entities.ContinueWatching;
import com.symerix.room.entities.Favourites;
import com.symerix.room.entities.Settings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room's implementation of AniStationDao, in the form room-compiler 2.6.1 generates, against the
 * snake_case columns of AniStationDatabase_Impl. Each suspend call runs in its own transaction on
 * Room's executors.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AniStationDao_Impl implements AniStationDao {
  // The database every adapter and shared statement below is compiled against; its transactions
  // wrap each write method.
  private final RoomDatabase __db;

  // Reused on each setCurrentEpisodeAndPlayBack call. The adapter hands out its compiled statement
  // when no other call holds it, and otherwise compiles a fresh one.
  private final EntityInsertionAdapter<ContinueWatching> __insertionAdapterOfContinueWatching;

  // Deletes by id only; every other field of the entity passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<ContinueWatching> __deletionAdapterOfContinueWatching;

  // Writes both settings columns of the row whose p_key equals the entity's own p_key.
  private final EntityDeletionOrUpdateAdapter<Settings> __updateAdapterOfSettings;

  // Rewrites every column of the continue-watching row that has the entity's id.
  private final EntityDeletionOrUpdateAdapter<ContinueWatching> __updateAdapterOfContinueWatching;

  // Each shared statement holds one SQL string. It is borrowed with acquire and given back with
  // release around every run.
  private final SharedSQLiteStatement __preparedStmtOfRemoveFavourite;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFavourites;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEpisodeAndPlayBackData;

  // Pairs a plain insert with an update on settings_table; createSettings is its only user here.
  private final EntityUpsertionAdapter<Settings> __upsertionAdapterOfSettings;

  // The same insert-then-update pairing for favourites_table, matched on id; setFavourite uses it.
  private final EntityUpsertionAdapter<Favourites> __upsertionAdapterOfFavourites;

  // Only builds objects; the SQL of each adapter or statement is compiled on its first acquire,
  // not here.
  public AniStationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // OR IGNORE: a row whose id is already stored is left as it is.
    this.__insertionAdapterOfContinueWatching = new EntityInsertionAdapter<ContinueWatching>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `continue_watching_table` (`id`,`title`,`image`,`time_stamp`,`episode_url_index`,`quality`,`email`,`card`,`episode_number`,`episode_index`,`current_playback_position`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are numbered from 1 in the order of the column list above: id is 1, title is
      // 2 and so on up to current_playback_position at 11. Each nullable getter binds NULL when it
      // returns null.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ContinueWatching entity) {
        // id is bound with no null check, unlike every other column in this insert.
        statement.bindString(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getImage() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getImage());
        }
        if (entity.getTimeStamp() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getTimeStamp());
        }
        if (entity.getEpisodeUrlIndex() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getEpisodeUrlIndex());
        }
        if (entity.getQuality() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getQuality());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getEmail());
        }
        if (entity.getCard() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCard());
        }
        if (entity.getEpisodeNumber() == null) {
          statement.bindNull(9);
        } else {
          // The Float episode number is widened to double for the REAL column, so 12.5f is stored
          // as 12.5.
          statement.bindDouble(9, entity.getEpisodeNumber());
        }
        if (entity.getEpisodeIndex() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getEpisodeIndex());
        }
        if (entity.getCurrentPlaybackPosition() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getCurrentPlaybackPosition());
        }
      }
    };
    this.__deletionAdapterOfContinueWatching = new EntityDeletionOrUpdateAdapter<ContinueWatching>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A single placeholder, filled from the entity's id in bind below.
        return "DELETE FROM `continue_watching_table` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ContinueWatching entity) {
        statement.bindString(1, entity.getId());
      }
    };
    // OR REPLACE with WHERE on the key: a row with no matching key is not written.
    this.__updateAdapterOfSettings = new EntityDeletionOrUpdateAdapter<Settings>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `settings_table` SET `p_key` = ?,`isNewToApp` = ? WHERE `p_key` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Settings entity) {
        statement.bindLong(1, entity.getPKey());
        // true binds 1 and false binds 0. p_key is bound twice, as the new value and in the WHERE,
        // so the row keeps its key.
        final int _tmp = entity.isNewToApp() ? 1 : 0;
        statement.bindLong(2, _tmp);
        statement.bindLong(3, entity.getPKey());
      }
    };
    this.__updateAdapterOfContinueWatching = new EntityDeletionOrUpdateAdapter<ContinueWatching>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `continue_watching_table` SET `id` = ?,`title` = ?,`image` = ?,`time_stamp` = ?,`episode_url_index` = ?,`quality` = ?,`email` = ?,`card` = ?,`episode_number` = ?,`episode_index` = ?,`current_playback_position` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ContinueWatching entity) {
        statement.bindString(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getImage() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getImage());
        }
        if (entity.getTimeStamp() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getTimeStamp());
        }
        if (entity.getEpisodeUrlIndex() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getEpisodeUrlIndex());
        }
        if (entity.getQuality() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getQuality());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getEmail());
        }
        if (entity.getCard() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCard());
        }
        if (entity.getEpisodeNumber() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.getEpisodeNumber());
        }
        if (entity.getEpisodeIndex() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getEpisodeIndex());
        }
        if (entity.getCurrentPlaybackPosition() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getCurrentPlaybackPosition());
        }
        // The twelfth placeholder belongs to the WHERE clause. It gets the same id as the first,
        // so the updated row keeps its key.
        statement.bindString(12, entity.getId());
      }
    };
    this.__preparedStmtOfRemoveFavourite = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches rows on the url column; removeFavourite fills the single placeholder.
        final String _query = "DELETE FROM favourites_table WHERE url = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFavourites = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Has no placeholders, so deleteAllFavourites binds nothing before running it.
        final String _query = "DELETE FROM favourites_table where url == url";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllEpisodeAndPlayBackData = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Takes no arguments; deleteAllEpisodeAndPlayBackData runs it as it stands.
        final String _query = "DELETE FROM continue_watching_table where episode_number == episode_number";
        return _query;
      }
    };
    // Upsert tries the plain insert first and, when the primary key is already taken, runs the
    // update on that row instead.
    this.__upsertionAdapterOfSettings = new EntityUpsertionAdapter<Settings>(new EntityInsertionAdapter<Settings>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A plain INSERT with no conflict clause, so a key that is already taken raises the
        // constraint error that the upsert falls back on.
        return "INSERT INTO `settings_table` (`p_key`,`isNewToApp`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Settings entity) {
        statement.bindLong(1, entity.getPKey());
        final int _tmp = entity.isNewToApp() ? 1 : 0;
        statement.bindLong(2, _tmp);
      }
    }, new EntityDeletionOrUpdateAdapter<Settings>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The fallback update uses the insert's bindings, then the key again for the WHERE.
        return "UPDATE `settings_table` SET `p_key` = ?,`isNewToApp` = ? WHERE `p_key` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Settings entity) {
        statement.bindLong(1, entity.getPKey());
        final int _tmp = entity.isNewToApp() ? 1 : 0;
        statement.bindLong(2, _tmp);
        statement.bindLong(3, entity.getPKey());
      }
    });
    this.__upsertionAdapterOfFavourites = new EntityUpsertionAdapter<Favourites>(new EntityInsertionAdapter<Favourites>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // All eight columns are written; each nullable one gets NULL when its getter returns null.
        return "INSERT INTO `favourites_table` (`id`,`time_stamp`,`email`,`image`,`release_date`,`sub_or_dub`,`title`,`url`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Favourites entity) {
        statement.bindString(1, entity.getId());
        if (entity.getTimeStamp() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getTimeStamp());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getEmail());
        }
        if (entity.getImage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getImage());
        }
        if (entity.getReleaseDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getReleaseDate());
        }
        if (entity.getSubOrDub() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSubOrDub());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTitle());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getUrl());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<Favourites>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `favourites_table` SET `id` = ?,`time_stamp` = ?,`email` = ?,`image` = ?,`release_date` = ?,`sub_or_dub` = ?,`title` = ?,`url` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Favourites entity) {
        statement.bindString(1, entity.getId());
        if (entity.getTimeStamp() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getTimeStamp());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getEmail());
        }
        if (entity.getImage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getImage());
        }
        if (entity.getReleaseDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getReleaseDate());
        }
        if (entity.getSubOrDub() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSubOrDub());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTitle());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getUrl());
        }
        // id fills both the SET list and the WHERE at placeholder 9, so the row keeps its key.
        statement.bindString(9, entity.getId());
      }
    });
  }

  // If the id is already stored, this call leaves the old row untouched;
  // updateCurrentEpisodeAndPlayBack is the call that overwrites it.
  @Override
  public Object setCurrentEpisodeAndPlayBack(final ContinueWatching continueWatching, final Continuation<? super Unit> $completion) {
    // true sends the Callable to Room's transaction dispatcher. If the caller is already inside a
    // transaction, the Callable runs in place instead.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfContinueWatching.insert(continueWatching);
          // Marked successful only after the insert returns. If insert throws, endTransaction in
          // the finally block rolls the change back and the exception reaches the caller.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object removeContinueWatching(final ContinueWatching continueWatching, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Only the id of the entity passed in matters, so any entity carrying that id removes
          // the stored row.
          __deletionAdapterOfContinueWatching.handle(continueWatching);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateSettings(final Settings settings, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If no row has the given p_key, nothing is written; createSettings is the call that
          // adds a row.
          __updateAdapterOfSettings.handle(settings);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateCurrentEpisodeAndPlayBack(final ContinueWatching continueWatching, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Writes the whole row, so a field left null in the entity clears that column.
          __updateAdapterOfContinueWatching.handle(continueWatching);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object createSettings(final Settings settings, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // createSettings(Settings(1, true)) followed by createSettings(Settings(1, false))
          // leaves one row with p_key 1 and isNewToApp 0. The second insert hits the taken key,
          // and the upsert runs the update instead.
          __upsertionAdapterOfSettings.upsert(settings);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object setFavourite(final Favourites favourite, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A favourite whose id is already stored is overwritten in every column, so fields left
          // null in the new entity become NULL.
          __upsertionAdapterOfFavourites.upsert(favourite);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object removeFavourite(final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is borrowed and bound before the transaction opens. The outer finally
        // returns it even when the delete or the transaction fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFavourite.acquire();
        int _argIndex = 1;
        // The id argument fills the url placeholder, so rows are chosen by url alone.
        _stmt.bindString(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // Returns the number of deleted rows, which is not used here; zero matches is not an
            // error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfRemoveFavourite.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllFavourites(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Nothing is bound because the statement has no placeholders.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFavourites.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllFavourites.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllEpisodeAndPlayBackData(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Same acquire, transaction and release steps as deleteAllFavourites, applied to
        // continue_watching_table.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEpisodeAndPlayBackData.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllEpisodeAndPlayBackData.release(_stmt);
        }
      }
    }, $completion);
  }

  // Each flow names its table, so a write to that table makes it query and emit again.
  @Override
  public Flow<List<Settings>> getSettings() {
    // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
    final String _sql = "select * from settings_table";
    // 0 is the number of bind arguments. The query object comes from Room's pool and goes back
    // only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query runs without a wrapping transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"settings_table"}, new Callable<List<Settings>>() {
      @Override
      @NonNull
      public List<Settings> call() throws Exception {
        // false and null mean the cursor is not copied into memory first and the query has no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so a schema that lacks one of them throws here instead
          // of reading the wrong column.
          final int _cursorIndexOfPKey = CursorUtil.getColumnIndexOrThrow(_cursor, "p_key");
          final int _cursorIndexOfIsNewToApp = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewToApp");
          // Sized to the row count; an empty table yields an empty list, not null.
          final List<Settings> _result = new ArrayList<Settings>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Settings _item;
            final int _tmpPKey;
            _tmpPKey = _cursor.getInt(_cursorIndexOfPKey);
            final boolean _tmpIsNewToApp;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsNewToApp);
            // Any non-zero integer reads as true: 1 and 2 both give true, and 0 gives false.
            _tmpIsNewToApp = _tmp != 0;
            _item = new Settings(_tmpPKey,_tmpIsNewToApp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed after every run, even when building an entity throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the Callable is garbage-collected, so the pooled query stays alive as
        // long as the flow can run it again.
        _statement.release();
      }
    });
  }

  // A NULL column reads back as null, not as 0 or an empty string.
  @Override
  public Flow<List<Favourites>> getAllFavourites() {
    final String _sql = "select * from favourites_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"favourites_table"}, new Callable<List<Favourites>>() {
      @Override
      @NonNull
      public List<Favourites> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "release_date");
          final int _cursorIndexOfSubOrDub = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_or_dub");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final List<Favourites> _result = new ArrayList<Favourites>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Favourites _item;
            final String _tmpId;
            // id is read with no null check, just as the writes above bind it with no null check.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final Long _tmpTimeStamp;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmpTimeStamp = null;
            } else {
              _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final String _tmpReleaseDate;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmpReleaseDate = null;
            } else {
              _tmpReleaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
            }
            final String _tmpSubOrDub;
            if (_cursor.isNull(_cursorIndexOfSubOrDub)) {
              _tmpSubOrDub = null;
            } else {
              _tmpSubOrDub = _cursor.getString(_cursorIndexOfSubOrDub);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            // The arguments follow the insert's column order: id, time_stamp, email, image,
            // release_date, sub_or_dub, title, url.
            _item = new Favourites(_tmpId,_tmpTimeStamp,_tmpEmail,_tmpImage,_tmpReleaseDate,_tmpSubOrDub,_tmpTitle,_tmpUrl);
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

  // episode_number is REAL and reads back as the entity's Float.
  @Override
  public Flow<List<ContinueWatching>> getCurrentEpisodeAndPlayback() {
    final String _sql = "select * from continue_watching_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"continue_watching_table"}, new Callable<List<ContinueWatching>>() {
      @Override
      @NonNull
      public List<ContinueWatching> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          final int _cursorIndexOfEpisodeUrlIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_url_index");
          final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfCard = CursorUtil.getColumnIndexOrThrow(_cursor, "card");
          final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_number");
          final int _cursorIndexOfEpisodeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_index");
          final int _cursorIndexOfCurrentPlaybackPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "current_playback_position");
          final List<ContinueWatching> _result = new ArrayList<ContinueWatching>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ContinueWatching _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final Long _tmpTimeStamp;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmpTimeStamp = null;
            } else {
              _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            }
            final Integer _tmpEpisodeUrlIndex;
            if (_cursor.isNull(_cursorIndexOfEpisodeUrlIndex)) {
              _tmpEpisodeUrlIndex = null;
            } else {
              _tmpEpisodeUrlIndex = _cursor.getInt(_cursorIndexOfEpisodeUrlIndex);
            }
            final String _tmpQuality;
            if (_cursor.isNull(_cursorIndexOfQuality)) {
              _tmpQuality = null;
            } else {
              _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpCard;
            if (_cursor.isNull(_cursorIndexOfCard)) {
              _tmpCard = null;
            } else {
              _tmpCard = _cursor.getString(_cursorIndexOfCard);
            }
            final Float _tmpEpisodeNumber;
            if (_cursor.isNull(_cursorIndexOfEpisodeNumber)) {
              _tmpEpisodeNumber = null;
            } else {
              // The stored double was widened from a Float, so narrowing it back returns the same
              // value, for example 12.5f.
              _tmpEpisodeNumber = _cursor.getFloat(_cursorIndexOfEpisodeNumber);
            }
            final Integer _tmpEpisodeIndex;
            if (_cursor.isNull(_cursorIndexOfEpisodeIndex)) {
              _tmpEpisodeIndex = null;
            } else {
              _tmpEpisodeIndex = _cursor.getInt(_cursorIndexOfEpisodeIndex);
            }
            final Long _tmpCurrentPlaybackPosition;
            if (_cursor.isNull(_cursorIndexOfCurrentPlaybackPosition)) {
              _tmpCurrentPlaybackPosition = null;
            } else {
              // Read as a Long, the same width it was bound with.
              _tmpCurrentPlaybackPosition = _cursor.getLong(_cursorIndexOfCurrentPlaybackPosition);
            }
            // The arguments follow the table's column order, from id through
            // current_playback_position.
            _item = new ContinueWatching(_tmpId,_tmpTitle,_tmpImage,_tmpTimeStamp,_tmpEpisodeUrlIndex,_tmpQuality,_tmpEmail,_tmpCard,_tmpEpisodeNumber,_tmpEpisodeIndex,_tmpCurrentPlaybackPosition);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same pooled-query release as in the other two flows.
        _statement.release();
      }
    });
  }

  // The dao uses no @TypeConverters, so there is nothing for Room to check.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Collections.emptyList is immutable, so callers cannot add to the result.
    return Collections.emptyList();
  }
}
