/*
 * Room data-access interface over three tables: settings, favourites and continue-watching rows.
 * The reads return Flow lists that emit again whenever their table changes. The writes are suspend
 * calls that must run inside a coroutine.
 */
package com.symerix.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Update
import androidx.room.Upsert
import com.symerix.room.entities.ContinueWatching
import com.symerix.room.entities.Favourites
import com.symerix.room.entities.Settings
import kotlinx.coroutines.flow.Flow

@Dao
interface AniStationDao {

    @Upsert
    suspend fun createSettings(settings: Settings)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateSettings(settings: Settings)

    @Query("select * from settings_table")
    fun getSettings(): Flow<List<Settings>>

    @Upsert
    suspend fun setFavourite(favourite: Favourites)

    @Query("select * from favourites_table")
    fun getAllFavourites(): Flow<List<Favourites>>

    /**
     * Matches on the url column, not the id primary key.
     */
    @RewriteQueriesToDropUnusedColumns
    @Query("DELETE FROM favourites_table WHERE url = :id")
    suspend fun removeFavourite(id: String)

    /**
     * Removes only rows whose url is not NULL, since url == url yields NULL for a NULL url.
     */
    @Query("DELETE FROM favourites_table where url == url")
    suspend fun deleteAllFavourites()

    /**
     * A row whose id already exists is skipped silently; updateCurrentEpisodeAndPlayBack changes
     * it by id instead.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun setCurrentEpisodeAndPlayBack(continueWatching: ContinueWatching)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateCurrentEpisodeAndPlayBack(continueWatching: ContinueWatching)

    @RewriteQueriesToDropUnusedColumns
    @Query("select * from continue_watching_table")
    fun getCurrentEpisodeAndPlayback(): Flow<List<ContinueWatching>>

    @Delete
    suspend fun removeContinueWatching(continueWatching: ContinueWatching)

    // episode_number == episode_number holds for every row: the whole table is cleared.
    @Query("DELETE FROM continue_watching_table where episode_number == episode_number")
    suspend fun deleteAllEpisodeAndPlayBackData()
}
