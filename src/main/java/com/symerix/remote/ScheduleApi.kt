/*
 * Retrofit service that fetches a Schedule list from a relative URL built from season, then
 * category.
 */
package com.symerix.remote

import com.symerix.util.model.Schedule
import javax.inject.Singleton
import retrofit2.http.GET
import retrofit2.http.Path

@Singleton
interface ScheduleApi {
    @GET("{season}/{category}")
    suspend fun getSchedule(
        @Path("season") season: String,
        @Path("category") category: String
    ) : List<Schedule>
}
