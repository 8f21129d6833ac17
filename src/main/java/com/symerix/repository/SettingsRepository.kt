/*
 * Passes settings reads, settings writes and bulk deletions of watch and favourites data straight
 * through to AniStationDao.
 */
package com.symerix.repository

import com.symerix.room.AniStationDao
import com.symerix.room.entities.Settings
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class SettingsRepository @Inject constructor(
    private val dao: AniStationDao
) {
    /**
     * flowOn moves the DAO flow's upstream work onto Dispatchers.IO, so a collector on the main
     * thread is not blocked by the query.
     */
    fun getSettings(): Flow<List<Settings>> = dao.getSettings().flowOn(Dispatchers.IO)
    suspend fun createSettings(settings: Settings) = dao.createSettings(settings)
    suspend fun updateSettings(settings: Settings) = dao.updateSettings(settings)
    suspend fun deleteWatchData() = dao.deleteAllEpisodeAndPlayBackData()
    suspend fun deleteFavouritesData() = dao.deleteAllFavourites()
}
