/*
 * Mediates between the remote detail endpoint and the local DAO. Detail fetches return a
 * DataOrException holder instead of throwing. Favourite and continue-watching writes go straight
 * to the DAO, and reads come back as Flows moved onto the IO dispatcher.
 */
package com.symerix.repository

import com.symerix.remote.AnimeApi
import com.symerix.room.AniStationDao
import com.symerix.room.entities.ContinueWatching
import com.symerix.room.entities.Favourites
import com.symerix.util.data.DataOrException
import com.symerix.util.model.AnimeDetail
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class DetailsRepository @Inject constructor(
    private val api: AnimeApi,
    private val dao: AniStationDao
) {

    /**
     * A failed request leaves data unset and stores the exception in e. Either way, loading ends
     * false, so the earlier true is visible only while the call is suspended.
     */
    suspend fun getAnimeDetails(animeId: String) : DataOrException<AnimeDetail, Boolean, Exception> {
        val data =  DataOrException<AnimeDetail, Boolean, Exception>()
        try {
            data.loading = true
            data.data = api.getAnimeDetails(animeId = animeId)
            data.loading = false
        } catch (exception: Exception) {
            data.e = exception
            data.loading = false
        }
        return data
    }

    suspend fun addFavourite(favourite: Favourites) {
        dao.setFavourite(favourite)
    }

    suspend fun removeFavourite(id: String) {
        dao.removeFavourite(id)
    }

    fun getAllFavourites() : Flow<List<Favourites>> {
        // flowOn runs the upstream DAO query on Dispatchers.IO, while collectors still receive
        // values in their own context.
        return dao.getAllFavourites().flowOn(Dispatchers.IO)
    }

    suspend fun saveCurrentEpisodeAndPlayBack(continueWatching: ContinueWatching) {
        dao.setCurrentEpisodeAndPlayBack(continueWatching)
    }

    fun getCurrentEpisodeAndPlayBack() : Flow<List<ContinueWatching>> {
        return dao.getCurrentEpisodeAndPlayback().flowOn(Dispatchers.IO)
    }
}
