/*
 * Retrofit service whose suspend GET methods fetch anime search results, top-airing and
 * recent-episode lists, details by id and episode watch data. Retrofit builds the implementation
 * and fills each @Path value into its relative URL template.
 */
package com.symerix.remote

import com.symerix.util.model.AnimeDetail
import com.symerix.util.model.RecentEpisodesList
import com.symerix.util.model.Search
import com.symerix.util.model.TopAiringsList
import com.symerix.util.model.Watch
import javax.inject.Singleton
import retrofit2.http.GET
import retrofit2.http.Path

@Singleton
interface AnimeApi {
    @GET("anime/gogoanime/{animeName}")
    suspend fun getAnime(
        @Path("animeName")  animeName: String
    ) : Search

    @GET("anime/gogoanime/top-airing")
    suspend fun getTopAiring() : TopAiringsList

    @GET("anime/gogoanime/info/{animeId}")
    suspend fun getAnimeDetails(
        @Path("animeId") animeId: String
    ) : AnimeDetail

    @GET("anime/gogoanime/recent-episodes")
    suspend fun getRecentEpisodes() : RecentEpisodesList

    /**
     * The query parameter is fixed in the template, so every call asks for the same server; only
     * episodeId varies.
     */
    @GET("anime/gogoanime/watch/{episodeId}?server=gogocdn")
    suspend fun getAnimeEpisode(
        @Path("episodeId") episodeId: String
    ) : Watch
}
