/*
 * Fetches anime data from AnimeApi, either one anime by id or the top-airing list, and wraps each
 * response in a DataOrException. On success the response goes into data, and on any Exception it
 * goes into e instead.
 */
package com.symerix.repository

import com.symerix.remote.AnimeApi
import com.symerix.util.data.DataOrException
import com.symerix.util.model.Search
import com.symerix.util.model.TopAiringsList
import javax.inject.Inject

class SearchRepository @Inject constructor(
    private val api: AnimeApi
) {
    suspend fun getAnime(animeId: String):
            DataOrException<Search, Boolean, Exception> {
        val dataOrException = DataOrException<Search, Boolean, Exception>()
        // Both paths set loading back to false, so the returned object has loading false whether
        // the call succeeded or failed; a Throwable that is not an Exception escapes uncaught.
        try {
            dataOrException.loading = true
            dataOrException.data = api.getAnime(animeId)
            dataOrException.loading = false
        } catch (e: java.lang.Exception) {
            dataOrException.e = e
            dataOrException.loading = false
        }
        return dataOrException
    }

    /**
     * Same wrapping pattern as getAnime, but the API call takes no arguments.
     */
    suspend fun getTopAiring(): DataOrException<TopAiringsList, Boolean, Exception> {
        val dataOrException = DataOrException<TopAiringsList, Boolean, Exception>()
        try {
            dataOrException.loading = true
            dataOrException.data = api.getTopAiring()
            dataOrException.loading = false
        } catch (e: java.lang.Exception) {
            dataOrException.e = e
            dataOrException.loading = false
        }
        return dataOrException
    }
}
