/*
 * Gathers home-screen data from three sources: a remote API for recent and top-airing episodes,
 * Firestore queries for slider, continue-watching and favourites documents, and a Room DAO for
 * locally stored watch progress and favourites. Each remote read builds a DataOrException, sets
 * loading, then fills data or e and clears loading before returning it. Room reads are exposed as
 * Flows moved off the caller's dispatcher, while Room writes are suspend calls passed straight to
 * the DAO.
 */
package com.symerix.repository

import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Query
import com.symerix.remote.AnimeApi
import com.symerix.room.AniStationDao
import com.symerix.room.entities.ContinueWatching
import com.symerix.room.entities.Favourites
import com.symerix.util.data.DataOrException
import com.symerix.util.model.RecentEpisode
import com.symerix.util.model.Slider
import com.symerix.util.model.TopAiring
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.tasks.await

/**
 * The three Query parameters share one type, so the injector decides by position which query feeds
 * the slider, continue-watching and favourites reads.
 */
class HomeRepository @Inject constructor(
    private val api: AnimeApi,
    private val dao: AniStationDao,
    private val query: Query,
    private val watchQuery: Query,
    private val favQuery: Query
) {
    suspend fun getRecentEpisodes(): DataOrException<List<RecentEpisode>, Boolean, Exception>{
        // The object is returned only after the try block ends, so callers always receive loading
        // as false; on failure e is set and data keeps its constructed value.
        val animeAiringEpsList = DataOrException<List<RecentEpisode>, Boolean, Exception>()
        try{
            animeAiringEpsList.loading = true
            animeAiringEpsList.data = api.getRecentEpisodes().results
            animeAiringEpsList.loading = false
        }catch (e:Exception){
            animeAiringEpsList.e  = e
            animeAiringEpsList.loading = false
        }
        return animeAiringEpsList
    }
    suspend fun getTopAiring(): DataOrException<List<TopAiring>, Boolean, Exception>{
        val topAiringEpsList = DataOrException<List<TopAiring>, Boolean, Exception>()
        try{
            topAiringEpsList.loading = true
            topAiringEpsList.data = api.getTopAiring().results
            topAiringEpsList.loading = false
        }catch (e:Exception){
            topAiringEpsList.e  = e
            topAiringEpsList.loading = false
        }
        return topAiringEpsList
    }
    suspend fun getAnimeSlider(): DataOrException<List<Slider>, Boolean, Exception>{
        val sliderAnime = DataOrException<List<Slider>,Boolean, Exception>()
        try{
            sliderAnime.loading = true
            // Only FirebaseFirestoreException is caught below, so any other exception from the
            // query or from the non-null assertion on toObject propagates to the caller instead of
            // landing in e.
            sliderAnime.data = query.get().await().documents.map {documentSnapshot ->
                documentSnapshot.toObject(Slider::class.java)!!
            }
            sliderAnime.loading = false
        }catch (e: FirebaseFirestoreException){
            sliderAnime.e = e
            sliderAnime.loading = false
        }
        return sliderAnime
    }
    /**
     * flowOn moves only the upstream DAO work onto Dispatchers.IO; collectors keep their own
     * context.
     */
    fun getWatchDataRoom(): Flow<List<ContinueWatching>>  = dao.getCurrentEpisodeAndPlayback().flowOn(Dispatchers.IO)
    suspend fun removeContinueWatching(item:ContinueWatching){
        dao.removeContinueWatching(item)
    }
    suspend fun setWatchDataRoom(anime: ContinueWatching){
        dao.setCurrentEpisodeAndPlayBack(anime)
    }
    /**
     * Same pattern as the watch flow, but the upstream runs on Dispatchers.Default.
     */
    fun getFavouritesRoom(): Flow<List<Favourites>> = dao.getAllFavourites().flowOn(Dispatchers.Default)
    suspend fun setFavouritesRoom(fav:Favourites) = dao.setFavourite(fav)
    suspend fun getWatchDataFromFB(): DataOrException<List<ContinueWatching>, Boolean, Exception>{
        val continueWatchingData = DataOrException<List<ContinueWatching>, Boolean, Exception>()
        try{
            continueWatchingData.loading = true
            // Mirrors getAnimeSlider with watchQuery; the fetched entries are returned only and
            // not written into Room here.
            continueWatchingData.data = watchQuery.get().await().documents.map {documentSnapshot ->
                documentSnapshot.toObject(ContinueWatching::class.java)!!
            }
            continueWatchingData.loading = false
        }catch (e: FirebaseFirestoreException){
            continueWatchingData.e = e
            continueWatchingData.loading = false
        }
        return continueWatchingData
    }
    suspend fun getFavouritesFromFB(): DataOrException<List<Favourites>, Boolean, Exception>{
        val favouritesData = DataOrException<List<Favourites>, Boolean, Exception>()
        try{
            favouritesData.loading = true
            // Same conversion and catch scope as the other Firestore reads, using favQuery.
            favouritesData.data = favQuery.get().await().documents.map {documentSnapshot ->
                documentSnapshot.toObject(Favourites::class.java)!!
            }
            favouritesData.loading = false
        }catch (e: FirebaseFirestoreException){
            favouritesData.e = e
            favouritesData.loading = false
        }
        return favouritesData
    }

}
